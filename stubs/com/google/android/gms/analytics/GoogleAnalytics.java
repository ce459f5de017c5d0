// Stand-in for Google Analytics: one instance per process, trackers that only log, activity
// reports that track nothing.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private boolean autoActivityReports;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * configResId is ignored; the real library configures the tracker from that XML resource.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    /** Registers the activity callbacks, once. */
    public void enableAutoActivityReports(Application application) {
        if (!autoActivityReports) {
            application.registerActivityLifecycleCallbacks(new ActivityReports());
            autoActivityReports = true;
        }
    }

    /** Activity callbacks for automatic screen tracking; the stand-in tracks nothing. */
    private class ActivityReports implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
