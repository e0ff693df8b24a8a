/*
 * Starts activities by class name. When any of the given views exist, it uses a shared-element
 * scene transition and records that transition in TransitionState.
 */
package com.mivorio.dev518376.app501471;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Starts the app's activities. */
public final class Navigator {
    private Navigator() {
    }

    /**
     * Starts the named activity with the title as its EXTRA_TITLE. Pairs whose view is null are
     * left out; with none left the activity starts without shared elements.
     */
    public static void navigate(final Activity activity, final String className, final String title, final Pair[] elements) {
        // The class is looked up in the calling activity's own package.
        final Intent intent = new Intent().setClassName(activity, className);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        final List<Pair<View, String>> shared = new ArrayList<>();
        for (final Pair element : elements) {
            // Pairs with a null view are dropped; given three pairs with one null view, two shared
            // elements remain and count becomes 2.
            if (element.first != null) {
                shared.add(Pair.create((View) element.first, (String) element.second));
            }
        }
        if (shared.isEmpty()) {
            startActivity(activity, intent);
            return;
        }
        // Set only on the transition path, before the start call; the plain start above leaves
        // both fields as they were.
        TransitionState.pending = true;
        TransitionState.count = shared.size();
        final ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, shared.toArray(new Pair[shared.size()]));
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    public static void startActivity(final Activity activity, final Intent intent) {
        activity.startActivity(intent);
    }
}
