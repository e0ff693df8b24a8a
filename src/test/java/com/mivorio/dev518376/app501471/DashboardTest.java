/*
 * Robolectric checks of the root dashboard. Tapping each item must start its listed class, with or
 * without transition options, and out-of-range positions must start nothing. Up from each screen
 * must return to the dashboard with FLAG_ACTIVITY_CLEAR_TOP. startDashboard runs the full
 * lifecycle and drains the main looper, so tasks posted during creation have run before any
 * assertion.
 */
package com.mivorio.dev518376.app501471;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    static Dashboard_000 startDashboard() {
        Dashboard_000 activity = Robolectric.buildActivity(Dashboard_000.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void tapOpensTheListedScreenWithAndWithoutTransitions() {
        for (boolean transitions : new boolean[] {true, false}) {
            Dashboard_000 activity = startDashboard();
            // Flipped after creation and before any click, so that a fresh dashboard exercises
            // both the transition path and the plain start path.
            activity.transitionsEnabled = transitions;
            RecyclerView items = (RecyclerView) activity.findViewById(R.id.recycler);
            String[] classes = activity.getResources().getStringArray(R.array.activity_000_classes);
            for (int i = 0; i < classes.length; i++) {
                // Assumes every listed item is laid out as a child, with child index i matching
                // position i.
                items.getChildAt(i).performClick();
                // Reading the next started activity consumes it, so each click's start is checked
                // once.
                ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
                assertEquals(classes[i], started.intent.getComponent().getClassName());
                // Options exist only when a shared-element transition was requested.
                assertEquals(transitions, started.options != null);
                // The transition state must be clear again after every click, whichever path the
                // start took.
                assertFalse(TransitionState.pending);
                assertEquals(0, TransitionState.count);
            }
        }
    }

    @Test
    public void positionOutsideTheListOpensNothing() {
        Dashboard_000 activity = startDashboard();
        RecyclerView items = (RecyclerView) activity.findViewById(R.id.recycler);
        ItemViewHolder holder = (ItemViewHolder) items.findViewHolderForAdapterPosition(0);
        // A position equal to the item count is one past the last item.
        activity.onItemClick(holder.itemView, items.getAdapter().getItemCount(), 0, holder.binding);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A tap while the list lays out has no adapter position.
        activity.onItemClick(holder.itemView, RecyclerView.NO_POSITION, 0, holder.binding);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void upReturnsToTheDashboardFromEachScreen() {
        // The root dashboard must not show Up, while each of the other screens must.
        ActionBar rootBar = startDashboard().getSupportActionBar();
        assertEquals(0, rootBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        for (Class<? extends AppCompatActivity> screen : new Class[] {Gallery67402.class, Gallery67402_Content.class, Website646152.class}) {
            AppCompatActivity activity = Robolectric.buildActivity(screen).setup().get();
            assertTrue(screen.getName(), (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            shadowOf(activity).clickMenuItem(android.R.id.home);
            Intent up = shadowOf(activity).getNextStartedActivity();
            assertNotNull(screen.getName(), up);
            assertEquals(Dashboard_000.class.getName(), up.getComponent().getClassName());
            // Up must bring back the existing dashboard rather than stack a new one on top.
            assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }
}
