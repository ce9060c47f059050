/*
 * Shows a swipeable viewer over photos that are listed in a string-array resource and stored under
 * an assets folder, with caption toggling, sharing, and setting the current photo as wallpaper.
 * The pager adapter builds one viewer fragment per array entry and keeps weak references to live
 * fragments, so a caption toggle can reach them; page-change callbacks reapply the caption flag as
 * pages come into view. Sharing copies the asset into internal storage and hands out a provider
 * Uri. Setting a wallpaper either streams the asset straight to WallpaperManager or exports a copy
 * to public Pictures storage, registers it in MediaStore and opens an ATTACH_DATA chooser. The
 * storage permission request uses code 2 so the result callback can resume the wallpaper action,
 * and the caption flag survives recreation through the "CaptionState" bundle key.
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

import com.mivorio.dev628990.app718038.ads.AdConstants;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery170940_Content extends MivorioActivity
        implements ViewPager.OnPageChangeListener {

    /**
     * Static, so every instance of this activity uses the same checker; only isParentReachable
     * reads it.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
    int selectedIndex = -1;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Assigned in onCreate; the menu, permission and page callbacks all read its current item, so
     * none of them may run before onCreate.
     */
    PhotoViewPager pager; //will be shared across a few functions
    /**
     * Set to 2 just before a request, and read back by the rationale dialog's listener when it
     * asks for the permission.
     */
    private int permissionRequestCode;
    /**
     * When true, onCreate opens the page named by the "index_position" extra.
     */
    private boolean useIndexExtra = true;
    /**
     * Read once when the instance is constructed; it gates the wallpaper menu items, the context
     * menu entry and both wallpaper paths.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy; the two
     * calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set to true just before a direct WallpaperManager call, and cleared on failure or after the
     * toast, so only a change started here produces the success message.
     */
    private boolean wallpaperPending = false;
    /**
     * Starts as a copy of captionsEnabled; onCreate and onRestoreInstanceState overwrite it from
     * saved state.
     */
    private boolean captionsShown = captionsEnabled;
    /**
     * Filled in onCreate and passed to each fragment the adapter creates.
     */
    private ImageCache imageCache = null;

    /**
     * Copies the asset photo at index i into a Pictures subfolder and asks the media scanner to
     * index it. For a wallpaper the file is named "wallpaper" with the asset's extension; otherwise
     * it keeps the asset's file name. It returns null when the copy fails with IOException.
     */
    private Uri exportPhoto(int i, boolean isWallpaper) {
        File picturesDir;
        // The result is an asset-relative path, or "" when the index is out of range or the array
        // entry is empty.
        String photoPath = getPhotoPath(i);
        Uri uri = null;
        File file = null;
        if (photoPath == "") {
            return null;
        }
        Uri assetUri = Uri.parse(photoPath);
        // These defaults apply when the asset Uri has no last segment.
        String baseName = "image";
        String extension = ".jpg";
        if (assetUri != null) {
            String fileName = assetUri.getLastPathSegment();
            // The extension keeps its dot: "dir/photo.png" gives ".png".
            extension = fileName.substring(fileName.lastIndexOf("."));
            // A wallpaper export always uses the base "wallpaper", so repeated exports become
            // wallpaper.png, wallpaper1.png and so on through uniqueFileName.
            if (isWallpaper) {
                if (fileName == null || "".equals(fileName)) {
                    baseName = "wallpaper";
                    extension = ".jpg";
                } else {
                    extension = fileName.substring(fileName.lastIndexOf("."));
                    baseName = "wallpaper";
                }
            } else if (fileName == null || "".equals(fileName)) {
                baseName = "image";
                extension = ".jpg";
            } else {
                baseName = fileName;
            }
            // From API 8 on, the public Pictures directory comes from the platform; older releases
            // build the same path by hand from the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Imágenes de Feliz Cumpleaños");
            } else {
                picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Imágenes de Feliz Cumpleaños");
            }
            if (!picturesDir.exists()) {
                picturesDir.mkdirs();
            }
            String absolutePath = picturesDir.getAbsolutePath();
            if (absolutePath != null) {
                absolutePath = uniqueFileName(absolutePath, baseName, extension);
            }
            if (absolutePath != null) {
                uri = Uri.parse(absolutePath);
                if (uri != null) {
                    file = new File(uri.getPath());
                }
            }
            if (file != null) {
                try {
                    // Copies the asset's bytes through its file descriptor; any IOException from
                    // opening or copying lands in the catch below.
                    copyAssetToFile(getResources().getAssets().openFd(photoPath), file);
                    // Asks the media scanner to index the new file so that gallery apps can list
                    // it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                } catch (IOException e) {
                    e.printStackTrace();
                    // A null result makes attachWallpaperIntent show the failure toast.
                    uri = null;
                }
            }
            return uri;
        }
        return null;
    }

    /**
     * Finds the MediaStore content Uri for a file by matching its absolute path against the DATA
     * column. If no row matches and the file exists, it inserts a row holding only DATA and
     * returns the new Uri; otherwise it returns null. The cursor is closed on both paths.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        Uri uri = null;
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            // Appends the row id to the images collection Uri, so id 42 gives the collection Uri
            // followed by "/42".
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    private static String uniqueFileName(String directory, String base, String extension) {
        String filename = base + extension;
        File file = new File(directory, filename);
        int i = 0;
        while (file.exists()) {
            i++;
            filename = base + i + extension;
            file = new File(directory, filename);
        }
        return "file://" + directory + File.separator + filename;
    }

    /**
     * The wallpaper path writes a copy to shared storage, so WRITE_EXTERNAL_STORAGE must be
     * granted first. Request code 2 must match the check in onRequestPermissionsResult, which
     * resumes the action once the permission is granted.
     */
    private void requestStoragePermissionAndSet() {
        this.permissionRequestCode = 2;
        // When the permission is already granted, the wallpaper is set at once for the page being
        // shown.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // True when the user has denied the permission before, so an explanation dialog
            // appears before the system prompt.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Any other button closes the dialog without requesting the permission.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery170940_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            } else {
                // The literal 2 is the same request code stored in the field above.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Both buttons share one listener, which tells them apart by its `which` argument.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }

    /**
     * Applies the current caption state without animation to page i and the page after it.
     */
    @Override
    public final void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
        // While dragging, i is the page on the left and i + 1 the page coming in; on the last page
        // refreshFragment ignores i + 1 because it is out of range.
        refreshFragment(i, captionsShown, false);
        refreshFragment(i + 1, captionsShown, false);
    }

    /**
     * Required by the listener interface; scroll state changes need no action here.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int i) {
        pager.activeTarget = null;
        // Reapplies the caption flag, without animation, to the newly selected page.
        refreshFragment(i, captionsShown, false);
    }

    /**
     * Receives every wallpaper-change broadcast, including those caused by other apps, but shows
     * the toast only while wallpaperPending is set, then clears the flag so the message appears
     * once.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        /**
         * Private, so only the field initializer in the outer activity creates it.
         */
        private WallpaperReceiver() {

        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one PhotoViewerFragment per entry of the files array. fragmentCache maps a position
     * to a weak reference to the fragment last instantiated there, so the caption toggle can reach
     * live pages without keeping destroyed fragments in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final Fragment getItem(int i) {
            // Reads three parallel arrays by the same index, so the titles and captions arrays
            // must be at least as long as the files array, which sets the page count.
            Resources resources = Gallery170940_Content.this.getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery170940_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery170940_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery170940_photo_captions);
                if (!(files == null || titles == null || captions == null)) {
                    return PhotoViewerFragment.newInstance("Gallery170940/gallery_0/" + files[i], titles[i], captions[i], captionsShown, imageCache);
                }
            }
            return null;
        }

        @Override
        public final int getCount() {
            // The page count is the length of the files array, read again on every call.
            return Gallery170940_Content.this.getResources().getStringArray(R.array.Gallery170940_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int i) {
            // The superclass returns the fragment it already holds for this position, or builds
            // one through getItem; refreshFragment depends on this to reach a page's fragment.
            Object item = super.instantiateItem(container, i);
            if (item != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> weakReference = this.fragmentCache.get(i);
                if (weakReference != null) {
                    // Clears the previous reference before it is replaced in the map.
                    weakReference.clear();
                }
                this.fragmentCache.put(i, new WeakReference<Fragment>(photoViewerFragment));
            }
            return item;
        }

        @Override
        public final void destroyItem(ViewGroup container, int i, Object object) {
            super.destroyItem(container, i, object);
            // The entry stays in the map but now yields null, and the caption loop skips such
            // entries.
            WeakReference<Fragment> weakReference = this.fragmentCache.get(i);
            if (weakReference != null) {
                weakReference.clear();
            }
        }
    }

    /**
     * Copies the asset in 8192-byte chunks until read returns -1. On any throwable it closes
     * whichever streams were opened and rethrows; if a close fails there, that IOException is
     * thrown in place of the first error.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            byte[] buffer = new byte[8192];
            bufferedInputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
            }
        } catch (Throwable th) {
            if (th instanceof IOException) {
                th.printStackTrace();
            }
            // close whatever was opened before passing the failure on
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            // The compiler accepts rethrowing the Throwable because the try block can only throw
            // IOException or unchecked exceptions.
            throw th;
        }
        try {
            bufferedInputStream.close();
            // Closing the buffered output flushes its last chunk; the copied file is complete only
            // after this call.
            bufferedOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Copies the asset into the app's internal files directory under a name built from the current
     * millisecond count and the asset's extension, then shares it through a provider Uri. It
     * returns null if sharing is off, the path is empty, or anything in the copy throws.
     */
    private Intent createShareIntent(int i) {
        if (!shareEnabled) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        String photoPath = getPhotoPath(i);
        if (photoPath == "") {
            return null;
        }
        String extension = photoPath.substring(photoPath.lastIndexOf("."));
        String name = String.valueOf(System.currentTimeMillis()) + extension;
        File file = new File(getFilesDir(), name);
        try (InputStream in = getAssets().open(photoPath);
             FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            while (true) {
                int read = in.read(buffer, 0, buffer.length);
                // The buffer length is never zero, so a result of 0 or -1 is treated as the end of
                // the asset.
                if (read <= 0) {
                    // The streams are closed before the Uri is built; try-with-resources closes
                    // them again on exit, which these stream types allow.
                    fileOutputStream.close();
                    in.close();
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    // Lets the receiving app read the provider Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    return intent;
                }
                fileOutputStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Wraps the share intent in a chooser titled with share_using; a null intent passes through,
     * so callers check it before calling startActivity.
     */
    private Intent createShareChooser(int i) {
        Intent intent = null;
        if (shareEnabled) {
            intent = createShareIntent(i);
            if (intent != null) {
                intent = Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return intent;
    }

    /**
     * The index must fall inside the files array and point to a non-empty entry. For example,
     * entry "a.jpg" gives "Gallery170940/gallery_0/a.jpg"; any other case gives "", which callers
     * treat as no photo.
     */
    private String getPhotoPath(int i) {
        String[] stringArray = getResources().getStringArray(R.array.Gallery170940_photo_files);
        if (i >= 0 && i < stringArray.length && !"".equals(stringArray[i])) {
            return "Gallery170940/gallery_0/" + stringArray[i];
        }
        return "";
    }

    /**
     * Below API 9, and only when WallpaperHelper.prefersChooser is false, the asset is streamed
     * straight into WallpaperManager and the success toast arrives through the receiver; in every
     * other case the export-and-chooser path runs.
     */
    private void setAsWallpaper(int i) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
                String photoPath = getPhotoPath(i);
                if (photoPath != "") {
                    try {
                        // Set before setStream so the broadcast that follows finds the flag set.
                        wallpaperPending = true;
                        try (InputStream stream = getResources().getAssets().open(photoPath)) {
                            WallpaperManager.getInstance(this).setStream(stream);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Cleared on failure so that a later, unrelated wallpaper change shows no
                        // success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                attachWallpaperIntent(i);
            }
        }
    }

    /**
     * Exports the photo, resolves its MediaStore Uri and offers an ATTACH_DATA chooser with read
     * and write grants. If no activity can handle the chooser, it runs WallpaperHelper's fallback
     * when one exists, and otherwise sets the wallpaper directly in the same way as
     * setAsWallpaper.
     */
    private void attachWallpaperIntent(int i) {
        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(i);
            if (photoPath == "") {
                return;
            }
            // wallpaperEnabled is true here, so the exported file is named "wallpaper" plus the
            // asset's extension.
            Uri exported = exportPhoto(i, wallpaperEnabled);
            if (exported == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            Uri mediaStoreUri = getMediaStoreUri(this, new File(exported.getPath()));
            // If the lookup and the insert both give null, the method ends without a toast.
            if (mediaStoreUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaStoreUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.runFallback(this);
                    } else {
                        try {
                            if (photoPath != "") {
                                try {
                                    wallpaperPending = true;
                                    try (InputStream stream = getResources().getAssets().open(photoPath)) {
                                        WallpaperManager.getInstance(this).setStream(stream);
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException ex) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException ex) {
                            // setting the wallpaper is silently given up
                        }
                    }
                }
            }
        }
    }

    /**
     * Positions outside 0..count-1 are ignored, so callers may pass i + 1 or -1 without a check.
     * The fragment comes from instantiateItem, which returns the one already held for that
     * position.
     */
    private void refreshFragment(int i, boolean visible, boolean animate) {
        if (i >= 0 && i < this.pagerAdapter.getCount()) {
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(pager, i);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionsVisible(visible, animate);
            }
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        setToolbarTitle(R.string.Gallery170940_activity_title);
        // A saved "CaptionState" takes precedence and defaults to true if the key is absent; a
        // fresh start uses captionsEnabled.
        this.captionsShown = instanceState != null ? instanceState.getBoolean("CaptionState", true) : captionsEnabled;
        this.imageCache = ImageCache.getInstance(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(wallpaperReceiver, intentFilter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // The margin is 16 dp in pixels, e.g. 32 px at density 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        // The adapter is attached before the listener and the starting page are set, so
        // setCurrentItem has pages to move to.
        pager.setAdapter(this.pagerAdapter);
        pager.setOnPageChangeListener(this);
        if (useIndexExtra) {
            Bundle extras = getIntent().getExtras();
            // With no extras or no "index_position" key, the pager stays on page 0; otherwise it
            // jumps without animation.
            int position = extras != null ? extras.getInt("index_position", -1) : -1;
            if (position != -1) {
                pager.setCurrentItem(position, false);
            }
        }
        LinearLayout mainAdLayout = findViewById(R.id.contentAdLayout);
        // Loads a banner into the content layout, using the CONTENT ad placement.
        AdBannerLoader.loadBanner(this, mainAdLayout, AdConstants.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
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
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads the banner into the same layout as onCreate when the delayed load fires.
        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConstants.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected int getDetailOverridesResId() {
        int detailOverridesResId = super.getDetailOverridesResId();
        // Maps each Unpinned detail style to its Pinned counterpart; any other style passes
        // through unchanged.
        return detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage ? R.style.DetailOverrides_PinnedWithBackgroundImage : detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : detailOverridesResId;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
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
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery170940_activity_title);
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        // The group id identifies the action: 1 for wallpaper, 3 for share. Every item id is 0, so
        // onContextItemSelected dispatches on the group id.
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int currentItem = pager.getCurrentItem();
        // A current item of -1 falls through to the superclass.
        if (currentItem != -1) {
            switch (menuItem.getGroupId()) {
                case 1:
                    // With wallpaper disabled, the case breaks and the menu event is still
                    // reported as handled.
                    if (!wallpaperEnabled) {
                        break;
                    } else {
                        requestStoragePermissionAndSet();
                        return true;
                    }
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareChooser(currentItem);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(menuItem);
            }
            return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Items from the menu resource are removed when their feature is switched off.
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            // The share item is added in code under R.id.share, which onOptionsItemSelected
            // handles, and is always shown in the action bar.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.captions:
                // Flips the caption state. The current page is refreshed with animation, and other
                // live pages are reached through the weak cache, unanimated. Cleared references and
                // the current page are skipped in the loop.
                captionsShown = !captionsShown;
                int currentItem = pager.getCurrentItem();
                refreshFragment(currentItem, captionsShown, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> reference = pagerAdapter.fragmentCache.get(i);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                    if (!(i == currentItem || photoViewerFragment == null)) {
                        photoViewerFragment.setCaptionsVisible(captionsShown, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                // Checks the storage permission first; the wallpaper is set either now or from
                // onRequestPermissionsResult.
                requestStoragePermissionAndSet();
                return true;
            case R.id.share:
                // The chooser is null when sharing is off or the copy failed, in which case
                // nothing starts.
                Intent shareIntent = createShareChooser(pager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Uses the same key that onSaveInstanceState writes, with true as the default.
            captionsShown = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes other than 2 are passed to the superclass.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Stored under "CaptionState", which onCreate and onRestoreInstanceState read back.
            bundle.putBoolean("CaptionState", captionsShown);
        }
    }
}
