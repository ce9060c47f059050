/*
 * Stand-in for the ad network's banner side: it serves no ad. The slot stays empty and hidden, and
 * the last screen that asked is asked again through onDelayedAdLoad once an interstitial is done.
 */
package com.mivorio.dev628990.app718038;

import android.view.View;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

public final class AdBannerLoader {
	private static WeakReference<MivorioActivity> lastActivity = new WeakReference<>(null);

	public static void loadBanner(MivorioActivity activity, LinearLayout adLayout) {
		loadBanner(activity, adLayout, null);
	}

	public static void loadBanner(MivorioActivity activity, LinearLayout adLayout, String placement) {
		lastActivity = new WeakReference<>(activity);
		if (adLayout != null) {
			adLayout.removeAllViews();
			adLayout.setVisibility(View.GONE);
		}
	}

	/** The banner held back while an interstitial ran is asked for again. */
	public static void onInterstitialDone() {
		final MivorioActivity activity = lastActivity.get();
		if (activity != null) {
			activity.onDelayedAdLoad();
		}
	}
}
