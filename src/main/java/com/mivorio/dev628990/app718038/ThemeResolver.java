package com.mivorio.dev628990.app718038;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public final class ThemeResolver {
	/** The theme resource id the activity runs with: its own, or else the application's. */
	public static int resolveThemeId(Context context) {
		if (context instanceof Activity) {
			try {
				return context.getPackageManager().getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource();
			} catch (PackageManager.NameNotFoundException e) {
				// fall back to the application theme
			}
		}
		return context.getApplicationInfo().theme;
	}
}
