/*
 * Locates the running activity among the app's resources and manifest: its index in the
 * dashboard's class list and the theme id that its manifest entry gives it.
 */
package com.mivorio.dev518376.app501471;

import android.app.Activity;

import java.util.Arrays;

/** Finds where an activity stands in the app: its dashboard position and its theme. */
final class ActivityResolver {
    private ActivityResolver() {
    }

    /** The activity's position in the dashboard's activity_000_classes, or -1. */
    static int resolve(final Activity activity) {
        // Compares the fully qualified class name with each entry in turn, so an activity that is
        // not listed gives -1.
        return Arrays.asList(activity.getResources().getStringArray(R.array.activity_000_classes)).indexOf(activity.getClass().getName());
    }

    /** The theme that the manifest gives the activity. */
    static int resolveThemeId(final Activity activity) {
        return ThemeUtils.getActivityTheme(activity, activity.getClass().getName());
    }
}
