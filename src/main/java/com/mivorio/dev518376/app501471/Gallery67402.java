/*
 * Shows a grid of photos bundled as app assets and lets the user open, share or set each one as
 * wallpaper. Asset paths come from string-array resources, prefixed with
 * "Gallery67402/gallery_0/". A tap opens a detail screen with the grid position. A long press
 * opens a context menu whose item id carries that position. Wallpaper requests pass through a
 * storage-permission check, then export a copy and offer a "set as" chooser, or stream the asset
 * straight to the WallpaperManager. The flag wallpaperPending is shared with the inner
 * WallpaperReceiver, which is registered in onCreate and unregistered in onDestroy; it turns a
 * wallpaper-change broadcast into a single success toast.
 */
package com.mivorio.dev518376.app501471;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery67402 extends MivorioActivity implements IndexCallback {

    /**
     * Static so the static nested ThumbnailHolder can read it when building context menus; set
     * once in the static initializer.
     */
    private static boolean canSetWallpaper;
    /**
     * Static like canSetWallpaper and set to true in the static initializer, so the share entry is
     * offered on every thumbnail.
     */
    private static boolean canShare;
    private static MivorioActivity.FeatureChecker featureChecker;

    /**
     * Remembers which grid position asked for a wallpaper while the storage permission request is
     * in flight; onRequestPermissionsResult reads it back.
     */
    private int pendingPosition;
    int themeId;
    private int lastPosition;
    /**
     * Raised just before a wallpaper is written and lowered on failure or when WallpaperReceiver
     * reports success, so the toast only follows this activity's own requests.
     */
    private boolean wallpaperPending;
    /**
     * Request code passed from the rationale dialog; onContextItemSelected sets it to 2, matching
     * the case handled in onRequestPermissionsResult.
     */
    int permissionRequestCode;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    ThumbnailAdapter adapter;
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * Square edge of each thumbnail in pixels, computed in onCreate from the display size and
     * handed to the adapter.
     */
    private int thumbSize;
    private int columnCount;
    /**
     * Selects the layout manager in onCreate: 0 gives a list, 1 a grid with spacing; the
     * constructor sets 1.
     */
    private int layoutType;

    // Copies the photo asset into the public pictures folder and returns the file URI of the copy,
    // or null when the copy fails.
    private Uri exportImage(int position, boolean forWallpaper) {
        File file = null;
        Uri targetUri = null;

        // Empty result means the resource entry for this position was empty, in which case nothing
        // is exported and null is returned.
        String currentPhotoPath = getPhotoPath(position);
        if (currentPhotoPath != "") {
            Uri u = Uri.parse(currentPhotoPath);
            if (u != null) {
                String filename = u.getLastPathSegment();

                // The extension keeps its dot, so an asset named "sunset.png" yields ".png".
                String extension = filename.substring(filename.lastIndexOf("."));
                // The only shown caller passes canSetWallpaper after already checking it, so this
                // branch runs and the copy is named "wallpaper" plus the source extension, e.g.
                // "wallpaper.png".
                if (forWallpaper) {
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }

                File dir = null;
                // From API level 8 the public pictures directory is asked for directly; older
                // builds assemble the same "Pictures" subfolder path under external storage by
                // hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Heartbreak Quote Wallpapers");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator + "Heartbreak Quote Wallpapers");
                }
                // The folder is created on first export so uniqueFilePath's existence probes and
                // the later copy have a directory to work in.
                if (!dir.exists())
                    dir.mkdirs();
                String filePath = null;


                filePath = dir.getAbsolutePath();

                if (filePath != null) {
                    filePath = uniqueFilePath(filePath, filename, extension);
                }
                if (filePath != null) {
                    targetUri = Uri.parse(filePath);
                    if (targetUri != null)
                        file = new File(targetUri.getPath());
                }
                if (file != null) {
                    try {
                        // The asset is opened by the same relative path that getPhotoPath built,
                        // then copied byte for byte to the new file.
                        copyAsset(getResources().getAssets().openFd(currentPhotoPath), file);
                        // The media scanner broadcast asks the system to index the new picture so
                        // gallery apps can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On a failed copy the URI is cleared, and setPictureAs treats null as
                        // failure and shows a toast.
                        targetUri = null;
                    }

                }
            }
        }

        return targetUri;
    }

    // Finds the file in the media store, or inserts it, and returns its content URI.
    private static Uri getMediaUri(Context context, File file) {

        Uri mediaUri;
        String filePath = file.getAbsolutePath();
        // Looks up the row whose DATA column equals the absolute path, returning only its _ID.
        String selection = MediaStore.Images.Media.DATA + "=? ";
        String[] selectionArgs = new String[]{filePath};
        String[] projection = new String[]{MediaStore.Images.Media._ID};

        Cursor cur = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, null);
        // When a row already exists its id is appended to the external images URI, e.g. id 42
        // gives ".../images/media/42", so no duplicate row is inserted.
        if (cur != null && cur.moveToFirst()) {
            int imageId = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID));
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
            cur.close();
            return mediaUri;
        }
        if (cur != null) {
            cur.close();
        }

        // Inserting registers the file by path only; when the file is absent nothing is inserted
        // and null is returned.
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);

            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }


    private static String uniqueFilePath(String dirPath, String filename, String extension) {
        String filePath = null;

        String fullFilename = filename + extension;

        File file = new File(dirPath, fullFilename);

        int n = 0;
        // With "wallpaper.jpg" and "wallpaper1.jpg" present, the loop stops at n = 2 and the
        // result ends in "wallpaper2.jpg".
        while (file.exists()) {
            n++;

            fullFilename = filename + n + extension;
            file = new File(dirPath, fullFilename);
        }
        filePath = "file://" + dirPath + File.separator + fullFilename;
        return filePath;
    }

    /**
     * Streams an asset into a file through 8 KB buffers; any IOException is logged and rethrown so
     * the caller can report failure.
     */
    private static void copyAsset(AssetFileDescriptor input, File output) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(input.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(output));

            int len;
            byte[] b = new byte[8192];
            while ((len = in.read(b)) != -1) {
                out.write(b, 0, len);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // The finally block closes both streams even when the copy loop throws; an error while
            // closing is also rethrown.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to an asset path through the photo_files array, while thumbnails use
     * photo_index_files, so both arrays are expected to list the same photos in the same order.
     */
    private String getPhotoPath(int position) {
        Resources res = getResources();
        String[] photoFiles = res.getStringArray(R.array.Gallery67402_photo_files);
        String currentPhotoPath = "";

        if (photoFiles[position] != "") {
            currentPhotoPath = "Gallery67402/gallery_0/" + photoFiles[position];
        }

        return currentPhotoPath;
    }

    /**
     * Delegates to setPictureAs on API level 9 and later, or when WallpaperHelper asks for the
     * chooser; only older builds write the wallpaper directly.
     */
    private void setAsWallpaper(int position) {
        if (!canSetWallpaper) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useSetAsChooser()) {
            setPictureAs(position);
            return;
        }
        String currentPhotoPath = getPhotoPath(position);
        if (currentPhotoPath != "") {
            try {
                // Set before writing so the WALLPAPER_CHANGED broadcast that follows setStream
                // produces the success toast.
                wallpaperPending = true;
                InputStream is = getResources().getAssets()
                        .open(currentPhotoPath);
                WallpaperManager wpMgr = WallpaperManager
                        .getInstance(this);
                try {
                    // The asset stream is closed in finally whether or not setStream succeeds.
                    wpMgr.setStream(is);
                } finally {
                    is.close();
                }
                Analytics.trackEvent("Photo",
                        "Set as wallpaper",
                        currentPhotoPath);
                Analytics.trackAction("Photo",
                        "Set as wallpaper");
            } catch (IOException ioEx) {
                wallpaperPending = false;
                Toast.makeText(this,
                        R.string.failed_to_set_wallpaper,
                        Toast.LENGTH_LONG).show();
            }
            return;
        }
    }

    /**
     * Exports a copy, resolves its media-store content URI and offers it through an
     * ACTION_ATTACH_DATA chooser; if no app can take it, falls back to a custom setter or to
     * writing the wallpaper directly.
     */
    private void setPictureAs(int position) {
        if (!canSetWallpaper) {
            return;
        }
        String currentPhotoPath = getPhotoPath(position);
        if (currentPhotoPath != "") {
            Uri u = exportImage(position, canSetWallpaper);
            if (u == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            // The chooser needs a content URI rather than the file URI, so the exported file is
            // looked up in or added to the media store; a null result ends the method silently.
            Uri contentUri = getMediaUri(this, new File(u.getPath()));
            if (contentUri != null) {
                Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
                i.setDataAndType(contentUri, "image/*");
                // The MIME type is also sent as a "mimeType" extra in addition to the intent type.
                i.putExtra("mimeType", "image/*");
                // Read and write grants let the receiving app open the content URI.
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooserIntent = Intent
                        .createChooser(
                                i,
                                getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chooser start as its own task.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Analytics.trackEvent("Photo",
                        "Set picture as", currentPhotoPath);

                Analytics.trackAction("Photo",
                        "Set picture as");
                try {
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException ae) {
                    // No app handles "set as", so fall back to setting the wallpaper directly
                    if (WallpaperHelper.hasCustomSetter()) {
                        WallpaperHelper.openCustomSetter(this);
                    } else {
                        try {
                            if (currentPhotoPath != "") {
                                // Same direct write as the older-platform path in setAsWallpaper,
                                // with the pending flag raised first for the receiver.
                                wallpaperPending = true;
                                InputStream is = getResources()
                                        .getAssets()
                                        .open(currentPhotoPath);
                                WallpaperManager wpMgr = WallpaperManager
                                        .getInstance(this);
                                try {
                                    wpMgr.setStream(is);
                                } finally {
                                    is.close();
                                }
                                Analytics.trackEvent("Photo",
                                        "Set as wallpaper",
                                        currentPhotoPath);
                                Analytics.trackAction("Photo",
                                        "Set as wallpaper");
                            }
                        } catch (NullPointerException npe) {
                        } catch (IOException ex) {
                            wallpaperPending = false;
                            Toast.makeText(
                                    this,
                                    R.string.failed_to_set_wallpaper,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onSelected(int position) {
        try {
            Class<?> detailClass = Class.forName("com.mivorio.dev518376.app501471.Gallery67402_Content");
            Intent intent = new Intent(this, detailClass);
            // CLEAR_TOP reuses an existing detail activity in the back stack instead of stacking
            // another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen reads the tapped grid position from the "index_position" extra.
            intent.putExtra("index_position", position);
            Navigator.startActivity(this, intent);
        } catch (ClassNotFoundException e) { /* Class does not exist */ }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery67402_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    /**
     * Menu entries are added in ThumbnailHolder with the adapter position as item id and the
     * action as group id: 1 for wallpaper, 3 for share.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        // A position of -1 means the holder had no adapter position when the menu was built, so
        // the item is handed to the superclass.
        if (position == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {

            case 1:
                if (!canSetWallpaper) {
                    return true;
                }
                // Code and position are stored before any permission prompt so the result callback
                // can resume this wallpaper request.
                permissionRequestCode = 2;
                pendingPosition = position;

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    // When the system says a rationale should be shown, a dialog explains why
                    // storage access is needed; only its positive button triggers the actual
                    // request.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String message = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery67402.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(message)
                                .setPositiveButton(android.R.string.ok, listener)
                                .setNegativeButton(android.R.string.cancel, listener)
                                .create()
                                .show();
                        return true;
                    } else {
                        // Without a rationale the request goes out at once with code 2; the
                        // wallpaper is then set from onRequestPermissionsResult once access is
                        // granted.
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                2);
                    }
                } else {
                    // With the permission already granted the wallpaper flow runs immediately.
                    setAsWallpaper(position);
                }
                return true;
            // Group 2 is consumed without any action; ThumbnailHolder never adds items to it.
            case 2:

                return true;
            case 3:
                Intent shareIntent = null;
                if (!canShare) {
                    return true;
                }
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/jpeg");
                String currentPhotoPath = getPhotoPath(position);
                Uri u;
                if (currentPhotoPath != "") {
                    // Shares through a content URI made of the FileAssetProvider authority plus
                    // the asset path, so the asset is not copied first.
                    u = Uri.parse("content://com.mivorio.dev518376.app501471.provider.FileAssetProvider/" + currentPhotoPath);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, u);
                    shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                }
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
        }
        return super.onContextItemSelected(item);
    }

    static {
        // Decided once per process, before any instance exists, so every menu and action check in
        // this class sees the same value.
        canSetWallpaper = !FeatureChecker.isWallpaperDisabled();
        canShare = true;
        featureChecker = new MivorioActivity.FeatureChecker();
    }

    /**
     * The receiver is created here so onCreate can register it; themeId -1 tells onCreate to
     * resolve a theme.
     */
    public Gallery67402() {
        themeId = -1;
        lastPosition = -1;
        wallpaperPending = false;
        wallpaperReceiver = new WallpaperReceiver();
        thumbSize = 0;
        columnCount = 0;
        layoutType = 1;
    }


    /**
     * Supplies one square thumbnail per entry of photo_index_files, loading images through the
     * shared ThumbnailCache.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ThumbnailCache imageCache = null;
        Resources resources;
        int fileListResId;
        String[] photoFiles;
        private int thumbWidth;
        private IndexCallback listener;

        public ThumbnailAdapter(final Context context, final int thumbWidth, IndexCallback listener) {
            // The thumbnail list comes from photo_index_files, while actions use photo_files
            // through getPhotoPath.
            fileListResId = R.array.Gallery67402_photo_index_files;
            inflater = LayoutInflater.from(context);
            imageCache = ThumbnailCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(fileListResId);
            this.thumbWidth = thumbWidth;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            // The grid size follows the resource array length; an empty array gives an empty grid.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
            ThumbnailHolder tHolder = (ThumbnailHolder) holder;
            if (tHolder == null) {
                return;
            }
            if (tHolder.thumbnail == null) {
                return;
            }
            String thumbFilePath = "Gallery67402/gallery_0/" + photoFiles[pos];
            ImageRequest imgReq = new ImageRequest(tHolder.thumbnail, thumbFilePath);
            // The view is tagged with the path it should show, and ImageRequest is handed to the
            // cache together with it.
            tHolder.thumbnail.setTag(thumbFilePath);
            BitmapDrawable cachedImage = imageCache.loadDrawable(thumbFilePath, imgReq);
            // If the cache returns a drawable right away it is shown at once and the tag is
            // cleared; otherwise the view keeps its tag and the ImageRequest stays with the cache.
            if (cachedImage != null) {
                tHolder.thumbnail.setImageDrawable(cachedImage);
                tHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootLayout = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Each holder receives the thumbnail edge and the activity callback so it can size its
            // image and report taps.
            return new ThumbnailHolder(rootLayout, thumbWidth, listener);
        }

        /**
         * Holds one grid cell; it forwards taps to the IndexCallback and builds the long-press
         * menu with the actions currently allowed.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private IndexCallback clickListener;

            public ThumbnailHolder(View viewRoot, int thumbWidth, IndexCallback listener) {
                super(viewRoot);
                clickListener = listener;
                viewRoot.setOnClickListener(this);

                // The context menu listener is attached only when at least one menu action is
                // allowed, so no empty menu appears.
                if (canSetWallpaper || canShare) {
                    viewRoot.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) viewRoot.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Width and height are both set to thumbWidth, giving square cells that fill
                    // the columns computed in onCreate.
                    ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(thumbWidth, thumbWidth);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // The position is read at click time so it matches the current adapter
                    // contents.
                    int position = getAdapterPosition();
                    clickListener.onSelected(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (canSetWallpaper) {
                    // Item id carries the position and group 1 marks the wallpaper action,
                    // matching case 1 in onContextItemSelected.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    // Group 3 marks sharing, matching case 3 in onContextItemSelected.
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Inner class, so it reads and clears the activity's wallpaperPending flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes not requested here leave the flag down and show no toast; after
            // one toast the flag is lowered, so a later broadcast stays silent.
            if (wallpaperPending) {
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        Resources res = getResources();
        String[] parentClasses = res.getStringArray(R.array.activity_000_classes);
        return parentClasses;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // The parent screen counts as reachable only when the "material" feature is enabled.
        return featureChecker.isEnabled(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        if (themeId == -1) {
            themeId = ActivityResolver.resolveThemeId(this);
        }
        setToolbarTitle(R.string.Gallery67402_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter side. On 1080x1920 that is 360, giving 3 columns
            // of 360. On 1920x1080 it is also 360, but 1920 / 360 = 5.33, so columns round up to 6
            // and each thumbnail shrinks to 320.
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbSize;
            if (columnCount < (display.getWidth() / (double) thumbSize)) {
                ++columnCount;
            }
            // Recomputed from the final column count so the thumbnails fill the display width.
            thumbSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new ThumbnailAdapter(this, thumbSize, this);
            if (layoutType == 1) {
                // Spacing is added only in grid mode, where layoutType is 1.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // Expects photo_index_main to contain a LinearLayout with id contentAdLayout.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Repeats the ad load into the same container when the base class signals a delayed load.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty result array means the request was interrupted, so nothing happens; the
                // wallpaper is set for pendingPosition only when the first permission was granted.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // The layout must provide the RecyclerView with id recycler that onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }
}
