// Stand-in for AppIndex: API names the API for the client builder, AppIndexApi records (logs) the
// start and end of a view action.
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class AppIndex {
    public static final String API = "AppIndex.API";
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    public static class AppIndexApi {
        public void start(GoogleApiClient client, Action action) {
            log("start ", client, action);
        }

        public void end(GoogleApiClient client, Action action) {
            log("end ", client, action);
        }

        private void log(String what, GoogleApiClient client, Action action) {
            Log.d("AppIndex", what + action.properties.getString("type")
                    + (client.connected ? "" : " (client not connected)"));
        }
    }
}
