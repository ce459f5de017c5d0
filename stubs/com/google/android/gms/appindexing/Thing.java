// Stand-in for the app-indexing Thing and its Builder (name, url); properties holds them.
package com.google.android.gms.appindexing;

import android.net.Uri;
import android.os.Bundle;

public class Thing {
    public final Bundle properties;

    Thing(Bundle properties) {
        this.properties = properties;
    }

    public static class Builder {
        private final Bundle properties = new Bundle();

        public Builder setName(String name) {
            properties.putString("name", name);
            return this;
        }

        public Builder setUrl(Uri url) {
            properties.putString("url", url.toString());
            return this;
        }

        public Thing build() {
            return new Thing(new Bundle(properties));
        }
    }
}
