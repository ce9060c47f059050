package com.mivorio.dev628990.app718038;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {
	/** Old releases set the stream directly rather than going through the chooser. */
	public static boolean prefersChooser() {
		return false;
	}

	/** The app ships no other picker, so a missing chooser falls back to setting the stream. */
	public static boolean hasFallback() {
		return false;
	}

	public static void runFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
