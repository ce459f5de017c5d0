// Stand-in for GoogleApiClient and its Builder(Context): connects at once, no network.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
    public boolean connected;

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        /** The stand-in serves every API alike. */
        public Builder addApi(String api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
