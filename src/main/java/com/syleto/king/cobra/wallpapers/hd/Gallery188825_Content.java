package com.syleto.king.cobra.wallpapers.hd;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Detail screen that pages through the gallery's bundled photo assets and offers share, caption
 * toggle and set-as-wallpaper actions for the photo currently shown.
 */
public class Gallery188825_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
	PageAdapter pagerAdapter;
	PhotoViewPager pager;
	int selectedIndex = -1;
	private boolean restoreIndexEnabled = true;
	private boolean wallpaperEnabled = !DebugFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
	private boolean wallpaperPending = false;
	private boolean captionState = captionsEnabled;
	private static AndromoActivity.NavigationHelper helper = new AndromoActivity.NavigationHelper();

	private ImageCache imageCache = null;

	private final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(final Context context, final Intent intent) {
			// A wallpaper change from any source is ignored unless this screen started a
			// set-wallpaper call, so the success toast appears once per request and the flag is
			// then cleared.
			if (Gallery188825_Content.this.wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				Gallery188825_Content.this.wallpaperPending = false;
			}
		}
	}

	/**
	 * Copies the photo asset into the public pictures folder of the device
	 *
	 * @param index Asset index
	 * @param forWallpaper Whether this asset will be used as device wallpaper
	 * @return URI pointing to the file in the android file system
	 */
	private Uri copyAssetToGallery(final int index, final boolean forWallpaper) {
		// Check whether asset path is valid
		String assetPath = getPhotoPath(index);
		if (assetPath == "") return null;

		// Extract the url and check validity
		Uri assetUri = Uri.parse(assetPath);
		if (assetUri == null) return null;

		// Separate the file name and extension and choose a default
		// in case it's not detectable
		String fileName = assetUri.getLastPathSegment();
		String extension = fileName.substring(fileName.lastIndexOf("."));
		if (forWallpaper) {
			if (fileName != null && !"".equals(fileName)) {
				extension = fileName.substring(fileName.lastIndexOf("."));
				fileName = "wallpaper";
			}
			else {
				fileName = "wallpaper";
				extension = ".jpg";
			}
		} else {
			if (fileName == null || "".equals(fileName)) {
				fileName = "image";
				extension = ".jpg";
			}
		}

		// Define the target directory to store the file
		File picturesFolder = null;
		// From Froyo on, the platform's public Pictures directory is used. Older versions build
		// the same path by hand under external storage.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			picturesFolder = new File( Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),File.separator + "King Cobra Wallpapes HD");
		}
		else {
			picturesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "King Cobra Wallpapes HD");
		}

		// Ensure that this directory exists
		if (!picturesFolder.exists()) {
			picturesFolder.mkdirs();
		}

		// Determine the complete path of the target file
		String targetPath = picturesFolder.getAbsolutePath();
		if (targetPath != null) {
			targetPath = uniqueFileUri(targetPath, fileName, extension);
		}

		// Save the file
		Uri targetUri = null;
		File targetFile = null;
		if (targetPath != null) {
			targetUri = Uri.parse(targetPath);
			if (targetUri != null) {
				targetFile = new File(targetUri.getPath());
			}
		}
		if (targetFile != null) {
			try {
				copyStream(getResources().getAssets().openFd(assetPath), targetFile);

				// Inform the software about the newly added file.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
			} catch (IOException e) {
				e.printStackTrace();
				targetFile.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}

		return targetUri;
	}

	private static String uniqueFileUri(String targetFolder, String name, String extension) {
		String fileName = name + extension;
		File file = new File(targetFolder, fileName);
		int count = 0;
		while (file.exists()) {
			count++;
			fileName = name + count + extension;
			file = new File(targetFolder, fileName);
		}
		return "file://" + targetFolder + File.separator + fileName;
	}

	/**
	 * Copies the whole asset into the target file in 8192-byte chunks. Both streams are closed in
	 * the finally block. An IOException from either the copy or the close is logged and then
	 * rethrown to the caller.
	 */
	private static void copyStream(AssetFileDescriptor source, File target) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			byte[] buffer = new byte[8192];
			inputStream = new BufferedInputStream(source.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(target));
			int read;
			// read returns -1 at end of stream. Only the bytes actually read are written, so a
			// short last chunk is not padded.
			while ((read = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Requests the storage permission if it hasn't been granted yet, then sets the current photo as wallpaper.
	 */
	private void requestStoragePermissionThenSet() {
		// Writing the photo to external storage needs the storage permission.
		permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Permission is not granted but we should show a rationale dialog first
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// Show an explanation to the user *asynchronously* -- don't block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.
				String message = getString(R.string.file_save_permission_request);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int id) {
						if (id != DialogInterface.BUTTON_POSITIVE) return;
						ActivityCompat.requestPermissions(Gallery188825_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int id) {
						if (id != DialogInterface.BUTTON_POSITIVE) return;
						ActivityCompat.requestPermissions(Gallery188825_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
					}
				});
				builder.create().show();
			} else {
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);

				// The permission callback is called asynchronously. We can
				// continue with set as wallpaper flow in onRequestPermissionsResult.
			}
		}
		// Permission has already been granted
		else {
			// Permission is already granted, so the wallpaper is set at once for the page
			// currently shown.
			setAsWallpaper(pager.getCurrentItem());
		}
	}

	@Override
	public final void onPageScrollStateChanged(final int state) {}

	/**
	 * During a swipe, both the page being left and the page coming in get the current caption
	 * state, so the neighbour matches when it slides into view.
	 */
	@Override
	public final void onPageScrolled(final int position, final float offset, final int offsetPixels) {
		updateFragment(position, captionState, false);
		updateFragment(position + 1, captionState, false);
	}

	@Override
	public final void onPageSelected(final int position) {
		// The view tied to the previous page is cleared before the new page's captions are
		// refreshed.
		pager.activeView = null;
		updateFragment(position, captionState, false);
	}

	/**
	 * Positions outside the adapter range are ignored. This lets callers pass position + 1 on the
	 * last page without checking first. instantiateItem returns the fragment already held for that
	 * page when there is one.
	 */
	private void updateFragment(final int position, final boolean visible, final boolean animate) {
		if (position < 0 || position >= pagerAdapter.getCount()) return;
		PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
		if (fragment != null) {
			fragment.setCaptionsVisible(visible, animate);
		}
	}

	public final class PageAdapter extends FragmentStatePagerAdapter {
		public PageAdapter(final FragmentManager fm) {
			super(fm);
		}

		/**
		 * Fragments are held only weakly, keyed by page position, so the adapter never keeps a
		 * destroyed page's fragment alive. Entries may still exist after their fragment has been
		 * collected.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		@Override
		public final Fragment getItem(final int position) {
			// Grab the resources for this application and fetch all the data.
			Resources res = getResources();
			if (res == null) return null;
			String[] files = res.getStringArray(R.array.Gallery188825_photo_files);
			String[] titles = res.getStringArray(R.array.Gallery188825_photo_titles);
			String[] captions = res.getStringArray(R.array.Gallery188825_photo_captions);

			// If we couldn't find the data, return null.
			if (files == null || titles == null || captions == null) return null;

			// Return an instance of the photo viewer fragment for the given position
			return PhotoViewerFragment.newInstance("Gallery188825/gallery_818453_622955_188825/" + files[position], titles[position], captions[position], captionState, imageCache);
		}

		@Override
		public final int getCount() {
			// The page count comes only from the files array, so the titles and captions arrays
			// must have at least this many entries.
			String[] files = getResources().getStringArray(R.array.Gallery188825_photo_files);
			return files.length;
		}

		@Override
		public final void destroyItem(final ViewGroup container, final int position, final Object object) {
			super.destroyItem(container, position, object);

			// Remove the reference to the fragment from the page adapter
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null) {
				ref.clear();
			}
		}

		@Override
		public final Object instantiateItem(final ViewGroup container, final int position) {
			Object obj = super.instantiateItem(container, position);
			if (obj != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) obj;

				// Add a reference to the fragment
				WeakReference<Fragment> ref = fragmentRefs.get(position);
				if (ref != null) {
					ref.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return obj;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			// Remove caption toggle menu item if captions are disabled.
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled) {
			// Add share action button
			MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Load the ad into the content ad container
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout, AdPlacement.CONTENT);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

			case R.id.set_as_wallpaper:
				requestStoragePermissionThenSet();
				return true;

			case R.id.share:
				Intent intent = createShareIntent(pager.getCurrentItem());
				startActivity(intent);
				return true;

			case R.id.captions:
				// The current page is refreshed with animation. Other live
				// cached pages get the new state quietly, and pages no longer alive pick it up
				// when they are recreated from captionState.
				captionState = !captionState;
				int currentItem = pager.getCurrentItem();
				updateFragment(currentItem, captionState, true);
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					// Only update fragments that are still alive
					Fragment cachedFragment = null;
					WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
					if (ref != null) {
						cachedFragment = ref.get();
					}
					PhotoViewerFragment fragment = (PhotoViewerFragment) cachedFragment;
					if (i != currentItem && fragment != null) {
						fragment.setCaptionsVisible(captionState, false);
					}
				}
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private Intent createShareIntent(int index) {
		Intent result = null;
		if (shareEnabled) {
			String assetPath = getPhotoPath(index);
			result = new Intent(Intent.ACTION_SEND);
			result.setType("image/jpeg");
			if (assetPath != "") {
				result.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.syleto.king.cobra.wallpapers.hd.provider.FileAssetProvider/" + assetPath));
			} else {
				result = null;
			}
			if (result != null) {
				// Provide a custom chooser title
				result = Intent.createChooser(result, getString(R.string.share_using));
			}
		}
		return result;
	}

	/**
	 * Returns the prefixed asset path, or an empty string when the index is outside the files
	 * array or its entry is empty. Callers treat an empty result as "no photo".
	 */
	private String getPhotoPath(int index) {
		String prefix = "Gallery188825/gallery_818453_622955_188825/";
		String assetPath = "";
		String[] assetPaths = getResources().getStringArray(R.array.Gallery188825_photo_files);
		if (index >= 0 && index < assetPaths.length && !"".equals(assetPaths[index])) {
			assetPath = prefix + assetPaths[index];
		}
		return assetPath;
	}

	private void setAsWallpaper(int index) {
		if (wallpaperEnabled) {
			// On Gingerbread and later, or when a chooser is forced, the photo is copied to the
			// gallery and offered through an ACTION_ATTACH_DATA chooser. Older versions write the
			// asset straight to WallpaperManager.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || CompatHelper.forceSetAsChooser()) {
				if (wallpaperEnabled) {
					// Check whether asset path is valid
					String assetPath = getPhotoPath(index);
					if (assetPath == "") return;

					// Copy the asset to a file in the photo gallery
					Uri wallpaperUri = copyAssetToGallery(index, wallpaperEnabled);
					File targetFile = new File(wallpaperUri.getPath());
					String targetFileString = targetFile.getAbsolutePath();

					// Get the photo URI for the target image file saved to the gallery
					ContentResolver contentResolver = getContentResolver();
					// Looks up the MediaStore row for the copied file by its absolute path. The
					// media scanner may not have indexed the file yet, so when no row is found,
					// one is inserted for the file if it exists on disk.
					Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
						MediaStore.Images.Media.DATA + "=? ", new String[] {targetFileString}, null);
					if (cursor != null && cursor.moveToFirst()) {
						int photoId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(photoId));
					} else {
						if (targetFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, targetFileString);
							wallpaperUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						} else {
							wallpaperUri = null;
						}
					}
					if (cursor != null) {
						cursor.close();
					}

					if (wallpaperUri != null) {
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(wallpaperUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						// Receiving apps are given read and write access to the MediaStore URI.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						// Starts the chooser in a new task.
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						// Send analytics info for the set as wallpaper intent
						getActivityTitleForAnalytics();

						try {
							startActivity(chooser);
						} catch (ActivityNotFoundException e) {
							// When no app can handle the chooser, a device-specific fallback is
							// tried first, and only then WallpaperManager.
							if (CompatHelper.hasWallpaperFallback()) {
								CompatHelper.showWallpaperFallback(this);
							} else {
								// If there was no wallpaper setting facility available, try using the default wallpaper facility.
								try {
									// Check whether asset path is valid
									if (assetPath != "") {
										// Set the wallpaper stream on the device. The wallpaper source is an
										// asset contained in this application.
										try {
											// Open the asset file and use it to set the device wallpaper
											wallpaperPending = true;
											InputStream inputStream = getResources().getAssets().open(assetPath);
											WallpaperManager manager = WallpaperManager.getInstance(this);
											try {
												manager.setStream(inputStream);
											} finally {
												inputStream.close();
											}

											// Send analytics info for the set as wallpaper intent
											getActivityTitleForAnalytics();

										} catch (IOException e2) {
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException e2) {
								}
							}
						}
					}
				}
			} else {
				// Check whether asset path is valid
				String assetPath = getPhotoPath(index);
				if (assetPath == "") return;

				// Set the wallpaper stream on the device. The wallpaper source is an asset
				// contained in this application.
				try {
					// Open the asset file and use it to set the device wallpaper
					wallpaperPending = true;
					InputStream inputStream = getResources().getAssets().open(assetPath);
					WallpaperManager manager = WallpaperManager.getInstance(this);
					try {
						manager.setStream(inputStream);
					} finally {
						inputStream.close();
					}

					// Send analytics info for the set as wallpaper intent
					getActivityTitleForAnalytics();

				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}
			}
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Construct the main app.
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery188825_activity_title);

		// Restore state
		captionState = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;

		// Initialize fields
		imageCache = ImageCache.getInstance(this);

		// Register a broadcast receiver for wallpaper change events
		IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the receiver lives for the whole life
		// of this activity.
		registerReceiver(wallpaperChangeReceiver, wallpaperChangeFilter);

		// Create the page adapter.
		pagerAdapter = new PageAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);

		// Set a nice uniform padding between photo views.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		pager.setPageMargin(padding);

		// Attach the adapter to the view pager.
		pager.setAdapter(pagerAdapter);

		// Set the orchestrator of page change events.
		pager.setOnPageChangeListener(this);

		// The launching intent may carry the page to open on. -1 means none, and the pager then
		// stays on page 0. The jump is made without animation.
		if (restoreIndexEnabled) {
			// Restore the original gallery index, if any.
			int index = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				index = extras.getInt("index_position", -1);
			}
			if (index != -1) {
				pager.setCurrentItem(index, false);
			}
		}

		// Initialize advertising
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout, AdPlacement.CONTENT);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery188825_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperChangeReceiver);
	}

	// Request code for the storage permission request
	private int permissionRequestCode;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the storage request this screen makes is handled here. Any other request code is
		// passed to the superclass.
		if (requestCode != 2) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		// An empty result array means the request was cancelled, which is treated as a denial.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			setAsWallpaper(pager.getCurrentItem());
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			// The group id tells the items apart in onContextItemSelected: 1 is wallpaper and 3 is
			// share. Group 2 (save) is never added here.
			menu.add(1, Menu.NONE, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, Menu.NONE, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int currentIndex = pager.getCurrentItem();
		if (currentIndex != -1) {
			switch (item.getGroupId()) {
				case 1:	// Set as wallpaper
					if (wallpaperEnabled) {
						requestStoragePermissionThenSet();
					}
					break;
				case 2:	// Save
					break;
				case 3:	// Share
					if (shareEnabled) {
						Intent intent = createShareIntent(currentIndex);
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
		return super.onContextItemSelected(item);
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
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			savedInstanceState.putBoolean("CaptionState", captionState);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Read before the superclass restores the pager's fragments, so recreated pages see
			// the restored caption state.
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return helper.isParentReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * Swaps the unpinned detail styles for their pinned counterparts. Any other style is returned
	 * unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int resId = super.getDetailOverridesResId();
		switch (resId) {
			case R.style.DetailOverrides_UnpinnedWithBackgroundImage: resId = R.style.DetailOverrides_PinnedWithBackgroundImage; break;
			case R.style.DetailOverrides_UnpinnedNoImage: resId = R.style.DetailOverrides_PinnedNoImage; break;
			default: break;
		}
		return resId;
	}
}
