/*
 * Shows a swipeable gallery of photos bundled as assets, one PhotoViewerFragment per entry of the
 * photo file array, with a caption toggle that is saved and restored under the "CaptionState" key.
 * The options and context menus lead to sharing or to setting a wallpaper. Sharing copies the
 * asset into app storage and sends it through a provider URI. Setting a wallpaper first checks the
 * storage write permission (request code 2), then either saves a copy to Pictures for a "set as"
 * chooser or streams the asset into WallpaperManager. wallpaperPending links that direct stream to
 * WallpaperChangeReceiver, which is registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev628990.app718038;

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
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivorio.dev628990.app718038.ads.AdConstants;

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

public class Gallery170949_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	/**
	 * When true, onCreate opens the page given by the "index_position" extra instead of page 0.
	 */
	private boolean applyIntentIndex = true;
	/**
	 * Read once when the activity is constructed; it hides the wallpaper menu entries and turns
	 * both wallpaper paths into no-ops.
	 */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Set just before a direct WallpaperManager.setStream and cleared on failure or by the
	 * receiver, so the success toast appears only for a change this activity started.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Replaced in onCreate from saved state, handed to each new fragment in getItem, and flipped
	 * by the captions menu item.
	 */
	private boolean captionsVisible = captionsEnabled;
	/**
	 * Assigned in onCreate before the adapter is attached, so every fragment the adapter builds
	 * gets the same cache instance.
	 */
	private ImageCache imageCache = null;

	PhotoViewPager pager;
	PhotoPagerAdapter pagerAdapter;

	/**
	 * Copies the asset at this position into the shared Pictures folder and returns a file URI for
	 * the copy, or null when the position has no asset. Wallpaper copies are always named
	 * "wallpaper" plus the asset's extension, so "a/b.png" is saved as "wallpaper.png". Other
	 * copies keep the asset's own name. If the copy throws, the error is logged and null is
	 * returned.
	 */
	private Uri saveAssetToPictures(int position, boolean isWallpaper) {
		String assetName = getAssetPath(position);
		Uri uri = null;
		File fileTo = null;
		// getAssetPath returns "" when the position has no asset, and that case skips straight to
		// the final null return.
		if (assetName != "") {
			uri = Uri.parse(assetName);
			if (uri != null) {
				File dir;
				String filename = uri.getLastPathSegment();
				// The extension keeps its dot, so "b.png" gives ".png"; the wallpaper branch swaps
				// only the base name.
				String extension = filename.substring(filename.lastIndexOf("."));
				if (isWallpaper) {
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

				// From API 8 the folder sits under the public Pictures directory; older devices
				// build the same Pictures path by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Imágenes de Feliz Cumpleaños");
				} else {
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Imágenes de Feliz Cumpleaños");
				}
				// Creates the folder tree on the first save so the output file has a parent
				// directory.
				if (!dir.exists()) {
					dir.mkdirs();
				}
				String path = dir.getAbsolutePath();

				String fileUrl = null;
				if (path != null) {
					// Picks a name not yet on disk, so earlier saved copies are kept rather than
					// overwritten.
					fileUrl = uniqueFileUrl(path, filename, extension);
				}
				if (fileUrl != null) {
					// The chosen file URL is parsed again so that the returned URI and fileTo name
					// the same file.
					uri = Uri.parse(fileUrl);
					if (uri != null) {
						fileTo = new File(uri.getPath());
					}
				} else {
					uri = null;
				}
				if (fileTo != null) {
					try {
						copyAssetToFile(getResources().getAssets().openFd(assetName), fileTo);
						// Asks the media scanner to index the new copy so that galleries can see
						// it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					} catch (IOException e) {
						e.printStackTrace();
						uri = null;
					}
				}
				return uri;
			}
		}
		return null;
	}

	/**
	 * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
	 * returns its content URI; an id of 42 gives EXTERNAL_CONTENT_URI followed by "/42". If no row
	 * matches and the file exists, it inserts a row holding only the path and returns the insert
	 * result. Otherwise it returns null. The cursor is closed on both the found and the not-found
	 * path.
	 */
	private static Uri findOrInsertMediaUri(final Context context, final File f) {
		final String filePath = f.getAbsolutePath();
		String[] selectionArgs = { filePath };
		String select = MediaStore.Images.ImageColumns.DATA + "=? ";

		// Find the given file's ID if present
		final ContentResolver cr = context.getContentResolver();
		final Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, select, selectionArgs, null);
		if (c != null && c.moveToFirst()) {
			final int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
			c.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		if (c != null) {
			c.close();
		}
		if (f.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		return null;
	}

	private static String uniqueFileUrl(String basePath, String filenameBase, String extension) {
		int i = 0;
		String filename = filenameBase + extension;
		File newFile = new File(basePath, filename);
		while (newFile.exists()) {
			i++;
			filename = filenameBase + i + extension;
			newFile = new File(basePath, filename);
		}
		return "file://" + basePath + File.separator + filename;
	}

	/**
	 * Set to 2 before each request; onRequestPermissionsResult handles the result under that same
	 * value.
	 */
	private int storagePermissionRequestCode;

	/**
	 * With write permission already granted, sets the current page as wallpaper at once. Without
	 * it, shows a rationale dialog when the system advises one, and otherwise requests the
	 * permission directly. After a request, the wallpaper is set only from
	 * onRequestPermissionsResult, and only if the permission was granted.
	 */
	private void checkPermissionThenSetWallpaper() {
		storagePermissionRequestCode = 2;
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// OK and Cancel share this listener, so only the positive button leads on
						// to the permission request.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Gallery170949_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, storagePermissionRequestCode);
						}
					}
				});
			} else {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
			}
		} else {
			setWallpaper(pager.getCurrentItem());
		}
	}

	int pendingPosition = -1;

	/**
	 * Checks the index against the page count, then gets the page's fragment through
	 * instantiateItem, which returns the fragment the FragmentManager already holds or builds a
	 * new one. It then applies caption visibility to that fragment.
	 */
	private void updatePageFragment(int i, boolean visible, boolean animate) {
		if (i >= 0 && i < pagerAdapter.getCount()) {
			PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, i);
			if (frag != null) {
				frag.setCaptionsVisible(visible, animate);
			}
		}
	}

	/**
	 * Builds pages from three parallel string arrays indexed by position. fragments keeps a weak
	 * reference to the last fragment instantiated at each position so that the captions toggle can
	 * reach pages that are already built.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			final Resources resources = getResources();
			if (resources != null) {
				// Titles and captions are indexed by the same position as the files, so those
				// arrays need at least as many entries as the files array that getCount counts.
				final String[] photoFiles = resources.getStringArray(R.array.Gallery170949_photo_files);
				final String[] photoTitles = resources.getStringArray(R.array.Gallery170949_photo_titles);
				final String[] photoCaptions = resources.getStringArray(R.array.Gallery170949_photo_captions);
				if (photoFiles != null && photoTitles != null && photoCaptions != null) {
					// Uses the same asset folder prefix as getAssetPath, so the page shows the
					// file that share and wallpaper act on.
					return PhotoViewerFragment.newInstance("Gallery170949/gallery_1/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsVisible, imageCache);
				}
			}
			return null;
		}

		@Override
		public int getCount() {
			return getResources().getStringArray(R.array.Gallery170949_photo_files).length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object object = super.instantiateItem(container, position);
			if (object != null) {
				final PhotoViewerFragment fragment = (PhotoViewerFragment) object;
				// Clears the earlier reference before replacing it, so each position maps to the
				// fragment most recently handed to the pager.
				WeakReference<Fragment> previousRef = fragments.get(position);
				if (previousRef != null) {
					previousRef.clear();
				}
				fragments.put(position, new WeakReference<Fragment>(fragment));
			}
			return object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// The map entry stays but its reference is cleared, so get() returns null and the
			// captions loop skips the destroyed page.
			WeakReference<Fragment> previousRef = fragments.get(position);
			if (previousRef != null) {
				previousRef.clear();
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		pager.activeTarget = null;

		// Without animation, the newly selected page simply takes on the current caption state.
		updatePageFragment(position, captionsVisible, false);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// During a drag, both the page at position and the page sliding in from the right are
		// synced, so the incoming page already shows the current caption state.
		updatePageFragment(position, captionsVisible, false);
		updatePageFragment(position + 1, captionsVisible, false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Copies the asset to destFile in 8 KB chunks through buffered streams. Any IOException is
	 * printed and rethrown, which lets saveAssetToPictures return null. The finally block closes
	 * the input before the output.
	 */
	private static void copyAssetToFile(final AssetFileDescriptor assetFileDescriptor, final File destFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;

		try {
			byte[] buff = new byte[8192];
			int len;
			in = new BufferedInputStream(assetFileDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destFile));
			while ((len = in.read(buff)) != -1) {
				out.write(buff, 0, len);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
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
	 * Both buttons get the same listener, so the caller tells them apart by the which argument.
	 */
	private void showPermissionRationale(String message, final DialogInterface.OnClickListener response) {
		new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, response).setNegativeButton(android.R.string.cancel, response).create().show();
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	/**
	 * Copies the asset into the app's files directory under a name made of the current millis plus
	 * the asset's extension, so millis 123 and "x.jpg" give "123.jpg". It exposes that copy
	 * through the provider authority package name plus ".provider" and grants read access. It
	 * returns null when sharing is off, the position has no asset, or any step throws. Each call
	 * writes a new file.
	 */
	private Intent createShareIntent(int i) {
		if (shareEnabled) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");

			String filePath = getAssetPath(i);
			if (filePath != "") {
				String name = Long.toString(System.currentTimeMillis());
				String extension = filePath.substring(filePath.lastIndexOf("."));
				name = name + extension;

				File f = new File(getFilesDir(), name);
				try (InputStream in = getAssets().open(filePath);
						FileOutputStream output = new FileOutputStream(f)) {
					byte[] buff = new byte[1024];
					int read = 0;

					while ((read = in.read(buff, 0, buff.length)) > 0) {
						output.write(buff, 0, read);
					}

					// The copy is closed before the URI is built, so the file is complete by the
					// time the intent is handed out.
					output.close();
					in.close();

					Uri sourceUri = FileProviderWrapper.getUriForFile(
							this.getApplicationContext(),
							this.getPackageName() + ".provider", f);

					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.putExtra(Intent.EXTRA_STREAM, sourceUri);
					return intent;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Wraps the share intent in a chooser titled with share_using, or returns null when there is
	 * nothing to share.
	 */
	private Intent createShareChooser(int position) {
		if (shareEnabled) {
			Intent intent = createShareIntent(position);
			if (intent != null) {
				return Intent.createChooser(intent, getString(R.string.share_using));
			}
		}

		return null;
	}

	/**
	 * Maps the two unpinned detail styles to their pinned versions and passes any other style from
	 * the superclass through unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int res = super.getDetailOverridesResId();
		if (res == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			res = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (res == R.style.DetailOverrides_UnpinnedNoImage) {
			res = R.style.DetailOverrides_PinnedNoImage;
		}
		return res;
	}

	/**
	 * Returns "Gallery170949/gallery_1/" plus the array entry, so position 0 with "a.jpg" gives
	 * "Gallery170949/gallery_1/a.jpg". An out-of-range position or a blank entry gives "", which
	 * callers treat as no asset.
	 */
	private String getAssetPath(int position) {
		String filename = "";
		String[] photoFiles = getResources().getStringArray(R.array.Gallery170949_photo_files);
		if (position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) {
			filename = "Gallery170949/gallery_1/" + photoFiles[position];
		}
		return filename;
	}

	/**
	 * Static, so one checker serves every instance of this activity.
	 */
	private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery170949_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * On API 9 and above, or when WallpaperHelper prefers a chooser, this hands off to
	 * setAsWallpaper. Only otherwise does it stream the asset into WallpaperManager here. The
	 * pending flag is raised before setStream so the change broadcast can show the success toast.
	 * On IOException the flag is lowered and a failure toast is shown instead.
	 */
	private void setWallpaper(int i) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
				setAsWallpaper(i);
			} else {
				String assetPath = getAssetPath(i);
				if (assetPath != "") {
					try {
						wallpaperPending = true;

						try (InputStream in = getResources().getAssets().open(assetPath)) {
							WallpaperManager.getInstance(Gallery170949_Content.this).setStream(in);
						}

						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(Gallery170949_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Saves a Pictures copy, resolves its MediaStore content URI, and launches an
	 * ACTION_ATTACH_DATA chooser with read and write grants. If the save fails, a failure toast is
	 * shown. If no media URI is found, nothing more happens. If no activity can handle the
	 * chooser, it runs the WallpaperHelper fallback when there is one, and otherwise streams the
	 * asset directly the same way setWallpaper does.
	 */
	private void setAsWallpaper(int i) {
		if (wallpaperEnabled) {
			String filePath = getAssetPath(i);
			if (filePath != "") {
				// wallpaperEnabled is true inside this branch, so the copy is always given the
				// "wallpaper" name.
				Uri savedUri = saveAssetToPictures(i, wallpaperEnabled);
				if (savedUri == null) {
					Toast.makeText(Gallery170949_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}
				Uri uri = findOrInsertMediaUri(this, new File(savedUri.getPath()));
				if (uri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(uri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// The chooser is started in a new task.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException e) {
						if (WallpaperHelper.hasFallback()) {
							WallpaperHelper.runFallback(Gallery170949_Content.this);
						} else {
							try {
								if (filePath != "") {
									try {
										wallpaperPending = true;

										try (InputStream in = getResources().getAssets().open(filePath)) {
											WallpaperManager.getInstance(Gallery170949_Content.this).setStream(in);
										}

										getActivityTitleForAnalytics();
									} catch (IOException ex) {
										wallpaperPending = false;
										Toast.makeText(Gallery170949_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
												.show();
									}
								}
							} catch (NullPointerException nullPointerException) {
								// ignored
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Only the direct-stream paths raise wallpaperPending, so a wallpaper chosen through the
	 * chooser, or changed by another app, produces no toast here.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery170949_activity_title);

		// Saved state wins over the default; a bundle without the key gives true.
		captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
		imageCache = ImageCache.getInstance(this);

		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered once per created activity and paired with the unregister in onDestroy.
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = findViewById(R.id.pager);
		// Converts a 16 dp gap between pages to pixels for the screen's density.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		if (applyIntentIndex) {
			int position = -1;

			// Apply any passed intent
			final Intent intent = getIntent();
			final Bundle args = intent.getExtras();
			if (args != null) {
				position = args.getInt("index_position", -1);
			}
			// Without extras, or with -1, the pager stays on page 0; otherwise it jumps to the
			// page without animation.
			if (position != -1) {
				pager.setCurrentItem(position, false);
			}
		}

		AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConstants.CONTENT);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int current = pager.getCurrentItem();
		// Lets the superclass handle the item when the pager reports no current page.
		if (current == -1) {
			return super.onContextItemSelected(item);
		}
		// Group ids match onCreateContextMenu: group 1 sets the wallpaper and group 3 shares.
		// Group 2 is consumed without doing anything, and any other group goes to the superclass.
		switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					checkPermissionThenSetWallpaper();
				}
				break;
			case 2:
				break;
			case 3:
				if (shareEnabled) {
					Intent shareIntent = createShareChooser(current);
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
		}

		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	/**
	 * Inflated items are removed when their feature is off. Share is added in code rather than
	 * inflated, and is always shown as an action.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled) {
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.share:
				Intent shareIntent = createShareChooser(pager.getCurrentItem());
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
				return true;
			case R.id.captions:
				// The flipped value is also what getItem passes to pages created later, so
				// off-screen pages pick it up when they are built.
				captionsVisible = !captionsVisible;

				// Force currently selected page to update
				int current = pager.getCurrentItem();
				updatePageFragment(current, captionsVisible, true);
				// Flag all other pages to update
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					Fragment fragment = null;
					WeakReference<Fragment> fragmentRef = pagerAdapter.fragments.get(i);
					if (fragmentRef != null) {
						fragment = fragmentRef.get();
					}
					PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
					if (i != current && frag != null) {
						frag.setCaptionsVisible(captionsVisible, false);
					}
				}
				return true;
			case R.id.set_as_wallpaper:
				checkPermissionThenSetWallpaper();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Written under the key that onCreate and onRestoreInstanceState read back.
			outState.putBoolean("CaptionState", captionsVisible);
		}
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
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(pager.getCurrentItem());
				}
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Loads the banner the same way onCreate does.
		AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConstants.CONTENT);
	}
}
