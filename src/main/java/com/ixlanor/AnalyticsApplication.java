package com.ixlanor;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.torneto.cleanandsobertoolboxandroid.R;

/**
 * This class creates the Google Analytics(GA) tracker for the app
 */
public class AnalyticsApplication extends Application {
    public Tracker tracker;

    /**
     * Work happens only on the first call. Later calls return at once, so the opening screen view
     * is sent once per tracker.
     */
    public void initTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.track_app);
            // Report activity starts and stops (the callbacks are registered only once)
            analytics.enableAutoActivityReports(this);

            // Track the state of the view when the app opens
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

}
