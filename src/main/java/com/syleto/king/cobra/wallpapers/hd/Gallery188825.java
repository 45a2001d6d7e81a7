/*
 * Shows the photos bundled as assets under the Gallery188825 folder as a grid, and lets the user
 * open, share or set each one as wallpaper. Asset names come from two string-array resources
 * indexed by the same position: one gives the thumbnails the adapter shows, the other gives the
 * files used for sharing and export. A tap starts the detail activity with that position, and a
 * long press opens a context menu whose group id picks the action. Setting a wallpaper first
 * checks the storage permission, then copies the asset to the public pictures folder, registers it
 * with MediaStore and offers it to a chooser, falling back to WallpaperManager. The
 * wallpaperPending flag links those WallpaperManager calls to a receiver that shows a success
 * toast when the system reports the wallpaper changed.
 */
package com.syleto.king.cobra.wallpapers.hd;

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
import android.content.res.AssetManager;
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

import com.syleto.king.cobra.wallpapers.hd.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery188825 extends AndromoActivity implements ItemClickListener {

  /**
   * Both flags are static so that the static nested view holder can read them when it builds its
   * context menu; wallpaperEnabled is fixed once, when the class loads, from DebugFlags.
   */
  private static boolean shareEnabled = true;
  private static boolean wallpaperEnabled = !DebugFlags.isWallpaperDisabled();

  private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

  PhotoAdapter photoAdapter;
  protected RecyclerView.LayoutManager layoutManager;
  protected RecyclerView recyclerView;
  /**
   * Stays -1 until onCreate asks LayoutPolicy for a value, so it is only looked up once per
   * instance.
   */
  int defaultLayoutType = -1;
  /**
   * Request code shared by the rationale dialog and onRequestPermissionsResult; 2 marks a
   * set-as-wallpaper request.
   */
  int pendingRequestCode;
  /**
   * Position remembered while the permission request is pending, so that
   * onRequestPermissionsResult can resume with the same photo.
   */
  private int selectedPosition;

  private int lastIndex = -1;
  /**
   * Set just before WallpaperManager.setStream and cleared on failure or once the success toast is
   * shown.
   */
  private boolean wallpaperPending = false;

  private final BroadcastReceiver wallpaperSetReceiver = new Gallery188825.WallpaperSetReceiver();

  private int thumbSize = 0;
  /**
   * thumbSize and columnCount are worked out from the display in onCreate; layoutMode 1 selects
   * the grid layout.
   */
  private int columnCount = 0;
  private int layoutMode = 1;

  private Uri exportPhoto(int selectedPosition, boolean copyWallpaper) {
    String photoPath = getPhotoPath(selectedPosition);
    Uri photoUri = null;

    if (!photoPath.equals("")) {
      photoUri = Uri.parse(photoPath);
      if (photoUri != null) {
        String photoFileName = photoUri.getLastPathSegment();
        String photoExtension = photoFileName.substring(photoFileName.lastIndexOf("."));

        // For a wallpaper the name becomes "wallpaper" with the asset's own extension, so
        // "cobra.png" is saved as "wallpaper.png" (or "wallpaper1.png" if taken); otherwise the
        // asset name is kept.
        if (copyWallpaper) {
          if (photoFileName == null || "".equals(photoFileName)) {
            photoFileName = "wallpaper";
            photoExtension = ".jpg";
          } else {
            photoExtension = photoFileName.substring(photoFileName.lastIndexOf("."));
            photoFileName = "wallpaper";
          }
        } else {
          if (photoFileName == null || "".equals(photoFileName)) {
            photoFileName = "image";
            photoExtension = ".jpg";
          }
        }

        File picturesDirectory = null;
        // On API 8 and later the public Pictures directory comes from the platform; earlier
        // versions build the same path by hand on external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          picturesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "King Cobra Wallpapes HD");
        } else {
          picturesDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "King Cobra Wallpapes HD");
        }
        if (!picturesDirectory.exists()) {
          picturesDirectory.mkdirs();
        }
        String uri = picturesDirectory.getAbsolutePath();
        if (uri != null) {
          // A numbered name is picked so that earlier exports are never overwritten.
          uri = uniqueFilePath(picturesDirectory.getAbsolutePath(), photoFileName, photoExtension);
        }
        if (uri != null) {
          photoUri = Uri.parse(uri);
          File photoDestinationFile = null;
          if (photoUri != null) {
            photoDestinationFile = new File(photoUri.getPath());
          }

          if (photoDestinationFile != null) {
            try {
              // openFd needs the asset to be stored uncompressed in the package; on an IOException
              // the partial copy is deleted and the failure is shown.
              AssetFileDescriptor afdInput = getResources().getAssets().openFd(photoPath);
              copyAssetToFile(afdInput, photoDestinationFile);
              // The media scan broadcast asks the system to index the new file so that other apps
              // can see it.
              Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
              mediaScanIntent.setData(photoUri);
              sendBroadcast(mediaScanIntent);
            } catch (IOException e) {
              e.printStackTrace();
              photoDestinationFile.delete();
              Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
          }
        } else {
          photoUri = null;
        }
      }
    }
    return photoUri;
  }

  private static String uniqueFilePath(String folderPath, String fileName, String extension) {
    String fullPath = fileName + extension;
    File existingFile = new File(folderPath, fullPath);
    for (int count = 1; existingFile.exists(); count++) {
      fullPath = fileName + count + extension;
      existingFile = new File(folderPath, fullPath);
    }
    return "file://" + folderPath + File.separator + fullPath;
  }


  /**
   * Streams the asset into the file through an 8 KB buffer. Errors are logged and thrown again so
   * that exportPhoto can delete the partial file, and the finally block closes whichever streams
   * were opened.
   */
  private static void copyAssetToFile(AssetFileDescriptor afdInput, File destinationFile) throws IOException {
    InputStream bis = null;
    OutputStream bos = null;
    try {
      byte[] buffer = new byte[8192];
      bis = new BufferedInputStream(afdInput.createInputStream());
      bos = new BufferedOutputStream(new FileOutputStream(destinationFile));
      int nRead = 0;
      while ((nRead = bis.read(buffer)) != -1) {
        bos.write(buffer, 0, nRead);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (bis != null) {
          bis.close();
        }
        if (bos != null) {
          bos.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Builds the asset path for a position from the photo_files array, or returns "" when that entry
   * is empty; a position outside the array throws ArrayIndexOutOfBoundsException.
   */
  private String getPhotoPath(int selectedPosition) {

    String photoPath = "";
    String[] photoFileNames = this.getResources().getStringArray(R.array.Gallery188825_photo_files);

    String photoFileName = photoFileNames[selectedPosition];

    if (!"".equals(photoFileName)) {
      photoPath = "Gallery188825" + "/" + "gallery_818453_622955_188825" + "/" + photoFileName;
    }
    return photoPath;
  }

  /**
   * Feeds the grid from the photo_index_files array, one square thumbnail per entry, and passes
   * clicks on to the listener given by the activity.
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter {

    private ImageCache imageLoader = null;
    private String[] fileNames;
    private final LayoutInflater inflater;
    private int thumbSize;
    private ItemClickListener clickListener;
    Resources resources;

    /**
     * Adapter positions double as indexes into photo_files in the activity, so the two arrays must
     * stay in the same order and have the same length.
     */
    int fileArrayId = R.array.Gallery188825_photo_index_files;

    public PhotoAdapter(Context context, int thumbSize, ItemClickListener itemClickListener) {
      inflater = LayoutInflater.from(context);
      imageLoader = ImageCache.getInstance(context);

      resources = context.getResources();
      this.fileNames = resources.getStringArray(fileArrayId);

      this.thumbSize = thumbSize;
      this.clickListener = itemClickListener;

    }

    @Override
    public int getItemCount() {
      return fileNames.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int index) {
      PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

      if (photoHolder != null && photoHolder.thumbnail != null) {
        // The asset path used as the cache key is built in the same way as in getPhotoPath, but
        // from the index array.
        String imageUrl = "Gallery188825" + "/" + "gallery_818453_622955_188825" + "/" + fileNames[index];
        ImageLoadCallback callback = new ImageLoadCallback(photoHolder.thumbnail, imageUrl);
        photoHolder.thumbnail.setTag(imageUrl);

        // A cached drawable is shown at once; otherwise the callback fills the view later.
        BitmapDrawable drawable = imageLoader.getDrawable(imageUrl, callback);
        if (drawable != null) {
          photoHolder.thumbnail.setImageDrawable(drawable);
          photoHolder.thumbnail.setTag(null);
        }
      }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
      return new PhotoViewHolder(view, thumbSize, clickListener);
    }

    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;

      private ItemClickListener clickListener;

      /**
       * Each holder keeps the thumbnail size and the listener passed in by the adapter, so that
       * every cell is sized alike and reports its own position.
       */
      public PhotoViewHolder(View itemView, int thumbSize, ItemClickListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;
        itemView.setOnClickListener(this);
        // With both features off, no context menu listener is set, so a long press shows no menu.
        if (wallpaperEnabled || shareEnabled) {
          itemView.setOnCreateContextMenuListener(this);
        }

        thumbnail = itemView.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // Each thumbnail is forced square at thumbSize, so the grid cells match the column width
          // computed in onCreate.
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
        }
      }


      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          // The position is read at click time, not bind time, so it reflects any later change to
          // the adapter.
          int position = getAdapterPosition();
          clickListener.onItemClick(position);
        }
      }

      @Override
      public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo contextMenuInfo) {
        // The item id carries the adapter position and the group id the action: 1 for wallpaper, 3
        // for share, as read back in onContextItemSelected.
        final int index = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
          menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
          menu.add(3, index, 0, R.string.photo_context_menu_share);
        }
      }
    }
  }

  /**
   * Sets the photo at the given position as wallpaper, or does nothing when the feature is off. On
   * API 9 and later, or when CompatHelper forces it, the photo is exported and handed to a "set
   * as" chooser; otherwise the asset stream goes straight to WallpaperManager.
   */
  private void setAsWallpaper(int selectedPosition) {
    if (!wallpaperEnabled) {
      return;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || CompatHelper.forceSetAsChooser()) {
      if (wallpaperEnabled) {
        String photoPath = getPhotoPath(selectedPosition);
        if (photoPath != "") {

          Uri wallpaperUri = exportPhoto(selectedPosition, wallpaperEnabled);
          File wallpaperDestinationFile = new File(wallpaperUri.getPath());
          String imagePath = wallpaperDestinationFile.getAbsolutePath();

          Uri uri = null;
          // Looks for an existing MediaStore row whose DATA column equals the exported path, so
          // that re-exporting the same path reuses its content URI.
          Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{imagePath}, null);
          if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
          } else if (wallpaperDestinationFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, imagePath);
            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
          }
          if (cursor != null) {
            cursor.close();
          }
          if (uri != null) {
            final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivityTitleForAnalytics();
            try {
              startActivity(chooserIntent);
            } catch (ActivityNotFoundException e) {
              // When no activity handles the chooser, CompatHelper's fallback is used if one
              // exists; otherwise the asset is written directly with WallpaperManager.
              if (CompatHelper.hasWallpaperFallback()) {
                CompatHelper.showWallpaperFallback(this);
              } else {
                try {
                  if (photoPath != "") {
                    try {
                      AssetManager am = getResources().getAssets();
                      // The flag is raised before setStream so that the WALLPAPER_CHANGED
                      // broadcast this causes triggers the success toast.
                      wallpaperPending = true;
                      InputStream is = am.open(photoPath);
                      try {
                        WallpaperManager.getInstance(this).setStream(is);
                      } finally {
                        is.close();
                      }
                      getActivityTitleForAnalytics();
                    } catch (IOException ex) {
                      wallpaperPending = false;
                      Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                  }
                } catch (NullPointerException ex) {
                }
              }
            }
          }
        }
      }
    } else {
      // Before API 9 no chooser is tried; the asset stream is set as wallpaper at once, with the
      // same flag handling as the fallback path.
      String photoPath = getPhotoPath(selectedPosition);
      if (photoPath != "") {
        try {
          AssetManager am = getResources().getAssets();
          wallpaperPending = true;
          InputStream is = am.open(photoPath);
          try {
            WallpaperManager.getInstance(this).setStream(is);
          } finally {
            is.close();
          }
          getActivityTitleForAnalytics();
        } catch (IOException e) {
          wallpaperPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    }
  }

  @Override
  public void onItemClick(int position) {

    // The detail activity is looked up by name and started with the tapped position; if the class
    // cannot be found, the tap does nothing.
    try {
      Class<?> cls = Class.forName("com.syleto.king.cobra.wallpapers.hd.Gallery188825_Content");
      Intent intent = new Intent(Gallery188825.this, cls);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", position);
      ActivityLauncher.start(Gallery188825.this, intent);
    } catch (ClassNotFoundException exception) {

    }

  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery188825_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  protected boolean isParentReachable() {
    return navigationHelper.isParentReachable(this, "material");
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
  public boolean onContextItemSelected(final MenuItem item) {
    final int itemId = item.getItemId();
    // An item id of NO_POSITION cannot be a grid position, so such items are left to the
    // superclass.
    if (itemId == RecyclerView.NO_POSITION) {
      return super.onContextItemSelected(item);
    }

    // Group 1 sets a wallpaper, group 3 shares, group 2 does nothing, and any other group goes to
    // the superclass.
    switch (item.getGroupId()) {

      case 1: {
        if (wallpaperEnabled) {
          // Both values are stored before any permission prompt, so the result callback knows
          // which request and which photo it belongs to.
          pendingRequestCode = 2;
          selectedPosition = itemId;
          if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              String message = getString(R.string.file_save_permission_request);
              // Only the positive button goes on to the system permission request; cancel
              // dismisses the dialog and nothing else happens.
              DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                      ActivityCompat.requestPermissions(Gallery188825.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                      break;
                    case DialogInterface.BUTTON_NEGATIVE:
                      break;
                    case DialogInterface.BUTTON_NEUTRAL:
                    default:
                      break;
                  }
                }
              };

              android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
              builder.setMessage(message)
                  .setPositiveButton(android.R.string.ok, listener)
                  .setNegativeButton(android.R.string.cancel, listener);
              builder.create().show();
            } else {
              // No explanation needed, we can request the permission.
              ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
          } else {
            // With the permission already granted, the wallpaper is set right away.
            setAsWallpaper(selectedPosition);
          }
        }
      }

      // Case 1 has no break of its own and ends at this break, so it also returns true.
      case 2:
        break;

      case 3: {
        Intent intent = null;
        if (shareEnabled) {
          intent = new Intent(Intent.ACTION_SEND);
          intent.setType("image/jpeg");
          String photoPath = getPhotoPath(itemId);
          if (photoPath != "") {
            // Shares through a content URI built from the provider authority and the asset path,
            // with type image/jpeg, and no file is exported.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.syleto.king.cobra.wallpapers.hd.provider.FileAssetProvider/" + photoPath));
            intent = Intent.createChooser(intent, getString(R.string.share_using));
          } else {
            intent = null;
          }
        }
        if (intent != null) {
          startActivity(intent);
        }
      }
      break;

      default:
        return super.onContextItemSelected(item);
    }
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Registered here and removed in onDestroy, so the receiver lives as long as the activity.
    final IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(wallpaperSetReceiver, filter);
    if (defaultLayoutType == -1) {
      defaultLayoutType = LayoutPolicy.getDefaultLayoutType(this);
    }

    setToolbarTitle(R.string.Gallery188825_activity_title);

    recyclerView = this.findViewById(R.id.recycler);

    if (recyclerView != null) {
      Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      // A third of the shorter side is the first guess at a cell size; the columns are then
      // rounded up and the cells stretched to fill the width. For 1000×1920: min(333, 640) = 333,
      // 1000 / 333 = 3, and 3 < 3.003, so there are 4 columns and thumbSize = 250.
      thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      columnCount = display.getWidth() / thumbSize;

      if (columnCount < (double) display.getWidth() / thumbSize) {
        columnCount++;
      }
      thumbSize = display.getWidth() / columnCount;

      recyclerView.setHasFixedSize(true);

      // layoutMode is always 1 here, so a grid with columnCount columns is used; the linear cases
      // only apply if that field changes.
      switch (layoutMode) {
        case 0: {
          layoutManager = new LinearLayoutManager(this);
        }
        break;

        case 1: {
          layoutManager = new GridLayoutManager(this, columnCount);
        }
        break;
        default: {
          layoutManager = new LinearLayoutManager(this);
        }
        break;
      }
      recyclerView.setLayoutManager(layoutManager);
      photoAdapter = new PhotoAdapter(this, thumbSize, this);

      if (layoutMode == 1) {
        // Spacing is only added in grid mode, where cells sit next to each other.
        recyclerView.addItemDecoration(
            new GridSpacingDecoration(this, 4.0F));
      }
      recyclerView.setAdapter(photoAdapter);

    }
    final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
    // An ad is requested here and again in onDelayedAdLoad, both into the same contentAdLayout.
    AdLoader.loadAd(this, contentAdLayout, AdPlacement.CONTENT);

  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
    AdLoader.loadAd(this, contentAdLayout, AdPlacement.CONTENT);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with registerReceiver in onCreate; without this the receiver would leak with the
    // activity.
    unregisterReceiver(wallpaperSetReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // If request is cancelled, the result arrays are empty.
    switch (requestCode) {
      // Matches the code 2 used by the wallpaper menu action; an empty result array, as on a
      // cancelled request, is treated as denied.
      case 2: {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setAsWallpaper(selectedPosition);
        }
        return;
      }
      default: {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void setContentView() {
    // Supplies the layout, which must contain the recycler and contentAdLayout views that onCreate
    // looks up.
    setContentView(R.layout.photo_index_main);
  }

  /**
   * Shows the success toast for wallpapers set here through WallpaperManager; the chooser path
   * never raises the flag, so changes made through it or by other apps show nothing.
   */
  private final class WallpaperSetReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }
}
