/*
 * Drives the photo index screen through Robolectric and checks what it does: thumbnails load into
 * the grid, a tap opens the viewer, and the long-press menu sets a wallpaper or shares a photo.
 * Each test opens the screen the way a user would, through the dashboard's first item. It then
 * clicks, answers the storage permission request and runs the main looper so that posted work
 * finishes before the assertions. A replacement media store provider, registered before every
 * test, records the last insert so that exports can be checked. The helpers that read streams,
 * load assets, answer the request code 2 prompt and locate the export folder are static, and
 * ViewerTest reuses them.
 */
package com.mivorio.dev518376.app501471;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private static final String PHOTO_1 = "Gallery67402/gallery_0/photo_1.jpg";
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Opens the photo index the way a user does: the dashboard's first item. */
    static Gallery67402 openGallery() {
        // Builds the activity from the intent the dashboard tried to start, so the screen gets the
        // same extras a real tap would pass.
        Dashboard_000 dashboard = DashboardTest.startDashboard();
        ((RecyclerView) dashboard.findViewById(R.id.recycler)).getChildAt(0).performClick();
        Gallery67402 gallery = Robolectric.buildActivity(Gallery67402.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        // Idling the main looper runs work the screen posted during setup, such as laying out the
        // grid, before the caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    /** Long-presses the photo at the position and picks the context menu's entry. */
    private static void longPressAndPick(Gallery67402 gallery, int position, int entry) {
        // The assertion requires the long click to be handled; without it, the latest-dialog
        // lookup below could pick up a dialog left over from an earlier step.
        assertTrue(((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position).performLongClick());
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(entry);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in chunks of up to 4096 bytes until read reports end of stream (-1), then closes
        // the stream, so callers must not reuse it.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static byte[] asset(String path) throws IOException {
        // Reads an asset packaged with the app, which the tests use as the expected bytes of every
        // copy and shared stream.
        return read(RuntimeEnvironment.getApplication().getAssets().open(path));
    }

    /**
     * The device's media store as the photo screens use it: it finds no row by path and indexes
     * what is inserted. Robolectric's own refuses inserts that name a file's path.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Holds only the values of the most recent insert and is static, so it is shared across
         * tests and is overwritten by each export.
         */
        static ContentValues inserted;

        @Override public boolean onCreate() { return true; }
        /**
         * Returns an empty cursor with the requested columns, so a lookup by file path finds no
         * row and the screen has to insert a new one.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return new MatrixCursor(projection); }
        /**
         * Every insert gets id 7, which is why the tests expect the attach intent's data to be the
         * external images URI with 7 appended.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { inserted = values; return ContentUris.withAppendedId(uri, 7); }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Answers the storage permission request (code 2) that the screen has just made. */
    static void answerStorageRequest(Activity activity, int result) {
        // Request code 2 is the storage prompt; this fails if the screen asked with another code
        // or has not asked at all.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Discards any queued activity start, so that later getNextStartedActivity calls only see
        // what the permission result triggers.
        shadowOf(activity).getNextStartedActivity();
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Grants the permission in the shadow before delivering the result, so a later
            // self-check by the screen agrees with the answer given.
            shadowOf(activity).grantPermissions(STORAGE);
        }
        activity.onRequestPermissionsResult(2, STORAGE, new int[] {result});
    }

    static File exportDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Heartbreak Quote Wallpapers");
    }

    /**
     * Robolectric clears registered providers between tests, so the replacement media store is
     * registered again before each one.
     */
    @Before
    public void setUpMediaStore() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    @Test
    public void thumbnailsArriveInTheGrid() throws Exception {
        Gallery67402 gallery = openGallery();
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        // One grid child for each entry of the index file array means every photo is bound and
        // laid out, not just the first few.
        assertEquals(gallery.getResources().getStringArray(R.array.Gallery67402_photo_index_files).length, grid.getChildCount());
        // A left decoration width above zero shows that the grid adds spacing around each item.
        assertTrue(grid.getLayoutManager().getLeftDecorationWidth(grid.getChildAt(0)) > 0);
        // The 10 second deadline is shared by all thumbnails, so a slow first load leaves less
        // time for the rest.
        long deadline = System.currentTimeMillis() + 10_000;
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            while (thumbnail.getDrawable() == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
                // Sleeping lets Glide's background decode run, and idling then delivers the result
                // it posted to the main thread.
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(60, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
            assertNull(thumbnail.getTag());
        }
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        Gallery67402 gallery = openGallery();
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(1).performClick();
        Intent viewer = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery67402_Content.class.getName(), viewer.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check, so it cannot pass by matching
        // position 1.
        assertEquals(1, viewer.getIntExtra("index_position", -1));
    }

    @Test
    public void setAsWallpaperExportsACopyAndOpensTheChooserOnceGranted() throws Exception {
        Gallery67402 gallery = openGallery();
        // Two rounds: the second export must be named wallpaper1.jpg because wallpaper.jpg already
        // exists from the first.
        for (String expected : new String[] {"wallpaper.jpg", "wallpaper1.jpg"}) {
            // Entry 0 of the context menu is set as wallpaper, applied to the second photo
            // (position 1), which is PHOTO_1.
            longPressAndPick(gallery, 1, 0);
            answerStorageRequest(gallery, PackageManager.PERMISSION_GRANTED);
            // Revoking the permission after each round makes the next pick prompt again, so
            // answerStorageRequest sees a new code 2 request.
            shadowOf(gallery).denyPermissions(STORAGE);

            File copy = new File(exportDir(), expected);
            assertArrayEquals(asset(PHOTO_1), read(new FileInputStream(copy)));
            assertEquals(copy.getAbsolutePath(), MediaStoreStandIn.inserted.getAsString(MediaStore.Images.Media.DATA));
            // The started activity is a chooser; the attach intent is wrapped inside it as
            // EXTRA_INTENT.
            Intent attach = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            // The 7 comes from MediaStoreStandIn.insert, so the chooser points at the media store
            // row that was just created for the copy.
            assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7), attach.getData());
        }
    }

    @Test
    public void deniedPermissionSetsNothing() {
        Gallery67402 gallery = openGallery();
        longPressAndPick(gallery, 0, 0);
        // With the answer denied, neither the chooser nor an exported file may appear.
        answerStorageRequest(gallery, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertFalse(new File(exportDir(), "wallpaper.jpg").exists());
    }

    @Test
    public void rationaleDialogAsksBeforeRequesting() {
        Gallery67402 gallery = openGallery();
        // When a rationale is wanted, the screen must explain first: no permission request may
        // exist until the positive button is pressed.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        longPressAndPick(gallery, 0, 0);
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        // The rationale uses the support library dialog, unlike the platform AlertDialog used for
        // the context menu.
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutASetAsAppTheWallpaperIsStreamedAndConfirmed() throws Exception {
        Gallery67402 gallery = openGallery();
        // Granting up front skips the prompt, so the pick goes straight on to exporting.
        shadowOf(gallery).grantPermissions(STORAGE);
        // With checkActivities on, starting an activity that nothing resolves throws, which sends
        // the screen down its fallback path of setting the wallpaper directly.
        shadowOf(gallery.getApplication()).checkActivities(true);
        longPressAndPick(gallery, 1, 0);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(gallery);
        assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The success toast only appears after the system's wallpaper-changed broadcast, so the
        // test sends that broadcast itself.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheAssetThroughFileAssetProvider() throws Exception {
        Gallery67402 gallery = openGallery();
        // Entry 1 of the context menu is share.
        longPressAndPick(gallery, 1, 1);
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI is the FileAssetProvider authority followed by the asset path, so the
        // photo is shared straight from assets without a copy.
        assertEquals("content://com.mivorio.dev518376.app501471.provider.FileAssetProvider/" + PHOTO_1, stream.toString());
        assertArrayEquals(asset(PHOTO_1), read(gallery.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void fileAssetProviderDescribesServesAndRefusesAssets() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri photo = Uri.parse("content://com.mivorio.dev518376.app501471.provider.FileAssetProvider/" + PHOTO_1);
        // The MIME type comes from the .jpg extension of the asset path.
        assertEquals("image/jpeg", resolver.getType(photo));

        Cursor row = resolver.query(photo, null, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("photo_1.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(asset(PHOTO_1).length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
        // The _data column holds the bare file name, the same value as the display name, and not a
        // file system path.
        assertEquals("photo_1.jpg", row.getString(row.getColumnIndex("_data")));
        row.close();

        assertArrayEquals(asset(PHOTO_1), read(resolver.openTypedAssetFileDescriptor(photo, "image/*", null).createInputStream()));

        Uri missing = Uri.parse("content://com.mivorio.dev518376.app501471.provider.FileAssetProvider/none.jpg");
        Cursor missingRow = resolver.query(missing, null, null, null, null);
        // For a missing asset the row has no SIZE column at all, rather than a size of zero.
        assertEquals(-1, missingRow.getColumnIndex(OpenableColumns.SIZE));
        missingRow.close();
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail("a missing asset opened");
        } catch (FileNotFoundException e) {
            // The error message is the unable_to_open_file string formatted with the URI that was
            // requested.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }
}
