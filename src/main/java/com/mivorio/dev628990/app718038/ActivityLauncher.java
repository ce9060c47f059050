package com.mivorio.dev628990.app718038;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
	/** Starts the activity as the interstitial flow's action, at the moment its ad state says. */
	public static void launch(final Activity activity, final Intent intent) {
		new InterstitialHelper().showAd(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
	}
}
