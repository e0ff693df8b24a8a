/*
 * Shows a swipeable pager of photos stored as app assets, each with a title and caption, and lets
 * the user share the current photo or set it as wallpaper. A pager index is mapped to an asset
 * path through a string-array resource. The adapter builds one viewer fragment per index and keeps
 * weak references so the caption toggle can reach fragments that already exist. The wallpaper
 * action first checks storage write permission, then either streams the asset straight to
 * WallpaperManager or copies it to the public pictures folder, registers it with the Media Store
 * and offers an ACTION_ATTACH_DATA chooser. A wallpaper-change receiver, registered in onCreate
 * and unregistered in onDestroy, shows a success toast only while a direct write is pending.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery67402_Content extends MivorioActivity
    implements ViewPager.OnPageChangeListener {
	PhotoViewPager viewPager;
  PhotoPagerAdapter pagerAdapter;
  private static MivorioActivity.FeatureChecker featureChecker = new MivorioActivity.FeatureChecker();
  int selectedIndex = -1;
  /**
   * When true, onCreate jumps the pager to the "index_position" extra of the launching intent.
   */
  private boolean restoreIndexFromIntent = true;
  /**
   * Computed once when the activity object is built; it gates the menu entries and both wallpaper
   * paths.
   */
  private boolean canSetWallpaper = !FeatureChecker.isWallpaperDisabled();
  private boolean canShare = true;
  private boolean defaultCaptionsEnabled = false;
  /**
   * Request code for the rationale-dialog path; it is set to 2 so onRequestPermissionsResult
   * recognises it.
   */
  private int storagePermissionRequest;
  private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
  /**
   * Set just before a direct WallpaperManager write and cleared on IOException or when the change
   * broadcast arrives, so only this activity's own writes produce the success toast.
   */
  private boolean wallpaperChangePending = false;
  /**
   * The initializer copies defaultCaptionsEnabled (false); onCreate and onRestoreInstanceState
   * overwrite it from the saved "CaptionState" entry.
   */
  private boolean captionsVisible = this.defaultCaptionsEnabled;
  /**
   * Filled in onCreate and handed to every fragment the adapter creates.
   */
  private ThumbnailCache imageCache = null;

  /**
   * Copies a photo from the application's assets to device's pictures directory.
   *
   * @param index Position of the current item in the view pager.
   * @param forWallpaper Whether or not the image is intended to be used as wallpaper.
   *
   * @return Uri pointing to the saved file, or null when the copy failed.
   */
  private Uri copyPhotoToPictures(int index, boolean forWallpaper)
  {
    Uri result = null;
    File file = null;
    String fileName;
    String extension;
    String absName;

    // An empty path means the index lies outside the photo array.
    String assetPath = getPhotoAssetPath(index);
    if (assetPath != "") {
      result = Uri.parse(assetPath);
      if (result != null) {
        fileName = result.getLastPathSegment();
        // The extension keeps its dot, e.g. last segment "sunset.jpg" gives ".jpg".
        extension = fileName.substring(fileName.lastIndexOf("."));
        // A wallpaper copy keeps the source extension but always uses the base name "wallpaper",
        // so repeated copies become wallpaper.jpg, wallpaper1.jpg and so on through uniqueFileUri.
        if (forWallpaper)
        {
          if (fileName == null || "".equals(fileName)) {
            fileName = "wallpaper";
            extension = ".jpg";
          } else {
            extension = fileName.substring(fileName.lastIndexOf("."));
            fileName = "wallpaper";
          }
        }
        else if (fileName == null || "".equals(fileName)) {
          fileName = "image";
          extension = ".jpg";
        }

        File dir;
        // FROYO and later use the public Pictures directory API; older releases build the same
        // folder by hand under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Heartbreak Quote Wallpapers");
        } else {
          dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Heartbreak Quote Wallpapers");
        }

        // The folder tree is created on first use.
        if (!dir.exists()) {
          dir.mkdirs();
        }

        absName = dir.getAbsolutePath();
        if (absName != null)
          absName = uniqueFileUri(absName, fileName, extension);

        if (absName != null) {
          result = Uri.parse(absName);
          if (result != null)
            file = new File(result.getPath());
        } else {
          result = null;
        }

        if (file != null) {
          try {
            AssetFileDescriptor fd = getResources().getAssets().openFd(assetPath);
            copyAssetToFile(fd, file);
            // The scan broadcast makes the new file visible to gallery and Media Store queries.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
          } catch (IOException e) {
            e.printStackTrace();
            // A failed copy returns null, which setPictureAs turns into the failure toast.
            result = null;
          }
        }
      }
    }
    // Null when the index has no asset path, no target name was built or the copy failed.
    // Otherwise this is the target file URI.
    return result;
  }

  /**
   * Obtains a Media Store URI for the given file, inserting the file into the Media Store if it
   * is not indexed yet.
   *
   * @param context The context instance.
   * @param file Defines path to the file in Media Store.
   *
   * @return Media Store URI to the specified file.
   */
  private static Uri getMediaStoreUri(Context context, File file)
  {
    Uri result = null;
    String absPath = file.getAbsolutePath();
    // Looks for an existing image row whose DATA column equals the file's absolute path.
    Cursor cur = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[] {
          MediaStore.Images.Media._ID
        },
        MediaStore.Images.ImageColumns.DATA + "=? ",
        new String[] {
          absPath
        }, null);

    if ((cur != null) && (cur.moveToFirst()))
    {
      int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));

      // For example, row id 42 gives the images content URI with "/42" appended.
      result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    }
    else if (file.exists()) {
      ContentValues cv = new ContentValues();
      cv.put(MediaStore.Images.ImageColumns.DATA, absPath);

      result = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
    }
    // The cursor is closed on both the found and not-found paths.
    if (cur != null) {
      cur.close();
    }

    return result;
  }

  /**
   * Ensures uniqueness of file name.
   *
   * @param path Full path to the directory in which the file is or will be saved.
   * @param prefix File name prefix.
   * @param postfix File extension and postfix.
   *
   * @return File URI string.
   */
  private static String uniqueFileUri(String path, String prefix, String postfix)
  {
    String name = prefix + postfix;
    File file = new File(path, name);
    // The counter goes between prefix and postfix: if "wallpaper.jpg" exists, it tries
    // "wallpaper1.jpg", then "wallpaper2.jpg", and so on until it finds a free name.
    int i = 0;
    while (file.exists()) {
      i += 1;
      name = prefix + i + postfix;
      file = new File(path, name);
    }
    // Returns a file URI string, not a bare path.
    return "file://" + path + File.separator + name;
  }

  /**
   * Requests write permission on the storage if it is missing, otherwise sets the current photo
   * as wallpaper.
   */
  private void ensureStoragePermission() {
    // Uses 2, the same code that onRequestPermissionsResult handles.
    storagePermissionRequest = 2;
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
    {
      // showMessageDialog passes one listener to both buttons, so only BUTTON_POSITIVE starts the
      // permission request.
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        showMessageDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(DialogInterface dialog, int i) {
            if (i == DialogInterface.BUTTON_POSITIVE)
              ActivityCompat.requestPermissions(Gallery67402_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, storagePermissionRequest);
          }
        });
      else
        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
    }
    else setAsWallpaper(this.viewPager.getCurrentItem());
  }

  /**
   * Helper method for updating captions visibility state of photo view fragment.
   *
   * @param pos Index of the photo view fragment to be updated.
   * @param visible Should the caption be visible.
   * @param animate Passed on to the fragment.
   */
  private void updateFragmentAt(int pos, boolean visible, boolean animate)
  {
    if (pos < 0 || pos >= pagerAdapter.getCount()) return; // do not update fragment if position is invalid

    // instantiateItem returns the existing fragment for the position or creates one, and the
    // adapter's override records a weak reference to it.
    final PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, pos);
    if (fragment != null) fragment.setCaptionsVisible(visible, animate);
  }

  /**
   * Copies every byte of the asset descriptor into out in 8 KB chunks and closes both streams; an
   * IOException from the copy or from a close is logged and rethrown, so the caller sees it.
   */
  private static void copyAssetToFile(AssetFileDescriptor descriptor, File out)
    throws IOException
  {
    InputStream in = null;
    OutputStream outStream = null;
    try
    {
      byte[] bytes = new byte[8192];
      in = new BufferedInputStream(descriptor.createInputStream());
      outStream = new BufferedOutputStream(new FileOutputStream(out));
      int read = 0;
      while ((read = in.read(bytes)) != -1) {
        outStream.write(bytes, 0, read);
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      throw e;
    }
    finally
    {
      try
      {
        if (in != null) {
          in.close();
        }
        if (outStream != null)
          outStream.close();
      }
      catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  private void showMessageDialog(String message, DialogInterface.OnClickListener listener)
  {
    // The same listener serves OK and Cancel; it tells them apart by the button argument.
    new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
  }

  /**
   * Returns an ACTION_SEND intent for the photo, or null when sharing is off, the index has no
   * asset or any step of the copy or URI lookup throws.
   */
  private Intent createShareIntent(int pos)
  {
    Intent intent = null;
    String ext;
    String path;

    if (canShare) {
      intent = new Intent(Intent.ACTION_SEND);
      intent.setType("image/*");

      path = getPhotoAssetPath(pos);
      if (path != "") {
        ext = path.substring(path.lastIndexOf("."));

        // The copy in the private files folder is named by the current millisecond time plus the
        // asset's extension, e.g. "<millis>.jpg".
        File tmpFile = new File(getFilesDir(), System.currentTimeMillis() + ext);
        try (InputStream in = getAssets().open(path);
             FileOutputStream out = new FileOutputStream(tmpFile)) {

          byte[] buf = new byte[1024];
          int len;

          // Reads 1 KB at a time until read returns 0 or -1; try-with-resources closes both
          // streams afterwards.
          while ((len = in.read(buf, 0, buf.length)) > 0) {
            out.write(buf, 0, len);
          }

          // The content URI uses the authority formed from the package name plus ".provider".
          Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), getPackageName() + ".provider", tmpFile);
          // Lets the receiving app read the content URI.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          intent.putExtra(Intent.EXTRA_STREAM, uri);
        } catch (Exception e) {
          intent = null;
        }
      } else {
        intent = null;
      }
    }
    return intent;
  }

  /**
   * Wraps the share intent in a titled chooser; a null share intent makes this return null too.
   */
  private Intent createShareChooser(int pos)
  {
    Intent result = null;
    if (canShare) {
      Intent intent = createShareIntent(pos);
      if (intent != null) {
        result = Intent.createChooser(intent, getString(R.string.share_using));
      }
    }
    return result;
  }

  /**
   * Prefixes the gallery folder to the file name at the index, e.g. paths[0] = "a.jpg" gives
   * "Gallery67402/gallery_0/a.jpg"; an index out of range gives "", which callers treat as no
   * photo.
   */
  private String getPhotoAssetPath(int index)
  {
    String path = "";
    String[] paths = getResources().getStringArray(R.array.Gallery67402_photo_files);

    if ((index >= 0) && (index < paths.length) && (paths[index] != ""))
      path = "Gallery67402/gallery_0/".concat(paths[index]);
    return path;
  }

  private void setAsWallpaper(int index)
  {
    if (canSetWallpaper) {
      // Only before GINGERBREAD, and only when WallpaperHelper.useSetAsChooser() is false, is the
      // asset streamed straight to WallpaperManager; every other case goes through setPictureAs.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
    	  if (!WallpaperHelper.useSetAsChooser()) {    	
    	      String path = getPhotoAssetPath(index);
    	      if (path != "") {
    	        try {
    	          // Raised before the write so the change broadcast that follows finds it set.
    	          wallpaperChangePending = true;
    	          InputStream in = getResources().getAssets().open(path);
    	          try {
    	            WallpaperManager.getInstance(this).setStream(in);
    	          } finally {
    	            // The asset stream is closed even if setStream throws.
    	            in.close();
    	          }
    	          String actionLabel = "Set as wallpaper";
    	          //  Track the action and its label
    	          Analytics.trackEvent(getActivityTypeForAnalytics(), actionLabel, path);
    	          //  Track the action only
    	          Analytics.trackEvent(getActivityTypeForAnalytics(), actionLabel);
    	        } catch (IOException e) {
    	          wallpaperChangePending = false;
    	          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    	        }
    	      }
    	  } else {
    		  setPictureAs(index);    	  
    	  }
       }
      else
      {
        setPictureAs(index);
      }
    }
  }

  /**
   * Copies the photo to public storage, resolves its Media Store content URI and offers a "set as"
   * chooser; if no activity can take it, it falls back to a custom setter or a direct write.
   */
  private void setPictureAs(int index)
  {
    if (canSetWallpaper) {
      String path = getPhotoAssetPath(index);
      if (path == "") return;

      // canSetWallpaper is true on this path, so the copy is named "wallpaper".
      Uri picUri = copyPhotoToPictures(index, canSetWallpaper);
      if (picUri == null) {
        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        return;
      }

      // The file URI is swapped for a Media Store content URI; if none can be obtained, nothing
      // further happens.
      picUri = getMediaStoreUri(this, new File(picUri.getPath()));
      if (picUri != null) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(picUri, "image/*");
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
        // NEW_TASK lets the chooser start as its own task.
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String actionLabel = "Set picture as";
        //  Track the action and its label
        Analytics.trackEvent(getActivityTypeForAnalytics(), actionLabel, path);
        //  Track the action only
        Analytics.trackEvent(getActivityTypeForAnalytics(), actionLabel);
        try {
          startActivity(chooserIntent);
        } catch (ActivityNotFoundException e) {
          if (WallpaperHelper.hasCustomSetter()) {
            WallpaperHelper.openCustomSetter(this);
          } else {
            //  No activity handles the picture, so set it as wallpaper directly
            try {
              if (path != "") {
                try {
                  wallpaperChangePending = true;
                  InputStream in = getResources().getAssets().open(path);
                  try {
                    WallpaperManager.getInstance(this).setStream(in);
                  } finally {
                    in.close();
                  }
                  actionLabel = "Set as wallpaper";
                  Analytics.trackEvent(getActivityTypeForAnalytics(), actionLabel, path);
                  Analytics.trackEvent(getActivityTypeForAnalytics(), actionLabel);
                } catch (IOException ex) {
                  wallpaperChangePending = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
              }
            } catch (NullPointerException npe) {
              // ignored
            }
          }
        }
      }
    }
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo";
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery67402_activity_title);
  }

  @Override
  protected void setContentView()
  {
    setContentView(R.layout.photo_main);
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isToolbarEnabled()
  {
    return true;
  }

  @Override
  protected int getDetailOverridesResId()
  {
    int result = super.getDetailOverridesResId();
    // Unpinned detail styles are swapped for their pinned counterparts; any other style is
    // returned unchanged.
    if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      result = R.style.DetailOverrides_PinnedWithBackgroundImage;
    } else if (result == R.style.DetailOverrides_UnpinnedNoImage)
      result = R.style.DetailOverrides_PinnedNoImage;
    return result;
  }

  @Override
  protected boolean isDetailActivity()
  {
    return true;
  }

  @Override
  protected boolean isParentReachable() {
    // Up navigation to the parent depends on the "material" feature flag.
    return featureChecker.isEnabled(this, "material");
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setToolbarTitle(R.string.Gallery67402_activity_title);

    // A saved state without the key defaults to true; a fresh start uses defaultCaptionsEnabled.
    captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : defaultCaptionsEnabled;

    imageCache = ThumbnailCache.getInstance(this);

    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Must stay paired with the unregisterReceiver call in onDestroy.
    registerReceiver(wallpaperChangeReceiver, filter);

    pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    viewPager = ((PhotoViewPager) findViewById(R.id.pager));
    // 16dp becomes pixels, e.g. 32 px at density 2.0.
    int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics());
    viewPager.setPageMargin(margin);
    viewPager.setAdapter(pagerAdapter);

    // The listener is set before the jump below, so the page selected from the intent also gets
    // its caption state through onPageSelected.
    viewPager.setOnPageChangeListener(this);
    if (restoreIndexFromIntent) {
      Bundle extras = getIntent().getExtras();
      int newIndex = -1;
      if (extras != null)
        newIndex = extras.getInt("index_position", -1);
      // The default of -1 means no index was passed, and the pager stays on page 0.
      if (newIndex != -1) {
        viewPager.setCurrentItem(newIndex, false);
      }
    }
    AdLoader.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
  {
    super.onCreateContextMenu(menu, v, menuInfo);

    menu.setHeaderTitle(R.string.photo_context_menu_title);
    if (canSetWallpaper)
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    if (canShare) {
      menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.photo_viewer_options_menu, menu); 	
    if (menu != null) {
      // The captions entry is kept only when defaultCaptionsEnabled is true.
      if (defaultCaptionsEnabled == false) {
        menu.removeItem(R.id.captions);
      }
      if (canSetWallpaper == false) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }
    if (canShare) {
      // The share entry is added in code and always shown as an action-bar icon.
      MenuItem item= menu.add(0, R.id.share, 0, R.string.options_menu_share);
      if (item != null) {
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setIcon(R.drawable.ic_share_black_24dp);
      }
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    AdLoader.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();

    unregisterReceiver(wallpaperChangeReceiver);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item)
  {
    boolean result = true;

    int index = viewPager.getCurrentItem();

    if (index != -1) {
      // Dispatches on the group id set in onCreateContextMenu; group 2 is consumed with no action.
      switch (item.getGroupId()) {
      case 1:
        if (canSetWallpaper) {
          ensureStoragePermission();
        }
        break;
      case 2:
        break;
      case 3:
        if (canShare) {
          Intent intent = createShareChooser(index);
          if (intent != null)
            startActivity(intent);
        }
        break;
      default:
        result = super.onContextItemSelected(item);
      }
    }
    else result = super.onContextItemSelected(item);

    return result;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId()) {
    case R.id.set_as_wallpaper:
      ensureStoragePermission();
      break;

    case R.id.captions:
      // Flips the state, animates the current page, then updates every other live fragment without
      // animation through the adapter's weak references.
      captionsVisible = (!captionsVisible);
      int curr = viewPager.getCurrentItem();

      updateFragmentAt(curr, captionsVisible, true);

      for (int i = 0; i < pagerAdapter.getCount(); i++) {
        Fragment cached = null;
        WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
        if (ref != null) {
          cached = ref.get();
        }
        PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
        // Cleared or collected references yield null and are skipped.
        if ((i != curr) && (fragment != null)) {
          fragment.setCaptionsVisible(captionsVisible, false);
        }
      }
      break;
    case R.id.share:
      Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
      if (shareChooser != null)
        startActivity(shareChooser);
      break;
    default:
      return super.onOptionsItemSelected(item);
    }
    return true;
  }

  @Override
  public void onPause()
  {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    switch (requestCode) {
    case 2:
      // Only the first grant result is checked; a denial does nothing.
      if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
        setAsWallpaper(viewPager.getCurrentItem());
      }
      break;
    default:
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {
    // Runs after onCreate and reads the same key again.
    if (savedInstanceState != null)
      captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  public void onResume()
  {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Written under "CaptionState", which onCreate and onRestoreInstanceState read back.
    if (outState != null)
      outState.putBoolean("CaptionState", captionsVisible);
  }

  @Override
  public void onStart()
  {
    super.onStart();
  }

  @Override
  public void onStop()
  {
    super.onStop();
  }

  @Override
  public void onPageScrollStateChanged(int position)
  {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
    // During a swipe, both the page at position and the one entering at position + 1 get the
    // current caption state.
    updateFragmentAt(position, captionsVisible, false);
    updateFragmentAt(position + 1, captionsVisible, false);
  }

  @Override
  public void onPageSelected(int position)
  {
    updateFragmentAt(position, captionsVisible, false);
  }

  /**
   * Builds fragments from three parallel resource arrays indexed by position; getCount uses only
   * the paths array, so the titles and captions arrays need at least as many entries.
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
  {
    /**
     * Maps each position to a weak reference, so the activity can reach live fragments without
     * keeping them in memory.
     */
    Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

    public PhotoPagerAdapter(FragmentManager fm)
    {
      super(fm);
    }

    @Override
    public final Fragment getItem(int position)
    {
      Fragment fragment = null;
      Resources res = getResources();
      if (res != null) {
        String[] paths = res.getStringArray(R.array.Gallery67402_photo_files);
        String[] titles = res.getStringArray(R.array.Gallery67402_photo_titles);
        String[] texts = res.getStringArray(R.array.Gallery67402_photo_captions);

        if ((paths != null) && (titles != null) && (texts != null))
          fragment = PhotoViewerFragment.newInstance("Gallery67402/gallery_0/" + paths[position],
              titles[position],
              texts[position],
              captionsVisible,
              imageCache);
      }
      return fragment;
    }

    @Override
    public final int getCount()
    {
      String[] paths = getResources().getStringArray(R.array.Gallery67402_photo_files);

      return paths.length;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
      Object obj = super.instantiateItem(container, position);
      if (obj != null) {
        PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
        WeakReference<Fragment> previousRef = fragmentRefs.get(position);
        if (previousRef != null) {
          // Any older reference for the position is cleared before it is replaced.
          previousRef.clear();
        }
        WeakReference<Fragment> fragmentRef = new WeakReference<Fragment>(fragment);
        fragmentRefs.put(position, fragmentRef);
      }
      return obj;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
      super.destroyItem(container, position, object);
      // The map entry stays after destroyItem, but the cleared reference returns null, so the
      // caption loop skips it.
      WeakReference<Fragment> ref = fragmentRefs.get(position);
      if (ref != null)
        ref.clear();
    }
  }
  
  /**
   * Shows the success toast once per pending direct write, then clears the flag; wallpaper changes
   * made elsewhere show nothing.
   */
  final class WallpaperChangeReceiver extends BroadcastReceiver
  {
    @Override
    public final void onReceive(Context context, Intent intent)
    {
      if (wallpaperChangePending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperChangePending = false;
      }
    }
  }
}
