/*
 * Shows a grid of photo thumbnails from bundled assets, opens a detail screen when one is tapped,
 * and offers a long-press menu to set the photo as wallpaper or share it. onCreate sizes square
 * grid cells from the display and gives them to PhotoAdapter, whose holders report taps through
 * openContentAt and build the context menu that onContextItemSelected dispatches by group id. A
 * wallpaper request first passes a storage-permission check and keeps the position in
 * selectedPosition, so onRequestPermissionsResult can resume it. The photo is then either streamed
 * straight into WallpaperManager or copied into public Pictures and offered to an attach chooser.
 * wallpaperPending links a direct set to WallpaperChangeReceiver, which shows a success toast when
 * the system broadcasts the change.
 */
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

/**
 * Implements ItemClickListener so that PhotoAdapter's holders can call back into openContentAt
 * with the tapped position.
 */
@SuppressWarnings("all")
public class Gallery170949 extends MivorioActivity implements ItemClickListener {
    /**
     * Static so the nested holder can read it; the wallpaper action exists only while the
     * wallpaper-disabled flag is off.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Read by the nested holder, to decide on the context menu, and by group 3 of
     * onContextItemSelected; nothing shown here changes it.
     */
    private static boolean shareEnabled = true;
    /**
     * Shared by all instances and used only by isParentReachable.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before any permission request; the rationale dialog passes it on, and
     * onRequestPermissionsResult handles only code 2.
     */
    int permissionRequestCode;
    /**
     * Grid position kept across the asynchronous permission flow so the wallpaper action can
     * resume once access is granted.
     */
    private int selectedPosition;
    /**
     * -1 means not yet resolved; onCreate resolves it once.
     */
    int themeId = -1;
    private int lastPosition = -1;
    /**
     * Set true just before a direct WallpaperManager write and cleared on IOException or by the
     * receiver after its toast; the receiver stays silent while it is false.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Both cell values are computed in onCreate from the display size; the width is passed to the
     * adapter for square thumbnails.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * 0 gives a linear list, 1 a grid with spacing decoration, and any other value a linear list.
     */
    private int layoutStyle = 1;

    /**
     * Save an image to the public photos directory
     *
     * @return The URI of the saved image, or null when the copy fails
     */
    private Uri saveImageToPictures(int position, boolean isWallpaper) {
        // An empty path means the photo array holds an empty entry for this position, so there is
        // nothing to copy.
        String photoPath = this.getPhotoAssetPath(position);
        if (photoPath == "") return null;

        Uri assetUri = Uri.parse(photoPath);
        if (assetUri == null) return null;

        // The asset name is expected to carry an extension; for "Gallery170949/gallery_1/cake.jpg"
        // the segment is "cake.jpg" and the substring from the last dot gives ".jpg".
        String assetFileName = assetUri.getLastPathSegment();
        String contentFileName = assetFileName;
        String contentExtension = assetFileName.substring(assetFileName.lastIndexOf("."));

        // if we're processing a wallpaper, always use the same filename
        if (isWallpaper) {
            if (contentFileName == null || "".equals(contentFileName)) {
                contentFileName = "wallpaper";
                contentExtension = ".jpg";
            }
            else {
                contentExtension = assetFileName.substring(assetFileName.lastIndexOf("."));
                contentFileName = "wallpaper";
            }
        }
        else {
            // Plain saves keep the asset's own file name and extension.
            if (contentFileName == null || "".equals(contentFileName)) {
                contentFileName = "image";
                contentExtension = ".jpg";
            }
        }

        File storageDir;
        // Both branches end in the same subfolder of Pictures; builds before FROYO lack
        // getExternalStoragePublicDirectory, so the path is assembled from the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Imágenes de Feliz Cumpleaños");
        }
        else {
            storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Imágenes de Feliz Cumpleaños");
        }

        String contentUrl;

        File dest = null;
        // Created on demand so the copy below has a parent directory.
        if (!storageDir.exists()) storageDir.mkdirs();

        contentUrl = storageDir.getAbsolutePath();
        if (contentUrl != null) {
            contentUrl = buildUniqueFileUrl(contentUrl, contentFileName, contentExtension);
        }
        Uri destUri = null;
        if (contentUrl != null) {
            destUri = Uri.parse(contentUrl);
            if (destUri != null) {
                dest = new File(destUri.getPath());
            }
        }

        if (dest != null) {
            try {
                // openFd needs the asset stored uncompressed in the package, otherwise it throws.
                // The media-scanner broadcast lets gallery apps index the new file, and any
                // IOException turns the result into null so callers show the failure toast.
                copyAssetToFile(getResources().getAssets().openFd(photoPath), dest);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
            }
            catch (IOException e) {
                e.printStackTrace();
                destUri = null;
            }
        }

        return destUri;
    }

    private static String buildUniqueFileUrl(String directory, String filename, String extension) {
        File dest;

        String tmpFilename = filename + extension;
        dest = new File(directory, tmpFilename);
        int tmpDedupeCounter = 0;
        while (dest.exists()) {
            ++tmpDedupeCounter;
            tmpFilename = filename + tmpDedupeCounter + extension;
            dest = new File(directory, tmpFilename);
        }

        return "file://" + directory + File.separator + tmpFilename;
    }

    /**
     * Looks up the image row whose DATA column equals the file's absolute path, and builds a
     * content URI from the first match's id. With no match but an existing file, it inserts a row
     * holding only that path and returns the new URI; otherwise it returns null. The cursor is
     * closed on both paths.
     */
    private static Uri findMediaStoreUri(Context context, File image) {
        String imagePath = image.getAbsolutePath();
        Uri uri = null;
        Cursor cr = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { imagePath }, null);

        if (cr != null && cr.moveToFirst()) {
            int id = cr.getInt(cr.getColumnIndex(MediaStore.Images.Media._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        else if (image.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, imagePath);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cr != null) {
            cr.close();
        }

        return uri;
    }

    /**
     * Copies in 8 KB chunks. IOExceptions are printed and rethrown so saveImageToPictures can
     * report failure. FileOutputStream truncates any existing destination, and both streams are
     * closed in finally.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFile, File destination) throws IOException {
        InputStream input = null;
        OutputStream output = null;

        try {
            byte[] buffer = new byte[1024*8];
            input = new BufferedInputStream(assetFile.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(destination));

            int bytesRead = 0;
            while ((bytesRead = input.read(buffer)) != -1)
            {
                output.write(buffer, 0, bytesRead);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (input != null) input.close();
                if (output != null) output.close();
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Reads the full-size list Gallery170949_photo_files, while the adapter shows thumbnails from
     * Gallery170949_photo_index_files. Both arrays must list photos in the same order, and the
     * position must be within range, for a grid cell to map to its image.
     */
    private String getPhotoAssetPath(int position) {
        String photoPath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery170949_photo_files);
        if (!"".equals(photoFiles[position])) {
            photoPath = "Gallery170949/gallery_1/" + photoFiles[position];
        }
        return photoPath;
    }

    /**
     * Below GINGERBREAD, unless the helper prefers a chooser, the asset is streamed directly into
     * WallpaperManager; every other case goes through attachOrSetWallpaper.
     */
    private void setAsWallpaper(int position) {
        if (!Gallery170949.wallpaperEnabled) return;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
            String path = getPhotoAssetPath(position);
            if (path != "") {
                try {
                    // Raised before the write so the WALLPAPER_CHANGED broadcast it causes
                    // produces the success toast.
                    wallpaperPending = true;
                    // try-with-resources closes the asset stream even when setStream throws.
                    try (InputStream wps = getResources().getAssets().open(path)) {
                        WallpaperManager.getInstance(this).setStream(wps);
                    }

                    getActivityTitleForAnalytics();
                } catch (IOException e1) {
                    wallpaperPending = false;
                    Toast.makeText(Gallery170949.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
        else {
            attachOrSetWallpaper(position);
        }
    }

    /**
     * Copies the photo into Pictures, resolves a MediaStore URI for it and offers an
     * ACTION_ATTACH_DATA chooser. A failed copy shows a toast, while a null MediaStore URI ends
     * the method with no message.
     */
    private void attachOrSetWallpaper(int position) {
        if (!Gallery170949.wallpaperEnabled) return;

        String path = getPhotoAssetPath(position);
        if (path != "") {

            // wallpaperEnabled is always true past the early return, so the copy is always named
            // as a wallpaper.
            Uri imageUri = saveImageToPictures(position, wallpaperEnabled);
            if (imageUri == null) {
                Toast.makeText(Gallery170949.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            Uri mediaStoreUri = findMediaStoreUri(Gallery170949.this, new File(imageUri.getPath()));
            if (mediaStoreUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaStoreUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // Read and write grants let the chosen app open the MediaStore entry.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();

                try {
                    startActivity(chooser);
                }
                catch (ActivityNotFoundException e) {
                    // With no app able to take the chooser, the helper's fallback is used if it
                    // exists; otherwise the asset is streamed into WallpaperManager as in
                    // setAsWallpaper.
                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.runFallback(this);
                    }
                    else {
                        try {
                            if (path != "") {
                                try {
                                    wallpaperPending = true;
                                    try (InputStream wps = getResources().getAssets().open(path)) {
                                        WallpaperManager.getInstance(Gallery170949.this).setStream(wps);
                                    }

                                    getActivityTitleForAnalytics();
                                } catch (IOException e1) {
                                    wallpaperPending = false;
                                    Toast.makeText(Gallery170949.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        catch (NullPointerException npe) {
                            // suppress this error
                        }
                    }
                }
            }
        }
    }

    /**
     * Called by holder taps. It resolves the detail activity by name and passes the grid position
     * as "index_position"; CLEAR_TOP is set, and a missing class simply does nothing.
     */
    @Override
    public final void openContentAt(int position) {

        try {
            Class<?> nextClass = Class.forName("com.mivorio.dev628990.app718038.Gallery170949_Content");
            Intent details = new Intent(this, nextClass);
            details.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            details.putExtra("index_position", position);
            ActivityLauncher.launch(this, details);
        }
        catch (ClassNotFoundException e) {
            // cannot launch the destination activity
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery170949_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Names of the activities that count as parents of this screen, from the activity_000_classes
     * array.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Delegates to the shared checker with the "material" key.
     */
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id carries the adapter position set by ThumbnailHolder, and the group id selects
     * the action: 1 is wallpaper, 3 is share, and 2 is consumed without effect. An id of -1, an
     * unbound holder position, goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        if (position == -1) return super.onContextItemSelected(item);
        switch (item.getGroupId()) {
            case 1:
            if (wallpaperEnabled) {
                // Stored before any request, since the result arrives later in
                // onRequestPermissionsResult, which matches code 2 and reads selectedPosition.
                permissionRequestCode = 2;
                selectedPosition = position;
                if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Show an explanation to the user *asynchronously* -- don't block
                        // this thread waiting for the user's response! After the user
                        // sees the explanation, try again to request the permission.
                        String message = getString(R.string.file_save_permission_request);
                        // Used for both buttons, but only the positive one requests the
                        // permission; cancelling drops the wallpaper action.
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery170949.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                }
                            }
                        };
                        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                    }
                    else {
                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(this,
                            new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            2);
                    }
                }
                else {
                    // Permission is already held, so the action runs at once.
                    setAsWallpaper(selectedPosition);
                }
            }
            return true;

            // The holder never adds group 2 items; the case only consumes the event.
            case 2:
            return true;

            case 3:
            if (shareEnabled) {
                Intent share = null;
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/jpeg");
                // The stream is a content URI made of the provider authority plus the asset path,
                // for example ".../Gallery170949/gallery_1/cake.jpg". The MIME type is always
                // image/jpeg, and an empty path starts no chooser.
                String path = getPhotoAssetPath(position);
                if (path != "") {
                    sendIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("content://com.mivorio.dev628990.app718038.provider.FileAssetProvider/" + path));
                    share = Intent.createChooser(sendIntent, getString(R.string.share_using));
                }
                if (share != null) {
                    startActivity(share);
                }
            }
            return true;

            default: return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered first so the receiver is active for the whole lifetime that onDestroy ends.
        registerReceiver(wallpaperReceiver, filter);
        if (themeId == -1) {
            themeId = ThemeResolver.resolveThemeId(this);
        }
        setToolbarTitle(R.string.Gallery170949_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The start width is a third of the shorter side, and the column count is rounded up
            // so cells never exceed it. For 1000x1800: min(333, 600) = 333; 1000 / 333 = 3, but 3
            // < 3.003, so there are 4 columns; the width becomes 1000 / 4 = 250. For 1080x1920
            // there are exactly 3 columns of 360.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            if (columnCount < (double) display.getWidth() / (double) columnWidth)
                columnCount++;
            // Integer division can leave a few spare pixels at the row end.
            columnWidth = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);

            switch (layoutStyle) {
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

            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutStyle == 1) {
                // Spacing is added only in the grid style.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        // Runs after the list is set up; onDelayedAdLoad repeats the same load into the same
        // container.
        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate; without it the receiver would outlive the
        // activity.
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A denied result does nothing further; the stored position is reused only
                    // when access is granted.
                    setAsWallpaper(selectedPosition);
                }
                break;
            }
            default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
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
        // Supplies the layout that holds the recycler and the contentAdLayout ad container found
        // in onCreate.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Binds one thumbnail per entry of the photo index array; the item count is that array's
     * length.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        private int columnWidth;
        private ItemClickListener itemClickListener;
        int photoFilesArrayId = com.mivorio.dev628990.app718038.R.array.Gallery170949_photo_index_files;
        String[] photoFiles;
        Resources resources;

        /**
         * Taps forward the adapter position to openContentAt. The context menu adds items whose
         * group id names the action and whose item id is the position, as onContextItemSelected
         * expects.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailHolder(View entryView, int columnWidth, ItemClickListener clickListener) {
                super(entryView);
                this.clickListener = clickListener;
                entryView.setOnClickListener(ThumbnailHolder.this);

                // The long-press menu is attached only when at least one action is available.
                if (wallpaperEnabled || shareEnabled) {
                    entryView.setOnCreateContextMenuListener(ThumbnailHolder.this);
                }

                // cache the view
                thumbnail = entryView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Each thumbnail is forced to a columnWidth square, so grid cells line up with
                    // the width computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition can be -1 while the list is changing; it is passed on
                    // unchanged.
                    int position = ThumbnailHolder.this.getAdapterPosition();
                    clickListener.openContentAt(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                int position = ThumbnailHolder.this.getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery170949.wallpaperEnabled) {
                    // Group 1 marks the wallpaper action and group 3 the share action; the
                    // position travels as the item id.
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery170949.shareEnabled) {
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context context, int columnWidth, ItemClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();

            photoFiles = resources.getStringArray(photoFilesArrayId);

            this.columnWidth = columnWidth;
            this.itemClickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // A non-null drawable from loadDrawable is shown at once. A null result leaves the
            // image to the callback, which was created with the same view and path.
            final ThumbnailHolder thumbnailHolder = (ThumbnailHolder) viewHolder;
            if (thumbnailHolder != null) {
                if (thumbnailHolder.thumbnail != null) {
                    final String path = "Gallery170949/gallery_1/" + photoFiles[position];
                    ImageLoadCallback callback = new ImageLoadCallback(thumbnailHolder.thumbnail, path);
                    // Tagged before loadDrawable(), since it may return the drawable at once, in which
                    // case the tag is cleared below.
                    thumbnailHolder.thumbnail.setTag(path);
                    BitmapDrawable drawable = imageCache.loadDrawable(path, callback);
                    if (drawable != null) {
                        thumbnailHolder.thumbnail.setImageDrawable(drawable);
                        thumbnailHolder.thumbnail.setTag(null); // already loaded, clear the tag
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated with attachToRoot false, so the RecyclerView can add the row itself.
            final View entryView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailHolder(entryView, columnWidth, itemClickListener);
        }
    }

    /**
     * Inner class so it can read and clear the activity's wallpaperPending. The toast appears once
     * per pending set, and later broadcasts stay silent until the flag is raised again.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
