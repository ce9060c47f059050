package com.mivorio.dev628990.app718038;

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

public class Gallery170940 extends MivorioActivity implements ItemClickListener {

	private static final boolean shareEnabled = true;
	private static final boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

	int themeId = -1;

	int pendingPermissionRequest;
	private int selectedPosition;
	private int selectedIndex=-1;
	private boolean wallpaperPending = false;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	final class WallpaperReceiver extends BroadcastReceiver {
		private WallpaperReceiver() {
		}

		@Override
		public final void onReceive(final Context ctxt, final Intent intent) {
			// Only wallpaper changes this activity started with setStream raise the toast. Changes
			// made by other apps pass silently.
			if (wallpaperPending) {
				// Show the toast message
				Toast.makeText(ctxt, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	private Uri saveWallpaperImage(final int index, final boolean wallpaperOperation) {
		File file = null;
		Uri uri = null;
		final String path = getPhotoPath(index);
		if (path != "") {
			uri = Uri.parse(path);
			// Make sure we got a valid parsed filename
			if (uri != null) {
				final String oldFilename = uri.getLastPathSegment();
				String baseName = "image";
				String ext = oldFilename.substring(oldFilename.lastIndexOf("."));
				// Wallpaper copies are named wallpaper, wallpaper1, wallpaper2 and so on, keeping
				// the asset's extension. Other saves use the asset file name as the base.
				if (wallpaperOperation) {
					baseName = "wallpaper";
					if (oldFilename != null && !"".equals(oldFilename)) {
						ext = oldFilename.substring(oldFilename.lastIndexOf("."));
					} else {
						ext = ".jpg";
					}
				} else {
					if (oldFilename != null && !"".equals(oldFilename)) {
						baseName = oldFilename;
					} else {
						baseName = "image";
						ext = ".jpg";
					}
				}
				File dir;
				// From API 8 on, the public Pictures folder comes from the platform. Older
				// releases build the same location by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					dir = new File(
							Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Imágenes de Feliz Cumpleaños");
				} else {
					dir =
							new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator
									+ "Imágenes de Feliz Cumpleaños");
				}

				if (!dir.exists()) {
					dir.mkdirs();
				}

				String fn = dir.getAbsolutePath();
				if (fn != null) {
					fn = uniqueFileName(fn, baseName, ext);
				}

				// Use the new filename URI to create a new file
				if (fn != null) {
					uri = Uri.parse(fn);
					if (uri != null) {
						file = new File(uri.getPath());
					}
				} else {
					uri = null;
				}

				if (file != null) {
					try {
						final Resources resources = getResources();
						// AssetManager.openFd only works for assets stored uncompressed in the
						// APK. A compressed asset throws here: the copy and media scan are skipped
						// and null is returned.
						copyAssetToFile(resources.getAssets().openFd(path), file);

						// Make this image visible in image apps
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					} catch (IOException e) {
						e.printStackTrace();
						uri = null;
					}
				}
			}
		}

		return uri;
	}

	/**
	 * Given a file object, finds a matching uri in the mediastore observer that points to a real file with the same absolute path
	 * Alternately, creates an entry in the mediastore observer that references the location of this file. Returns the uri of the mediastore entry
	 */
	private static Uri findOrInsertMediaUri(final Context context, final File file) {
		// Matches on the DATA column, which holds the absolute path, and the first row found wins.
		// A new entry is inserted only when the file exists, so null means there is neither a row
		// nor a file.
		final String path = file.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{ MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
				new String[]{ path }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
			int id = cursor.getInt(idIndex);
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else {
			if (cursor != null) {
				cursor.close();
			}
			if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, path);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}

	/**
	 * Tries base+ext first, then base1+ext, base2+ext and so on until a name is free. If
	 * wallpaper.jpg exists, the result ends in wallpaper1.jpg. The name is not reserved, so it is
	 * free only at the time of the check.
	 */
	private static String uniqueFileName(final String fn, final String base, final String ext) {
		int i = 0;
		String filename = base + ext;
		File file = new File(fn, filename);
		while (file.exists()) {
			filename = base + ++i + ext;
			file = new File(fn, filename);
		}

		// Need to add the file:// prefix to tell the URI parser what type of object
		// we want a reference to.
		return "file://" + fn + File.separator + filename;
	}

	/**
	 * Streams in 8 KB chunks and creates or overwrites target. Both streams are closed in finally,
	 * and any IOException is logged and then rethrown to the caller.
	 */
	private static void copyAssetToFile(final AssetFileDescriptor source, final File target) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			byte[] buffer = new byte[8192];
			int length;

			is = new BufferedInputStream(source.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(target));
			while ((length = is.read(buffer)) != -1) {
				os.write(buffer, 0, length);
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

	// The number of columns used to determine the optimal size to use for each thumbnail image
	private int imageSize = 0;
	private int spanCount = 0;
	private int layoutType = 1;

	// The view adapter used to display the grid view of image results
	PhotoAdapter adapter;

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager  layoutManager;

	private String getPhotoPath(int index) {
		final Resources resources = getResources();
		final String[] fileArray = resources.getStringArray(R.array.Gallery170940_photo_files);
		// Grid positions index this array, so it must list the same photos in the same order as
		// Gallery170940_photo_index_files, which the adapter counts and draws from.
		if (!"".equals(fileArray[index])) {
			return "Gallery170940/gallery_0/" + fileArray[index];
		} else {
			return "";
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item ID carries the adapter position and the group ID carries the action (1 is
		// wallpaper, 3 is share), as set in onCreateContextMenu. An ID of -1 comes from an unbound
		// holder and is left to the superclass.
		int position = item.getItemId();
		if (position != -1) {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {
						// The request code and the position are kept in fields because the
						// permission result comes back later in onRequestPermissionsResult, which
						// handles code 2.
						pendingPermissionRequest = 2;
						selectedPosition = position;
						if (ContextCompat.checkSelfPermission(
								this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// Should we show an explanation?
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								// Show an explanation to the user *asynchronously* -- don't block
								// this thread waiting for the user's response! After the user
								// sees the explanation, try again to request the permission.
								final String msg = getString(R.string.file_save_permission_request);
								final DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
									public final void onClick(final DialogInterface dialog,
											final int id) {
										// Any other button only dismisses, so the permission is
										// not requested and no wallpaper is set.
										if (id == DialogInterface.BUTTON_POSITIVE) {
											ActivityCompat.requestPermissions(
													Gallery170940.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
													pendingPermissionRequest);
										}
									}
								};
								new android.support.v7.app.AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, ok).setNegativeButton(android.R.string.cancel, ok).create().show();
							} else {
								// No explanation needed, we can request the permission.
								ActivityCompat.requestPermissions(this,
										new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
										2);
							}
						} else {
							// Permission has already been granted
							setWallpaper(selectedPosition);
						}
					}
					break;
				case 2:                             // NEVER REACHED
					break;
				case 3:
					if (shareEnabled) {
						final Intent shareIntent = createShareIntent(position);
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
		return super.onContextItemSelected(item);
	}

	private Intent createShareIntent(int position) {
		Intent intent = null;

		if (shareEnabled) {
			final Intent implicitIntent = new Intent(Intent.ACTION_SEND);
			implicitIntent.setType("image/jpeg");
			String path = getPhotoPath(position);
			if (path != "") {
				// The shared URI points at the app's FileAssetProvider authority with the asset
				// path appended. The type stays image/jpeg whatever the file's extension.
				implicitIntent.putExtra(
						Intent.EXTRA_STREAM,
						Uri.parse("content://com.mivorio.dev628990.app718038.provider.FileAssetProvider/" + path));
				intent = Intent.createChooser(implicitIntent, getString(R.string.share_using));
			}
		}

		return intent;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		// The photo index does not need a custom window color / status bar color
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		// We always want a toolbar for the photo index and content activities
		return true;
	}

	private static final MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy. The two calls must stay paired, or the
		// receiver leaks or unregistering throws.
		registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

		// Keep track of the current theme
		if (themeId==-1) {
			themeId = ThemeResolver.resolveThemeId(this);
		}

		// Set the toolbar (title and back button)
		setToolbarTitle(R.string.Gallery170940_activity_title);

		// Get a handle to the RecyclerView widget of our UI layout
		recyclerView = findViewById(R.id.recycler);

		// Make sure we got a valid RecyclerView reference
		if (recyclerView != null) {

			// Calculate the optimal size for each thumbnail (same width and height)
			WindowManager windowManager = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
			Display display = windowManager.getDefaultDisplay();
			// Thumbnails are square and sized from the smaller screen side, so at least three fit
			// across either way. With 1080x1920 this gives min(360, 640) = 360, then 3 columns and
			// 360 px cells. With 1920x1080 it gives 360, then 1920/360 = 5.33, rounded up to 6
			// columns and 320 px cells.
			imageSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / imageSize;
			// The column count is rounded up rather than down, so cells can only shrink to fill
			// the width and never exceed the first size.
			if (spanCount < (double) display.getWidth() / (double) imageSize)
				spanCount++;

			// Recomputed so the columns split the full width evenly: 1000 px wide with 4 columns
			// gives 250 px cells.
			imageSize = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);

			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);

			// Initialize the grid view adapter
			adapter =  new PhotoAdapter(this, imageSize, this);
			// Spacing only applies to the grid layout. The linear layouts get no decoration.
			if (layoutType == 1)
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			recyclerView.setAdapter(adapter);
		}

		// Load any app level ads into the content layout
		final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdBannerLoader.loadBanner(this, contentAdLayout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdBannerLoader.loadBanner(this, contentAdLayout);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (super.onOptionsItemSelected(item)) {
			return true;
		}

		return false;
	}

	@Override
	public void openContentAt(final int position) {
		try {
			// Loaded by name. If the class is missing, the exception is swallowed and the tap does
			// nothing.
			final Class<?> cls = Class.forName("com.mivorio.dev628990.app718038.Gallery170940_Content");
			final Intent intent = new Intent(this, cls);
			// CLEAR_TOP brings an existing content activity forward instead of stacking another.
			// It reads the position from "index_position".
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) {
			// Should Never Happen
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery170940_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	public static final class PhotoAdapter extends RecyclerView.Adapter {
		// An instance of the inflater service
		private final LayoutInflater inflater;

		// Keeps track of the subset of image file names that should be displayed in the grid view
		String[] photoFiles;  // Get the files from a resource array. Access the array through any context.

		// The resource array ID of the file names
		int fileArrayId = R.array.Gallery170940_photo_index_files;
		Resources resources;

		// Use the image cache implementation to fetch the thumbnail images
		private ImageCache imageLoader = null;

		// Pixel width/height of each thumbnail
		private int thumbSize;

		private ItemClickListener clickListener;

		public PhotoAdapter(final Context photoContext, final int imageWidth, final ItemClickListener listener) {
			inflater = LayoutInflater.from(photoContext);
			imageLoader = ImageCache.getInstance(photoContext);
			resources = photoContext.getResources();
			photoFiles = resources.getStringArray(fileArrayId);
			thumbSize = imageWidth;
			this.clickListener = listener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
			final PhotoViewHolder holder = (PhotoViewHolder) viewHolder;

			if (holder != null) {
				if (holder.thumbnail != null) {
					final String path = "Gallery170940/gallery_0/"+ photoFiles[position];

					final ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, path);

					// In order to avoid duplicate loads of the image resource, and to keep the caption and image in sync on the screen,
					// we attach a tag to the resource we are loading asynchronously (file name). That way, we can tell when a
					// previous asynchronous image load finishes, if the old result is still pertinent in the view being updated
					holder.thumbnail.setTag(path);

					// Assign the image bitmap from the cache, or tell the cache to load it asynchronously if it's not in memory
					final BitmapDrawable thumbDrawable = imageLoader.loadDrawable(path, callback);
					if (thumbDrawable != null) {    // The image is in the cache
						holder.thumbnail.setImageDrawable(thumbDrawable);
						holder.thumbnail.setTag(null);
					}
				}

			}

		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
			final Context c = parent.getContext();
			final View view = LayoutInflater.from(c).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view, thumbSize, clickListener);


		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;

			private ItemClickListener listener;


			public PhotoViewHolder(final View itemView, final int width, ItemClickListener listener){
				super(itemView);
				this.listener = listener;
				itemView.setOnClickListener(this);
				if(wallpaperEnabled || shareEnabled)
					itemView.setOnCreateContextMenuListener(this);

				// Get a reference to the child ImageView in the cell layout
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Each cell is a width x width square, matching the size computed in onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(width, width));
				}

			}

			@Override
			public void onClick(View v) {
				if(listener!=null) {
					final int position = getAdapterPosition();
					listener.openContentAt(position);
				}
			}

			@Override
			public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
				// Reads -1 while the holder is unbound. Menu items with that ID are ignored by
				// onContextItemSelected.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				if (shareEnabled)
					menu.add(3, position, 0, R.string.photo_context_menu_share);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Permission was granted. Set Wallpaper
					setWallpaper(selectedPosition);

				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}


	private void setWallpaper(final int index) {
		if (wallpaperEnabled) {
			// From Gingerbread on, the chooser route is always used. Setting the stream directly
			// is only reached on older releases, and only when the helper declines the chooser.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ||
					WallpaperHelper.prefersChooser()) {
				setWallpaperWithChooser(index);
			} else {
				final String path = getPhotoPath(index);
				if (path != "") {
					try {
						// Set before setStream, so the WALLPAPER_CHANGED broadcast sees it. It is
						// reset on failure so a later change by another app shows no toast.
						wallpaperPending = true;
						final Resources resources = getResources();
						try (final InputStream ins = resources.getAssets().open(path)) {
							final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

							wallpaperManager.setStream(ins);
						}

						getActivityTitleForAnalytics();
					} catch (IOException ex) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	private void setWallpaperWithChooser(final int index) {
		if (wallpaperEnabled) {

			// Get the asset path from the desired image in the list
			final String wallpaperPath = getPhotoPath(index);
			if (wallpaperPath != "") {
				// Save the image to the filesystem and get a reference to its URI
				Uri wallpaperImageUri = saveWallpaperImage(index, true);
				if (wallpaperImageUri == null) {
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}

				final Uri mediaUri = findOrInsertMediaUri(this, new File(wallpaperImageUri.getPath()));
				if (mediaUri != null) {
					final Intent singlePickIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					singlePickIntent.setDataAndType(mediaUri, "image/*");
					singlePickIntent.putExtra("mimeType", "image/*");


					// The receiving app gets read and write access to the media entry through
					// these grants.
					singlePickIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					// Allow the user to choose which app to handle the ACTION_ATTACH_DATA intent
					Intent chooserIntent = Intent.createChooser(singlePickIntent, getString(R.string.set_as_chooser_title));

					// Needed because the chooser may be started outside the current task.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();
					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException e) {
						// With no app to take ACTION_ATTACH_DATA, the helper's fallback is tried
						// first. Otherwise the wallpaper is set directly from the asset stream.
						if (WallpaperHelper.hasFallback()) {
							WallpaperHelper.runFallback(this);
						} else {
							// If there are no apps installed to handle the ACTION_ATTACH_DATA intent, try the old method of doing this
							try {
								final String path = getPhotoPath(index);
								if (path != "") {
									try {
										wallpaperPending = true;
										try (final InputStream ins = getResources().getAssets().open(path)) {
											final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
											wallpaperManager.setStream(ins);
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
    }

}
