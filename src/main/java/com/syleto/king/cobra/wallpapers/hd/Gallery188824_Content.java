/*
 * Shows the photos bundled in the app's assets in a swipeable pager, with caption toggling,
 * sharing and setting a photo as the wallpaper. Photo file names, titles and captions come from
 * three parallel string arrays, and the pager adapter turns each position into a viewer fragment.
 * The adapter keeps a weak reference to each fragment, so caption visibility can be pushed to
 * pages that are still alive. Setting the wallpaper goes from a menu item to the storage
 * permission check, then to setPhotoAsWallpaper. There the asset is either streamed straight into
 * WallpaperManager, or copied to public Pictures storage and offered through an attach-data
 * chooser. A receiver registered in onCreate and unregistered in onDestroy shows a success toast
 * when wallpaperSetPending is set, and caption visibility survives recreation through the saved
 * instance state.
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
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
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

public class Gallery188824_Content extends AndromoActivity implements ViewPager.OnPageChangeListener
{
	PhotoViewPager pager;
	PhotoPagerAdapter pagerAdapter;
	
	int selectedIndex = -1;
	
	/**
	 * When true, onCreate opens the pager at the page given by the "index_position" intent extra.
	 */
	private boolean restorePosition = true;
	/**
	 * Read once, when the activity is constructed. It gates the context menu entry, the options
	 * menu item and both wallpaper paths in setPhotoAsWallpaper.
	 */
	private boolean setAsWallpaperEnabled = !DebugFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	/**
	 * Gives the caption state on a fresh start with no saved state, and decides whether the
	 * captions menu item is kept.
	 */
	private boolean captionsEnabled = true;
	
	/**
	 * Being a FragmentStatePagerAdapter, it may destroy off-screen fragments and keep only their
	 * saved state, so pages can come and go while the user swipes.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Keyed by page position. Entries are cleared but never removed, so a lookup may return
		 * null or a reference whose get() is null, and callers must check both.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
		
		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);
			
			// Clearing the reference here makes the caption loop in onOptionsItemSelected skip
			// pages that are no longer attached.
			WeakReference<Fragment> fragRef = fragmentRefs.get(position);
			if(fragRef != null)
			{
				fragRef.clear();
			}
		}
		
		@Override
		public final int getCount()
		{
			// The page count is the length of the file array, so the title and caption arrays must
			// have at least as many entries, or getItem indexes past their end.
			return getResources().getStringArray(R.array.Gallery188824_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position)
		{
			Fragment fragment = null;
			
			Resources res = getResources();
			if(res != null)
			{
				String[] photoFiles = res.getStringArray(R.array.Gallery188824_photo_files);
				String[] photoTitles = res.getStringArray(R.array.Gallery188824_photo_titles);
				String[] photoCaptions = res.getStringArray(R.array.Gallery188824_photo_captions);
				if((photoFiles != null) && (photoTitles != null) && (photoCaptions != null))
				{
					// This asset prefix must match the one in getPhotoPath. The fragment gets the
					// current captionsVisible value and the shared imageCache, so pages built
					// later start in the current caption state; imageCache must already be set in
					// onCreate.
					fragment = PhotoViewerFragment.newInstance("Gallery188824/gallery_818453_622955_188824/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsVisible, imageCache);
				}
			}
			
			return fragment;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			// Returns the fragment already added for this position, or builds one through getItem.
			// That is why applyFragmentState can call this method just to look a page up.
			Object fragment = super.instantiateItem(container, position);
			
			if(fragment != null)
			{
				// The cast holds because getItem only creates PhotoViewerFragment instances.
				PhotoViewerFragment pvf = (PhotoViewerFragment) fragment;
				WeakReference<Fragment> fragRef = fragmentRefs.get(position);
				if(fragRef != null)
				{
					fragRef.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(pvf));
			}
			
			return fragment;
		}
	}

	/**
	 * Set to 2 in ensureStoragePermission. onRequestPermissionsResult compares against the literal
	 * 2, so the two values must stay equal.
	 */
	private int storagePermissionRequestCode;
	private Uri exportPhotoToStorage(int photoIndex, boolean isForWallpaper)
	{
		Uri photoUri = null;
		
		String photoFile = getPhotoPath(photoIndex);
		
		if(photoFile != "")
		{
			photoUri = Uri.parse(photoFile);
			if(photoUri != null)
			{
				File destFile = null;
				
				String lastSegment = photoUri.getLastPathSegment();
				
				// The extension keeps its dot: for "a.png", lastIndexOf gives 1 and the substring
				// is ".png".
				String extension = lastSegment.substring(lastSegment.lastIndexOf("."));
	
				String fileName = lastSegment;
				
				if(isForWallpaper)
				{
					if((lastSegment != null) && (!"".equals(lastSegment)))
					{
						extension = lastSegment.substring(lastSegment.lastIndexOf("."));
						
						fileName = "wallpaper";
					}
					else
					{
						fileName = "wallpaper";
						extension = ".jpg";
					}
				}
				else
				{
					if((lastSegment != null) && (!"".equals(lastSegment)))
					{
						// Leave fields as they are
					}
					else
					{
						fileName = "image";
						extension = ".jpg";
					}
				}
				
				File destDir;
				// Below API 8 there is no getExternalStoragePublicDirectory, so the Pictures path
				// is built by hand under the external storage root.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), (File.separator + "King Cobra Wallpapes HD"));
				}
				else
				{
					destDir = new File((Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "King Cobra Wallpapes HD"));
				}
				if(!destDir.exists())
				{
					destDir.mkdirs();
				}
				
				String absolutePath = destDir.getAbsolutePath();
				
				// Picks a file name that does not exist yet, so earlier exports are never
				// overwritten.
				String destFileUri = absolutePath != null ? uniqueFileUri(absolutePath, fileName, extension) : null;
				
				if(destFileUri != null)
				{
					photoUri = Uri.parse(destFileUri);
					if(photoUri != null)
					{
						String path = photoUri.getPath();
						destFile = new File(path);
					}
				}
				else
				{
					photoUri = null;
				}
	
				if((destFile != null))
				{
					try
					{
						// openFd needs the asset stored uncompressed in the APK; otherwise it
						// throws, which lands in the IOException handler below.
						AssetFileDescriptor afd = getResources().getAssets().openFd(photoFile);
						copyAssetToFile(afd, destFile);
						// Asks the media scanner to index the new file, so it can get the
						// MediaStore row that setPhotoAsWallpaper looks up. Scanning runs
						// asynchronously, so that row may not exist yet when the lookup runs.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
					}
					catch(IOException e)
					{
						e.printStackTrace();
						destFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		
		return photoUri;
	}

	private static String uniqueFileUri(String directory, String fileName, String extension)
	{
		String name = fileName + extension;
		File f = new File(directory, name);
		int n = 0;
		while(f.exists())
		{
			n += 1;
			name = fileName + n + extension;
			f = new File(directory, name);
		}
		return "file://" + directory + File.separator + name;
	}

	/**
	 * Used only by the wallpaper actions. When the permission is already granted, the current page
	 * is set at once. Otherwise the flow continues in onRequestPermissionsResult after the user
	 * answers.
	 */
	private void ensureStoragePermission()
	{
		// Request the storage permission if it has not been granted yet
		storagePermissionRequestCode = 2;
		if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				// If the user has denied the permission once before, supply a rationale
				String rationale = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
				{
					@Override
					public final void onClick(DialogInterface dialog, int which)
					{
						switch(which)
						{
						// Any button other than the positive one dismisses the dialog without
						// asking for the permission.
						case DialogInterface.BUTTON_POSITIVE:
							// Uses the field, which was set to 2 above, so the result reaches the
							// wallpaper branch of onRequestPermissionsResult.
							ActivityCompat.requestPermissions(Gallery188824_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, storagePermissionRequestCode);
							break;
						default:
							break;
						}
					}
				};
				new AlertDialog.Builder(this)
					.setMessage(rationale)
					.setPositiveButton(android.R.string.ok, listener)
					.setNegativeButton(android.R.string.cancel, listener)
					.create()
					.show();
			}
			else
			{
				ActivityCompat.requestPermissions(Gallery188824_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
			}
		}
		else
		{
			setPhotoAsWallpaper(pager.getCurrentItem());
		}
	}

	/*
     * This callback will be triggered in response to requesting permissions 
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
    {
    	// Any other request code is left to the superclass; 2 is the code both permission requests
    	// in ensureStoragePermission use.
    	if(requestCode != 2) 
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
    	
    	// grantResults can be empty when the request is interrupted. A denial or an empty result
    	// does nothing at all.
    	if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
    	{
    		// Uses the page that is current when the result arrives.
    		setPhotoAsWallpaper(pager.getCurrentItem());
    	}
    }
	
    /*
     * Back button uses the default behavior
     */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/*
	 * Execute actions based on the context menu item selected
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int position = pager.getCurrentItem();
		if(position != -1)
		{
			// The group ids 1 and 3 are the ones onCreateContextMenu adds. Both items use
			// Menu.NONE as their item id, so the group is the only thing that tells them apart.
			// Group 2 is consumed without any action.
			switch(item.getGroupId())
			{
			// Set the wallpaper for the device
			case 1:
				if(setAsWallpaperEnabled)
				{
					ensureStoragePermission();
				}
				break;
				
			case 2:
				break;
				
			// Share the current photo
			case 3:
				if(shareEnabled)
				{
					// May be null when the page has no asset path or sharing is off.
					Intent intent = createShareIntent(position);
					if(intent != null)
					{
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

	/*
	 * Execute actions based on the menu item selected
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
		// Toggle Captions
		case R.id.captions:
			// The current page animates its change; every other live page is updated without
			// animation.
			captionsVisible = !captionsVisible;
			int currentItem = pager.getCurrentItem();
			
			applyFragmentState(currentItem, captionsVisible, true);
			
			// Pages with no live fragment are skipped. Those built later pick up captionsVisible
			// through getItem.
			for(int fi = 0; fi < pagerAdapter.getCount(); ++fi)
			{
				Fragment fragment = null;
				WeakReference<Fragment> fragRef = pagerAdapter.fragmentRefs.get(fi);
				if(fragRef != null)
				{
					fragment = fragRef.get();
				}
				PhotoViewerFragment pvf = (PhotoViewerFragment) fragment;
				if((fi != currentItem) && (pvf != null))
				{
					pvf.setCaptionsVisible(captionsVisible, false);
				}
			}
			return true;
			
		// Set the wallpaper for the device
		case R.id.set_as_wallpaper:
			ensureStoragePermission();
			return true;
			
		// Share the current photo
		case R.id.share:
		{
			// Opens a chooser that shares the current page's photo.
			startActivity(createShareIntent(pager.getCurrentItem()));
		}
		return true;
		
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * The range check lets onPageScrolled pass position + 1 on the last page without asking the
	 * adapter for a page that does not exist. Looking the page up through instantiateItem may
	 * create its fragment.
	 */
	private void applyFragmentState(int position, boolean fragmentCaptionsVisible, boolean animate)
	{
		if((position >= 0) && (position < pagerAdapter.getCount()))
		{
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if(fragment != null)
			{
				fragment.setCaptionsVisible(fragmentCaptionsVisible, animate);
			}
		}
	}
	
	/**
	 * Copies in 8 KB chunks until read returns -1, then closes both streams in finally. An
	 * IOException is logged and rethrown, and exportPhotoToStorage then deletes the destination
	 * file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File destFile) throws IOException
	{
		OutputStream destStream = null;
		InputStream sourceStream = null;
		try
		{
			byte[] data = new byte[8192];
	        int count = -1;
	        sourceStream = new BufferedInputStream(afd.createInputStream());
		    destStream = new BufferedOutputStream(new FileOutputStream(destFile));
		    while((count = sourceStream.read(data)) != -1) 
	        {
		    	destStream.write(data, 0, count);
		    }
		}
		catch(IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if(sourceStream != null)
				{
					sourceStream.close();
				}
				if(destStream != null)
				{
					destStream.close();
				}
			}
			catch(IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery188824_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected int getDetailOverridesResId()
	{
		// The two unpinned styles are mapped to their pinned forms; any other style is returned
		// unchanged.
		int resId = super.getDetailOverridesResId();
		if(resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if(resId == R.style.DetailOverrides_UnpinnedNoImage)
		{
			resId = R.style.DetailOverrides_PinnedNoImage;
		}
		return resId;
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return this.activityHelper.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	/*
	 * Reads the caption state from savedInstanceState and the
	 * initial photo index from the intent extras
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setToolbarTitle(R.string.Gallery188824_activity_title);
		
		// A recreated activity uses the saved flag (defaulting to true); a fresh start uses
		// captionsEnabled.
		captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean(CAPTION_STATE_KEY, true) : captionsEnabled;
		imageCache = ImageCache.getInstance(this);
		
		IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Must stay paired with unregisterReceiver in onDestroy. Unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		registerReceiver(wallpaperChangeReceiver, wallpaperChangeFilter);
		
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
	
		pager = findViewById(R.id.pager);
		
		// Converts 16 dp to pixels; at a display density of 2.0 this gives a 32 px gap between
		// pages.
		pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		
		if(restorePosition)
		{
			int newIndex = -1;
			Bundle bundle = getIntent().getExtras();
			if(bundle != null)
			{
				// Without the extra, the default -1 leaves the pager on page 0.
				newIndex = bundle.getInt("index_position", -1);
			}
			if(newIndex != -1)
			{
				// false jumps straight to the page without smooth scrolling.
				pager.setCurrentItem(newIndex, false);
			}
		}
		
		// The same ad slot is loaded again in onDelayedAdLoad.
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, view, menuInfo);
		
    	menu.setHeaderTitle(R.string.photo_context_menu_title);
    	if(setAsWallpaperEnabled)
    	{
    		// The group ids here are read back through getGroupId in onContextItemSelected.
    		menu.add(1, Menu.NONE, 0, R.string.photo_context_menu_wallpaper);
    	}
    	if(shareEnabled)
    	{
    		menu.add(3, Menu.NONE, 0, R.string.photo_context_menu_share);
    	}
	}
	
	/*
	 * Create options menu based on the XML layout:
	 * 		photo_viewer_options_menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		
		if(menu != null)
		{
			if(!captionsEnabled)
			{
				menu.removeItem(R.id.captions);
			}
			if(!setAsWallpaperEnabled)
			{
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		
		if(shareEnabled)
		{
			// Added in code rather than inflated, but with the R.id.share id, so
			// onOptionsItemSelected handles it like an inflated item.
			MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if(shareItem != null)
			{
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		unregisterReceiver(wallpaperChangeReceiver);
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// While the user drags, the visible page and the one to its right both get the current
		// caption state, so the page sliding in already matches.
		applyFragmentState(position, captionsVisible, false);
		applyFragmentState(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int position)
	{
		pager.activeView = null;
		applyFragmentState(position, captionsVisible, false);
	}

	@Override
	protected void onPause()
	{	
		super.onPause();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if(savedInstanceState != null)
		{
			captionsVisible = savedInstanceState.getBoolean(CAPTION_STATE_KEY, true);
		}
		
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
	    // Written after super, under the same key that onCreate and onRestoreInstanceState read.
	    super.onSaveInstanceState(savedInstanceState);
	    
	    if(savedInstanceState != null)
	    {
	    	savedInstanceState.putBoolean(CAPTION_STATE_KEY, captionsVisible);
	    }
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{	
		super.onStop();
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_main);
	}
	
	/**
	 * Returns the asset path of the photo at photoIndex, or the literal "" when the index is out
	 * of range or its entry is empty. Callers test for that literal by reference.
	 */
	private String getPhotoPath(int photoIndex)
	{
		String photoPath = "";
		
		String[] photoFiles = getResources().getStringArray(R.array.Gallery188824_photo_files);
		if((photoIndex >= 0) && (photoIndex < photoFiles.length))
		{
			String file = photoFiles[photoIndex];
			if(!"".equals(file))
			{
				// The prefix matches the one used in PhotoPagerAdapter.getItem, so sharing and
				// wallpaper setting point at the same asset the page shows.
				photoPath = "Gallery188824/gallery_818453_622955_188824/" + file;
			}
		}
		
		return photoPath;
	}
	
	private Intent createShareIntent(int position)
	{
		Intent intent = null;
		
		if(shareEnabled)
		{
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			String photoFile = getPhotoPath(position);
			if(photoFile != "")
			{
				Uri uri = Uri.parse("content://com.syleto.king.cobra.wallpapers.hd.provider.FileAssetProvider/" + photoFile);
				intent.putExtra(Intent.EXTRA_STREAM, uri);
			}
			else
			{
				intent = null;
			}
		}
		
		if(intent != null)
		{
			intent = Intent.createChooser(intent, getString(R.string.share_using));
		}
		
		return intent;
	}

	/**
	 * Below API 9, unless CompatHelper forces the chooser, the asset is streamed directly into
	 * WallpaperManager. Otherwise the photo is exported to storage, and its MediaStore content URI
	 * is offered to "set as" handlers, with the direct route as the fallback.
	 */
	private void setPhotoAsWallpaper(int position)
	{
		if(setAsWallpaperEnabled)
		{
			if((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !CompatHelper.forceSetAsChooser())
			{
				// Set the wallpaper directly from the asset
				String photoFile = getPhotoPath(position);
				if(photoFile != "")
				{
					try
					{
						// Set before setStream, so the ACTION_WALLPAPER_CHANGED broadcast finds it
						// and shows the success toast. It is cleared again if opening or writing
						// the stream fails.
						wallpaperSetPending = true;
						InputStream stream = getResources().getAssets().open(photoFile);
						try
						{
							WallpaperManager.getInstance(this).setStream(stream);
						}
						finally
						{
							stream.close();
						}
						getActivityTitleForAnalytics();
					}
					catch(IOException e)
					{
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				// Returning here keeps the direct path from falling through to the chooser path.
				return;
			}
			
			if(setAsWallpaperEnabled)
			{
				String photoFile = getPhotoPath(position);
				if(photoFile != "")
				{
					// setAsWallpaperEnabled is true here, so the copy is named "wallpaper".
					Uri result = exportPhotoToStorage(position, setAsWallpaperEnabled);
					File cachedFile = new File(result.getPath());
					
					String absolutePath = cachedFile.getAbsolutePath();
					
					String[] projection = new String[] { Images.Media._ID };
					String selection = Images.Media.DATA + "=? ";
					String[] selectionArgs = new String[] { absolutePath };
					Cursor query = getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
					
					Uri photoUri = null;
					
					if(query != null && query.moveToFirst())
					{
						int columnIndex = query.getColumnIndex(Images.Media._ID);
						int id = query.getInt(columnIndex);
						photoUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					}
					else if(cachedFile.exists())
					{
						ContentValues values = new ContentValues();
						values.put(Images.Media.DATA, absolutePath);
						photoUri = getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					// The cursor is closed whether or not a row was found.
					if(query != null)
					{
						query.close();
					}
					
					if(photoUri != null)
					{
						// ACTION_ATTACH_DATA reaches "set as" handlers such as wallpaper pickers.
						// The grant flags let the chosen app open the content URI.
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(photoUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						
						Intent activityIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						
						getActivityTitleForAnalytics();
						try
						{
							startActivity(activityIntent);
							return;
						}
						catch(ActivityNotFoundException ex)
						{
							// When no activity handles the intent, a CompatHelper fallback is
							// shown if one exists; otherwise the asset is written directly, as on
							// the old-API path.
							if(CompatHelper.hasWallpaperFallback())
							{
								CompatHelper.showWallpaperFallback(this);
								return;
							}
							
							// No activity handled the attach data intent, so set the wallpaper directly
							try
							{
								if(photoFile != "")
								{
									try
									{
										wallpaperSetPending = true;
										InputStream stream = getResources().getAssets().open(photoFile);
										try
										{
											WallpaperManager.getInstance(this).setStream(stream);
										}
										finally
										{
											stream.close();
										}
										getActivityTitleForAnalytics();
									}
									catch(IOException e)
									{
										wallpaperSetPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch(NullPointerException e)
							{
								// Ignored
							}
						}
					}
				}
			}
		}
	}

	
	
	/**
	 * Set only on the direct WallpaperManager paths. The chooser path leaves it false, so no
	 * success toast follows a wallpaper set through another app.
	 */
	private boolean wallpaperSetPending = false;
	
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
	
	/**
	 * Registered in onCreate, so it only reacts while the activity exists. It shows one toast for
	 * each pending direct set and then clears the flag.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if(wallpaperSetPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	/**
	 * The bundle key under which captionsVisible is saved and restored.
	 */
	static final String CAPTION_STATE_KEY = "CaptionState";
	/**
	 * Field initializers run in source order, and captionsEnabled is initialized earlier, so this
	 * starts as true. onCreate then overwrites it.
	 */
	private boolean captionsVisible = captionsEnabled;
    
    /**
     * Stays null until onCreate, which runs before the adapter builds any fragment that receives
     * it.
     */
    private ImageCache imageCache = null;

	// For Navigation
	private static AndromoActivity.NavigationHelper activityHelper = new AndromoActivity.NavigationHelper();

}
