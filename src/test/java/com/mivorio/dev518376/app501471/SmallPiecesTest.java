/*
 * Unit checks for small helpers: the audio broadcast receiver's pending-item handling, the bit
 * test in BitFlags, the create and release behaviour of SparsePool, and a RecyclerView that lets
 * go of its adapter when it is detached. The pool tests use a subclass that only counts calls to
 * create and release, so the expected numbers follow from how indexes map to slots. The receiver
 * test sets the static fields of InterstitialHelperBase directly, and these are not reset
 * afterwards.
 */
package com.mivorio.dev518376.app501471;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmallPiecesTest {
    /** Counts what the pool creates and releases. */
    private static final class CountingPool extends SparsePool<Object> {
        /**
         * Counts calls to create, so a test can tell whether a get reused the item already in a
         * slot.
         */
        int created;
        int released;

        @Override protected Object create() { created++; return new Object(); }
        @Override protected void release(Object item) { released++; }
        @Override protected Object[] newArray(int size) { return new Object[size]; }
    }

    private static Intent audioState(String state) {
        // Builds the broadcast the receiver expects, carrying the audio state as an extra.
        return new Intent("").putExtra("", state);
    }

    @Test
    public void audioReceiverTakesTheItemOnlyOnThePausedStateWhilePending() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        AudioItem kept = new AudioItem();
        // These are static fields, so the values set here remain for any later test in the same
        // run.
        InterstitialHelperBase.currentAudioItem = kept;
        InterstitialHelperBase.audioItemPending = true;
        // A state other than paused leaves the pending flag and the current item untouched.
        receiver.onReceive(RuntimeEnvironment.getApplication(), audioState("Playing"));
        assertTrue(InterstitialHelperBase.audioItemPending);
        assertSame(kept, InterstitialHelperBase.currentAudioItem);

        // The state and the item share the one extra key, so the item read is none.
        receiver.onReceive(RuntimeEnvironment.getApplication(), audioState("Paused"));
        assertFalse(InterstitialHelperBase.audioItemPending);
        assertNull(InterstitialHelperBase.currentAudioItem);

        // Pending is now false, so a second paused broadcast must leave the restored item alone.
        InterstitialHelperBase.currentAudioItem = kept;
        receiver.onReceive(RuntimeEnvironment.getApplication(), audioState("Paused"));
        assertSame(kept, InterstitialHelperBase.currentAudioItem);
        try {
            // A state name the receiver does not know is rejected with an
            // IllegalArgumentException.
            receiver.onReceive(RuntimeEnvironment.getApplication(), audioState("Buffering"));
            fail("an unknown state was taken");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void hasFlagTestsBitThree() {
        // 12 is binary 1100 and 8 is 1000, so both have bit three (value 8) set, while 7 (0111)
        // does not.
        assertTrue(BitFlags.hasFlag(12));
        assertTrue(BitFlags.hasFlag(8));
        assertFalse(BitFlags.hasFlag(7));
    }

    @Test
    public void densePoolCreatesOneItemPerIndex() {
        CountingPool pool = new CountingPool();
        // With a step of 32 and a last index of 20, the pool keeps one item per index, so every
        // distinct index needs its own create.
        pool.ensureCapacity(32, 20);
        assertNull(pool.get(5));
        pool.get(5);
        pool.get(31);
        // Two creations for indexes 5 and 31, with the repeated get of 5 making nothing new, and
        // nothing released.
        assertEquals(2, pool.created);
        assertEquals(0, pool.released);

        CountingPool full = new CountingPool();
        full.ensureCapacity(32, 32); // the required last index is the step itself
        full.get(32);
        assertEquals(1, full.created);
    }

    @Test
    public void sparsePoolSharesSlotsAndRehomesItemsWhenItGrows() {
        CountingPool pool = new CountingPool();
        // With a step of 16 and a last index of 100, the pool has 16 slots and an index lands in
        // slot index mod 16: 70 mod 16 = 6.
        pool.ensureCapacity(16, 100);
        pool.get(70);
        pool.get(70);
        assertEquals(1, pool.created);
        // 86 mod 16 is also 6, so the slot's item from index 70 is released and replaced.
        pool.get(86); // slot 6 again: the item of index 70 is released and a new one made
        assertEquals(2, pool.created);
        assertEquals(1, pool.released);

        // When the pool grows, items stay in use under their new slot: 86 mod 48 = 38, so no
        // create or release happens.
        pool.ensureCapacity(40, 100); // 48 slots: index 86 moves to slot 38
        pool.get(86);
        assertEquals(2, pool.created);
        assertEquals(1, pool.released);
        // 70 mod 48 = 22 and 6 mod 48 = 6 are both empty slots, so each get creates one item and
        // the total reaches 4.
        pool.get(70); // slot 22 is empty
        pool.get(6);
        assertEquals(4, pool.created);

        // With 64 slots, 6 and 70 both map to slot 6 and one of them is released, while 86 goes to
        // slot 22.
        pool.ensureCapacity(50, 100); // 64 slots: indexes 6 and 70 meet in slot 6, and one item is released
        assertEquals(2, pool.released);
        pool.get(70);
        // The item kept in slot 6 serves index 70 without a new create.
        assertEquals(4, pool.created);
    }

    @Test
    public void detachingRecyclerViewDropsItsAdapter() {
        RecyclerView items = (RecyclerView) DashboardTest.startDashboard().findViewById(R.id.recycler);
        assertNotNull(items.getAdapter());
        ((ViewGroup) items.getParent()).removeView(items);
        // Removing the list from its parent must clear its adapter.
        assertNull(items.getAdapter());
    }
}
