/*
 * Looks up theme resources: an activity's manifest theme through the PackageManager, and one
 * attribute's resource id from a theme through the application context.
 */
package com.mivorio.dev518376.app501471;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;

/** Reads activities' themes from the manifest and attribute values from themes. */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    /** The theme the manifest gives the named activity, or the application's; 0 when it is unknown. */
    public static int getActivityTheme(final Context context, final String className) {
        try {
            // getThemeResource gives the activity's own theme and falls back to the application's;
            // an activity absent from the manifest throws, which yields 0.
            return context.getPackageManager().getActivityInfo(new ComponentName(context, className), 0).getThemeResource();
        } catch (final PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The resource id that the theme gives the attribute, or 0. */
    public static int getAttrValue(final int theme, final int attr) {
        final TypedArray values = MivorioApplication.getInstance().obtainStyledAttributes(theme, new int[]{attr});
        try {
            return values.getResourceId(0, 0);
        } finally {
            // Recycled in finally so that the array is returned even if reading fails.
            values.recycle();
        }
    }
}
