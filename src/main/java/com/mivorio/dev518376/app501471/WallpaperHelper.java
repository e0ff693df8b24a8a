/*
 * Decides how a photo reaches the wallpaper outside the set-as chooser: whether an
 * ACTION_SET_WALLPAPER handler exists, and how to open it.
 */
package com.mivorio.dev518376.app501471;

import android.app.Activity;
import android.content.Intent;

/** How a photo becomes the wallpaper where the "set as" chooser is not used or finds no app. */
final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /** Whether the chooser is used even where the photo could be streamed to WallpaperManager (before Android 2.3). */
    static boolean useSetAsChooser() {
        // Always false in this code.
        return false;
    }

    /** Whether an app, such as the system's wallpaper picker, takes ACTION_SET_WALLPAPER. */
    static boolean hasCustomSetter() {
        // Resolved through the application context, so it needs MivorioApplication to have been
        // created.
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    static void openCustomSetter(final Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), activity.getString(R.string.set_as_chooser_title)));
    }
}
