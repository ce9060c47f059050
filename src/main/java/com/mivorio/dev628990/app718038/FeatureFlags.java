package com.mivorio.dev628990.app718038;

public final class FeatureFlags {
	/** The app offers its pictures as wallpapers. */
	public static boolean isWallpaperDisabled() {
		return false;
	}
}
