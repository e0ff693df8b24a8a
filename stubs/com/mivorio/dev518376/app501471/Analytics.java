// Stand-in for the analytics service, which is not rebuilt here: events are written to the log only.
package com.mivorio.dev518376.app501471;

import android.util.Log;

public final class Analytics {
    private Analytics() {
    }

    public static void trackEvent(final String category, final String action, final String label) {
        Log.d("Analytics", category + ": " + action + " " + label);
    }

    public static void trackEvent(final String category, final String action) {
        Log.d("Analytics", category + ": " + action);
    }

    public static void trackAction(final String category, final String action) {
        trackEvent(category, action);
    }
}
