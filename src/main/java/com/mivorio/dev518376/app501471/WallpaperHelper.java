package com.mivorio.dev518376.app501471;

import android.app.Activity;
import android.content.Intent;

/**
 * How a photo becomes the wallpaper where the "set as" chooser is not used or finds no app. Each
 * question has two names, both used by the photo screens.
 */
final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /** Whether the chooser is used even where the photo could be streamed to WallpaperManager (before Android 2.3). */
    static boolean useSetAsChooser() {
        return false;
    }

    static boolean isChooserPreferred() {
        return useSetAsChooser();
    }

    /** Whether an app, such as the system's wallpaper picker, takes ACTION_SET_WALLPAPER. */
    static boolean hasCustomSetter() {
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    static boolean isFallbackAvailable() {
        return hasCustomSetter();
    }

    static void openCustomSetter(final Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), activity.getString(R.string.set_as_chooser_title)));
    }

    static void showFallback(final Activity activity) {
        openCustomSetter(activity);
    }
}
