/*
 * Exercises the full-screen photo viewer, reached as a user would by tapping the second thumbnail
 * of the photo index. The tests check the page it opens at, its title and caption, sharing through
 * the FileProvider copy and the failure when that copy cannot be made, exporting a wallpaper, the
 * caption state across recreation, and sharing from the long-press menu. Setup registers the
 * replacement media store and clears FileProvider's static path cache, so every test works against
 * its own files dir. Pages are reached through the adapter's fragment references, which needs the
 * page at that position to exist already.
 */
package com.mivorio.dev518376.app501471;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.io.FileInputStream;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    private static final String PHOTO_1 = "Gallery67402/gallery_0/photo_1.jpg";

    @Before
    public void setUp() {
        // Reuses the media store replacement from GalleryTest, so the wallpaper export has a row
        // to insert.
        Robolectric.setupContentProvider(GalleryTest.MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // FileProvider keeps its paths in a static cache, which would still name an earlier test's files dir.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Opens the viewer the way a user does: the second thumbnail of the photo index. */
    private static ActivityController<Gallery67402_Content> openViewer() {
        Gallery67402 gallery = GalleryTest.openGallery();
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(1).performClick();
        // Returns the controller rather than the activity so a test can recreate the viewer.
        ActivityController<Gallery67402_Content> controller = Robolectric.buildActivity(Gallery67402_Content.class, shadowOf(gallery).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static View page(Gallery67402_Content viewer, int position) {
        // Reads the view through the adapter's weak fragment reference; it is only usable for a
        // position whose fragment has been created.
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    /** Checks the chooser's ACTION_SEND and reads its stream through the FileProviderWrapper. */
    private static void assertSharesPhoto1(Gallery67402_Content viewer) throws Exception {
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The read grant flag is what lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the app's FileProvider, so the photo is shared from a copy in app
        // storage, not from assets as the index's share does.
        assertEquals("com.mivorio.dev518376.app501471.provider", stream.getAuthority());
        assertArrayEquals(GalleryTest.asset(PHOTO_1), GalleryTest.read(viewer.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void opensAtTheTappedPhotoWithItsImageTitleAndCaption() throws Exception {
        Gallery67402_Content viewer = openViewer().get();
        // Position 1 is the second thumbnail, the one that was tapped.
        assertEquals(1, viewer.viewPager.getCurrentItem());
        View page = page(viewer, 1);
        assertEquals("Green", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A plain green placeholder", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        ImageView image = (ImageView) page.findViewById(R.id.image);
        long deadline = System.currentTimeMillis() + 10_000;
        // Polls up to 10 seconds while the image decodes off the main thread.
        while (image.getDrawable() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void shareMenuItemSharesACopyThroughTheFileProvider() throws Exception {
        Gallery67402_Content viewer = openViewer().get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        assertSharesPhoto1(viewer);
    }

    @Test
    public void shareMenuItemStartsNothingWhenTheCopyFails() throws Exception {
        Gallery67402_Content viewer = openViewer().get();
        // A plain file where the files dir should be makes the copy fail.
        File files = viewer.getFilesDir();
        // The menu click is still handled, but after the copy fails nothing may be started.
        assertTrue(files.delete() && files.createNewFile());
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void setAsWallpaperMenuItemExportsTheCurrentPhotoOnceGranted() throws Exception {
        Gallery67402_Content viewer = openViewer().get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        // The viewer uses the same request code 2 storage prompt as the photo index.
        GalleryTest.answerStorageRequest(viewer, PackageManager.PERMISSION_GRANTED);
        // The export copies the photo currently shown, PHOTO_1, into the shared export folder.
        assertArrayEquals(GalleryTest.asset(PHOTO_1), GalleryTest.read(new FileInputStream(new File(GalleryTest.exportDir(), "wallpaper.jpg"))));
        Intent attach = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    }

    @Test
    public void captionStateSurvivesRecreation() {
        ActivityController<Gallery67402_Content> controller = openViewer();
        // The caption starts invisible, and recreating the activity must keep that state instead
        // of resetting it.
        assertEquals(View.INVISIBLE, page(controller.get(), 1).findViewById(R.id.caption).getVisibility());
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, page(controller.get(), 1).findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void longPressOnThePhotoSharesItFromTheContextMenu() throws Exception {
        Gallery67402_Content viewer = openViewer().get();
        assertTrue(page(viewer, 1).findViewById(R.id.image).performLongClick());
        // Entry 1 of the image's context menu is share, as in the photo index.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertSharesPhoto1(viewer);
    }
}
