// Stand-in for the app-indexing Action and its Builder(type); properties holds them.
package com.google.android.gms.appindexing;

import android.os.Bundle;

public class Action {
    public final Bundle properties;

    Action(Bundle properties) {
        this.properties = properties;
    }

    public static class Builder {
        private final Bundle properties = new Bundle();

        public Builder(String type) {
            properties.putString("type", type);
        }

        public Builder setObject(Thing thing) {
            properties.putParcelable("object", thing.properties);
            return this;
        }

        public Builder setActionStatus(String status) {
            properties.putString("actionStatus", status);
            return this;
        }

        /**
         * No checks here; Play Services throws unless setObject gave a name and url.
         */
        public Action build() {
            return new Action(new Bundle(properties));
        }
    }
}
