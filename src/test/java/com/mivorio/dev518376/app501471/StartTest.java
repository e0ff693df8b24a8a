/*
 * Starts the app from the launch intent that the package manager reports, the way a launcher
 * would, and checks that the first screen is the dashboard with its title and one row per entry of
 * the title array, printing each for the test log.
 */
package com.mivorio.dev518376.app501471;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its launcher does and prints what the first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherShowsDashboardTitleAndItems() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Resolving the launch intent, rather than naming the dashboard class, also checks that
        // the manifest marks the dashboard as the launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs the work posted during setup so that the toolbar title and the list rows are in
        // place.
        shadowOf(Looper.getMainLooper()).idle();

        // The cast fails if the launcher activity is anything other than Dashboard_000.
        Dashboard_000 dashboard = (Dashboard_000) activity;
        System.out.println("Toolbar: " + dashboard.toolbar.getTitle());
        assertEquals(app.getString(R.string.Dashboard_000_activity_title), dashboard.toolbar.getTitle().toString());
        RecyclerView items = (RecyclerView) activity.findViewById(R.id.recycler);
        String[] titles = app.getResources().getStringArray(R.array.activity_000_titles);
        // Every title needs a laid-out row, matched in order by position.
        assertEquals(titles.length, items.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            String shown = ((TextView) items.getChildAt(i).findViewById(R.id.item_title)).getText().toString();
            System.out.println("Item " + i + ": " + shown);
            assertEquals(titles[i], shown);
        }
    }
}
