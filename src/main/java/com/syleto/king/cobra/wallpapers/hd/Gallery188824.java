/*
 * Shows the bundled gallery photos as a grid of square thumbnails, opens a detail screen when one
 * is tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes
 * the thumbnails from the display, builds the grid and registers a receiver for wallpaper changes,
 * which onDestroy unregisters. Setting a wallpaper goes through onContextItemSelected, a storage
 * permission check (possibly resumed in onRequestPermissionsResult), then applyAsWallpaper. That
 * method either streams the asset straight to WallpaperManager, or copies it into public Pictures,
 * registers it with MediaStore and offers a chooser. The wallpaperChangePending flag links the set
 * paths to the receiver, so the success toast only follows changes this screen started.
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

/**
 * Index activity for the gallery content.
 * This provides access to the detailed content for each photo in the gallery.
 */
public class Gallery188824 extends AndromoActivity implements ItemClickListener {

   /**
    * Static so the nested view holder can read it; it and wallpaperEnabled decide which context
    * menu entries exist.
    */
   private static boolean shareEnabled = true;
   /**
    * Evaluated once when the class loads; every wallpaper path checks it and returns or skips when
    * it is false.
    */
   private static boolean wallpaperEnabled = !DebugFlags.isWallpaperDisabled();

   protected RecyclerView recyclerView;
   protected RecyclerView.LayoutManager layoutManager;
   PhotoAdapter photoAdapter;
   /**
    * A value of -1 means not yet resolved; onCreate fills it in from LayoutPolicy only in that
    * case.
    */
   int defaultLayoutType = -1;
   private int pendingIndex = -1;
   /**
    * Set to true just before WallpaperManager.setStream and cleared on IOException or by the
    * receiver once it has shown the success toast.
    */
   private boolean wallpaperChangePending = false;
   /**
    * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
    * activity.
    */
   private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
   /**
    * Pixel edge of each square thumbnail, computed in onCreate from the display size.
    */
   private int thumbnailSize = 0;
   private int columnCount = 0;
   /**
    * A value of 1 selects a grid with spacing decoration; 0 or any other value selects a plain
    * vertical list.
    */
   private int layoutType = 1;
   private static NavigationHelper parentNavigation = new NavigationHelper();

   /**
    * Holds the request code until the rationale dialog's button runs; it is set to 2, the value
    * onRequestPermissionsResult handles.
    */
   int pendingPermissionCode;
   /**
    * Remembers which photo was chosen while the permission prompt is open, so the grant callback
    * can resume with it.
    */
   private int selectedPosition;

   /**
    * Opens the detail activity for the tapped photo, passing the grid position as the
    * "index_position" extra. CLEAR_TOP closes any activities stacked above an existing instance of
    * that activity. If the class cannot be loaded, the tap does nothing.
    */
   @Override
   public final void onItemClick(int position) {
      try {
         Class<?> contentActivity = Class.forName("com.syleto.king.cobra.wallpapers.hd.Gallery188824_Content");
         Intent intent = new Intent(this, contentActivity);
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         intent.putExtra("index_position", position);
         ActivityLauncher.start(this, intent);
      } catch (ClassNotFoundException e) {
      }

   }

   /**
    * Make a private copy of the photo from the assets that can be shared with other apps
    * (e.g. wallpaper manager)
    *
    * @param position the photo position to make the copy of
    * @param isWallpaper is this copy being saved as a wallpaper or only for sharing
    * @return the full URL to the file that was created
    */
   private Uri copyPhotoToGallery(int position, boolean isWallpaper) {
      Uri result = null;
      String photoPath = getPhotoPath(position);
      File photoFile = null;
      if (photoPath != "") { // it should never be ""
         Uri photoUri = Uri.parse(photoPath); // the uri included in the content item
         if (photoUri != null) { // presumably this should never happen

            // we always save all the photos using only the original photo file name
            String photoFileName = photoUri.getLastPathSegment();
            // Takes the extension including its dot, for example ".jpg" from "cobra1.jpg".
            String photoFileTail = photoFileName.substring(photoFileName.lastIndexOf("."));

            // but to be more helpful to the user, we use more human-friendly names for wallpapers
            String suggestedFileBaseName;
            String suggestedFileTail;
            // Wallpaper copies are always named "wallpaper" plus the photo's extension;
            // uniqueFileUrl later adds a counter when that name is taken.
            if (isWallpaper) {
               if (photoFileName == null || "".equals(photoFileName)) {
                  suggestedFileBaseName = "wallpaper";
                  suggestedFileTail = ".jpg";
               } else {
                  suggestedFileBaseName = "wallpaper";
                  suggestedFileTail = photoFileName.substring(photoFileName.lastIndexOf("."));
               }
            } else {
               if (photoFileName == null || "".equals(photoFileName)) {
                  suggestedFileBaseName = "image";
                  suggestedFileTail = ".jpg";
               } else {
                  suggestedFileBaseName = photoFileName;
                  suggestedFileTail = photoFileTail;
               }
            }

            // create the storage folder if it doesn't exist
            File filePath;
            // FROYO and later use the public Pictures directory; older versions build the same
            // location by hand from the storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
               filePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                     File.separator + "King Cobra Wallpapes HD");
            } else { // older android versions
               filePath = new File(Environment.getExternalStorageDirectory()
                     + File.separator + "Pictures"
                     + File.separator + "King Cobra Wallpapes HD");
            }
            // mkdirs also creates any missing parent directories before the copy is written.
            if (!filePath.exists()) {
               filePath.mkdirs();
            }

            String path = filePath.getAbsolutePath();
            if (path != null) {
               path = uniqueFileUrl(path, suggestedFileBaseName, suggestedFileTail);
            }

            if (path != null) {
               result = Uri.parse(path);
               if (result != null) {
                  photoFile = new File(result.getPath());
               }
            }

            if (photoFile != null) {
               try {
                  // The asset is read through a file descriptor; on an IOException the partial copy
                  // is deleted, the failure is shown and the media scan is skipped.
                  AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(photoPath);
                  copyStream(assetFileDescriptor, photoFile);
                  // broadcast the change so the new file will be visible
                  // The scanner broadcast indexes the new file in MediaStore, which
                  // applyAsWallpaper queries right after this method returns.
                  final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                  this.sendBroadcast(intent);
               } catch (IOException e) {
                  e.printStackTrace();
                  photoFile.delete();
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
               }
            }
         }
      }

      return result;
   }

   /**
    * Copy the data from an assets file to a file
    *
    * @param sourceFile the asset to read
    * @param destFile the file to write
    * @throws IOException
    */
   private static void copyStream(AssetFileDescriptor sourceFile, File destFile) throws IOException {
      // Copies in 8 KB chunks until read returns -1. Errors are logged and rethrown so the caller
      // skips its media scan. Both streams are closed in finally, input first.
      InputStream is = null;
      OutputStream os = null;
      try {
         is = new BufferedInputStream(sourceFile.createInputStream());
         os = new BufferedOutputStream(new FileOutputStream(destFile));
         byte[] buffer = new byte[8192];
         int read;
         while (true) {
            read = is.read(buffer);
            if (read == -1) {
               break;
            }
            os.write(buffer, 0, read);
         }
      } catch (IOException e) {
         e.printStackTrace();
         throw e;
      } finally {
         try {
            if (is != null) {
               is.close();
            }
            if (os != null) {
               os.close();
            }
         } catch (IOException e) {
            e.printStackTrace();
            throw e;
         }
      }
   }

   /**
    * Get the path to a photo in the assets folder based on it's position in the gallery
    * @param position the gallery position
    * @return a string containing an Android asset URI
    */
   private String getPhotoPath(int position) {
      // Builds the asset-relative path folder/subfolder/file from the full-size photo array. The
      // adapter lists thumbnails from a different array, so both arrays must share order and
      // length for a grid position to map to the right photo. A position outside the array throws
      // ArrayIndexOutOfBoundsException.
      String[] photoFilesArray = getResources().getStringArray(R.array.Gallery188824_photo_files);
      String photoPath;
      if (!"".equals(photoFilesArray[position])) {  // it should never be ""
         photoPath = "Gallery188824" +
                  "/"
                  + "gallery_818453_622955_188824" +
                  "/"
                  + photoFilesArray[position];
      } else {
         photoPath = "";
      }
      return photoPath;
   }

   /**
    * Set a given photo as the installed wallpaper
    * Either the photo is streamed straight to the wallpaper manager, or a copy is
    * offered to other apps through a chooser.
    */
   private void applyAsWallpaper(int position) {
      // Returns at once when wallpapers are disabled, so neither the copy nor the direct stream
      // happens.
      if (!wallpaperEnabled) {
         return;
      }

      // Direct streaming is used only below GINGERBREAD, and only when CompatHelper does not
      // prefer a chooser. On GINGERBREAD and later the chooser flow always runs.
      boolean useBitmap = (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            && !CompatHelper.forceSetAsChooser();
      if (!useBitmap) { // use the share/chooser flow
         if (wallpaperEnabled) {
            String imageUrl = getPhotoPath(position);
            if (imageUrl != "") { // it should never be ""
               // wallpaperEnabled is true at this point, so the copy gets the "wallpaper" name.
               Uri localUrl = copyPhotoToGallery(position, wallpaperEnabled);
               File photoFile = new File(localUrl.getPath());
               String photoPath = photoFile.getAbsolutePath();

               // Looks up the MediaStore row whose DATA column equals the copied file's path. If
               // the scanner already indexed it, its id gives a content URI such as
               // .../images/media/42; otherwise a new row is inserted for the file when it exists.
               Cursor imageCursor = this.getContentResolver().query(
                     MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                     new String[] { MediaStore.Images.Media._ID },
                     MediaStore.Images.Media.DATA + "=? ",
                     new String[] { photoPath }, null);
               Uri mediaUri = null;
               if (imageCursor != null && imageCursor.moveToFirst()) {
                  int id = imageCursor.getInt(imageCursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                  mediaUri = Uri.withAppendedPath(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String
                              .valueOf(id));
               } else if (photoFile.exists()) {
                  ContentValues values = new ContentValues();
                  values.put(MediaStore.Images.Media.DATA, photoPath);
                  mediaUri = this.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
               }
               if (imageCursor != null) {
                  imageCursor.close();
               }

               if (mediaUri != null) {
                  final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                  intent.setDataAndType(mediaUri, "image/*");
                  intent.putExtra("mimeType", "image/*");
                  intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                  Intent chooser = Intent.createChooser(intent,
                        getString(R.string.set_as_chooser_title));
                  // NEW_TASK lets the chooser start in its own task.
                  chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                  this.getActivityTitleForAnalytics();
                  try {
                     this.startActivity(chooser);
                  } catch (ActivityNotFoundException e) {
                     // Used only when no activity can handle the chooser. Without a CompatHelper
                     // fallback, the asset is streamed straight to WallpaperManager.
                     if (CompatHelper.hasWallpaperFallback()) {
                        CompatHelper.showWallpaperFallback(this);
                     } else {
                        // nothing can take the image, so set the wallpaper directly
                        try {
                           try {
                              // The flag is raised before setStream so the wallpaper-changed
                              // broadcast produces the success toast; it is dropped again if the
                              // stream fails.
                              this.wallpaperChangePending = true;
                              InputStream in = this.getResources().getAssets().open(imageUrl);
                              try {
                                 WallpaperManager.getInstance(this).setStream(in);
                              } finally {
                                 in.close();
                              }
                              this.getActivityTitleForAnalytics();
                           } catch (IOException ex) {
                              this.wallpaperChangePending = false;
                              Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                           }
                        } catch (NullPointerException npe) {
                        }
                     }
                  }
               }
            }
         }
      }
      if (useBitmap) {
         // Direct path: the asset stream goes to WallpaperManager with no copy to storage and no
         // MediaStore entry.
         String photoPath = getPhotoPath(position);
         if (photoPath != "") { // it should never be ""
            try {
               this.wallpaperChangePending = true;
               AssetManager assetManager = this.getResources().getAssets();
               InputStream in = assetManager.open(photoPath);
               WallpaperManager wm = WallpaperManager.getInstance(this);
               try {
                  wm.setStream(in);
               } finally {
                  in.close();
               }
               this.getActivityTitleForAnalytics();
            } catch (IOException ex) {
               this.wallpaperChangePending = false;
               Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
         }
      }

   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                          int[] grantResults) {
      // Code 2 is the request issued from onContextItemSelected. A grant resumes applyAsWallpaper
      // with the remembered position, a denial does nothing, and other codes go to the base class.
      switch (requestCode) {
         case 2:  // required user permission response
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               applyAsWallpaper(selectedPosition);
            }
            break;
         default:  // outside codepath - pass to parent
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
   }

   private static String uniqueFileUrl(String path, String base, String tail) {
      String fileName = base + tail;

      File photoFile = new File(path, fileName);
      int i = 0;
      while (photoFile.exists()) {
         i++;
         fileName = base + i + tail;
         photoFile = new File(path, fileName);
      }

      return "file://" + path + File.separator + fileName;
   }

   /**
    * Receiver for changes to the system wallpaper
    */
   private final class WallpaperChangeReceiver extends BroadcastReceiver {

      private WallpaperChangeReceiver() {
      }

      @Override
      public final void onReceive(Context context, Intent intent) {
         // Changes made outside this screen leave the flag false, so they show no toast. Being an
         // inner class, the receiver reads and clears the activity's own flag.
         if (wallpaperChangePending) {
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            wallpaperChangePending = false;
         }
      }
   }

   /**
    * Adapter class for the recycler view that displays the gallery
    */
   public static final class PhotoAdapter extends RecyclerView.Adapter {
      /**
       * Supplies thumbnail views for the grid. Images come from the shared ImageCache, and taps
       * and long presses go to the given listener.
       */
      private final LayoutInflater inflater;
      private ImageCache imageCache = null;
      Resources res;
      String[] photoFiles;
      /**
       * The thumbnail index array sets both the item count and the file bound for each position.
       */
      int photoArrayId = R.array.Gallery188824_photo_index_files;
      private int thumbnailSize;
      private ItemClickListener clickListener;

      /**
       * Initialize the dataset, and image cache, by indicating the resources (Context)
       * with which the adapter is associated
       */
      public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
         inflater = LayoutInflater.from(context);
         // One cache instance is shared with the rest of the app rather than created per adapter.
         imageCache = ImageCache.getInstance(context);
         res = context.getResources();
         photoFiles = res.getStringArray(photoArrayId);
         this.thumbnailSize = thumbnailSize;
         this.clickListener = clickListener;
      }

      /**
       * ViewHolder for adapter to use
       */
      public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                                       implements View.OnClickListener, View.OnCreateContextMenuListener {
         ImageView thumbnail = null;
         private ItemClickListener clickListener;

         public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener imageClickListener) {
            super(itemView);

            clickListener = imageClickListener;
            itemView.setOnClickListener(this);
            // The context menu listener is attached only when at least one menu entry would exist.
            if (Gallery188824.wallpaperEnabled || Gallery188824.shareEnabled) {
               itemView.setOnCreateContextMenuListener(this);
            }
            thumbnail = itemView.findViewById(R.id.thumbnail);
            if (thumbnail != null) {
               // size the thumbnail square to fit the grid column
               ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
               thumbnail.setLayoutParams(params);
            }
         }

         @Override
         public final void onClick(View v) {
            if (clickListener != null) {
               // The position can be RecyclerView.NO_POSITION (-1) while the view is being
               // rebound; it is passed on unchanged.
               int position = getAdapterPosition();
               clickListener.onItemClick(position);
            }
         }

         @Override
         public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // The position becomes the menu item id, and onContextItemSelected reads it back with
            // getItemId; NO_POSITION sends the event to the base class.
            int position = getAdapterPosition();
            menu.setHeaderTitle(R.string.photo_context_menu_title);
            if (wallpaperEnabled) {
               // The group id picks the action: 1 for wallpaper and 3 for share, matching the
               // switch in onContextItemSelected.
               menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
            }
            if (shareEnabled) {
               menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
         }
      }


      @Override
      public final int getItemCount() {
         // The item count always equals the length of the thumbnail index array.
         return photoFiles.length;
      }

      @Override
      public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
         PhotoViewHolder itemHolder = (PhotoViewHolder) viewHolder;

         if (itemHolder != null) {
            if (itemHolder.thumbnail != null) {
               // Thumbnails live in the same asset folder as the full photos but use file names
               // from the index array.
               String imageUrl = "Gallery188824" + "/"+
                     "gallery_818453_622955_188824" + "/"+
                     photoFiles[position];
               ImageLoadCallback imageCallback = new ImageLoadCallback(itemHolder.thumbnail, imageUrl);
               // The tag records the URL the view is waiting for. It is cleared as soon as a
               // drawable is applied, so a recycled view does not keep a stale request.
               itemHolder.thumbnail.setTag(imageUrl);

               // When the cache returns a drawable at once it is shown immediately; otherwise the
               // view keeps its tag and current image while the callback is pending.
               BitmapDrawable drawable = imageCache.getDrawable(imageUrl, imageCallback);
               if (drawable != null) {
                  itemHolder.thumbnail.setImageDrawable(drawable);
                  itemHolder.thumbnail.setTag(null);
               }
            }
         }
      }

      @Override
      public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
         // We have to create custom holder here to implement the click and context menu events
         // attachToRoot is false because RecyclerView attaches item views itself.
         View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup,  false);
         return new PhotoViewHolder(itemView, thumbnailSize, clickListener);
      }
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      return super.onOptionsItemSelected(item);
   }

   @Override
   public boolean onContextItemSelected(MenuItem item) {
      int position = item.getItemId();
      // An item id of NO_POSITION comes from a view with no adapter position, so the event goes
      // to the base class.
      if (position == RecyclerView.NO_POSITION) {
         return super.onContextItemSelected(item);
      }

      int group = item.getGroupId();
      Intent intent = null;
      switch (group) {
         case 1:
            if (wallpaperEnabled) {
               // Request code and position are saved before any prompt so the async permission
               // result can resume the same photo.
               pendingPermissionCode = 2;
               selectedPosition = position;
               // Write permission is checked because the chooser flow copies the photo into public
               // storage.
               int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
               if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                  applyAsWallpaper(position);
               } else { // the code will continue in the onRequestPermissionsResult method
                  // When a rationale is due, a dialog explains the request; its positive button
                  // asks for the permission with pendingPermissionCode and its negative button
                  // does nothing.
                  if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                     String message = getString(R.string.file_save_permission_request);
                     DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                           switch (which) {
                              case DialogInterface.BUTTON_POSITIVE:  // set button
                                 ActivityCompat.requestPermissions(Gallery188824.this,
                                       new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                       pendingPermissionCode);
                                 break;
                              case DialogInterface.BUTTON_NEGATIVE: // Cancel button
                                 break;
                           }
                        }
                     };
                       new android.support.v7.app.AlertDialog.Builder(this)
                             .setMessage(message)
                             .setPositiveButton(android.R.string.ok, listener)
                             .setNegativeButton(android.R.string.cancel, listener)
                             .create()
                             .show();

                  } else {  // request the permission data request for the security settings
                     ActivityCompat.requestPermissions(this,
                           new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                  }
               }
            }
            // The wallpaper group always consumes the event, even when wallpapers are disabled.
            break;

         case 2:
            // Group 2 is consumed with no action.
            break;

         case 3:
            if (shareEnabled) {
               intent = new Intent(Intent.ACTION_SEND);
               intent.setType("image/jpeg");
               String photoPath = getPhotoPath(position);
               if (photoPath != "") { // it should never be ""
                  intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.syleto.king.cobra.wallpapers.hd.provider.FileAssetProvider/" + photoPath));
                  intent = Intent.createChooser(intent, getString(R.string.share_using));
               } else {
                  intent = null;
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
   public void onBackPressed() {
      super.onBackPressed();
   }

   @Override
   protected boolean isParentReachable() {
      // Asks the shared NavigationHelper, keyed by "material", whether the parent screen can be
      // reached.
      return parentNavigation.isParentReachable(this, "material");
   }

   @Override
   public String[] getParentClassNamesArray() {
      // Parent activity class names come from a resource array.
      return getResources().getStringArray(R.array.activity_000_classes);
   }

   @Override
   protected String getActivityTitleForAnalytics() {
      return getString(R.string.Gallery188824_activity_title);
   }

   @Override
   protected String getActivityTypeForAnalytics() {
      // A fixed type label reported alongside the title.
      return "Photo Index";
   }

   @Override
   protected void onPause() {
      super.onPause();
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
   public void onDestroy() {
      super.onDestroy();
      // Pairs with the registration in onCreate; unregistering a receiver that was never
      // registered throws IllegalArgumentException.
      unregisterReceiver(wallpaperChangeReceiver); // the receiver is registered in onCreate
   }

   @SuppressWarnings("deprecation")
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
      this.registerReceiver(wallpaperChangeReceiver, intentFilter);

      // Resolved only on first creation, while the field still holds -1.
      if (defaultLayoutType == -1) {
         defaultLayoutType = LayoutPolicy.getDefaultLayoutType(this);
      }

      setToolbarTitle(R.string.Gallery188824_activity_title);

      recyclerView = findViewById(R.id.recycler);
      if (recyclerView != null) {
         Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
         // Each thumbnail starts at a third of the shorter side, and the column count is rounded
         // up to cover the width. For 1920x1080: min(640, 360) = 360, 1920/360 = 5 < 5.33 so 6
         // columns, and the final size is 1920/6 = 320. For 1080x1920: 360, exactly 3 columns,
         // size 360.
         thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
         columnCount = (display.getWidth() / thumbnailSize);
         if (columnCount < ((double) display.getWidth() / thumbnailSize)) {
            columnCount++;
         }
         // Recomputed from the column count so the columns span the display width, apart from any
         // integer-division remainder.
         thumbnailSize = display.getWidth() / columnCount;

         // Fixed size holds because every item is the same square thumbnail.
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
         photoAdapter = new Gallery188824.PhotoAdapter(this, thumbnailSize, this);
         if (layoutType == 1) {
            // A spacing of 4.0 is added between grid cells only; the list layout gets none.
            recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
         }
         recyclerView.setAdapter(photoAdapter);
      }

      final LinearLayout adContainer = findViewById(R.id.contentAdLayout);
      // The ad container is handed to AdLoader once the layout is in place.
      AdLoader.loadAd(this, adContainer, AdPlacement.CONTENT);
   }

   @Override
   public void onDelayedAdLoad() {
      // A delayed load refills the same container in the same way as onCreate.
      super.onDelayedAdLoad();
      LinearLayout adContainer = findViewById(R.id.contentAdLayout);
      AdLoader.loadAd(this, adContainer, AdPlacement.CONTENT);
   }

   @Override
   protected boolean getHandleCustomWindowColor() {
      return false;
   }

   @Override
   protected boolean isToolbarEnabled() {
      return true;
   }

   @Override
   protected boolean isDetailActivity() {
      return false;
   }

   @Override
   protected void setContentView() {
      // Supplies the layout that must contain the recycler and contentAdLayout views that onCreate
      // looks up.
      setContentView(R.layout.photo_index_main);
   }
}
