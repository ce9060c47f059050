/*
 * Stand-in for the Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager names in its
 * method signatures. SDK 35 lacks it, so without this WallpaperManager cannot load under Robolectric.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
