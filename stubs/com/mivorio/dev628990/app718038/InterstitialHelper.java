/*
 * Stand-in for the ad network's interstitial: no ad is ever available, so showAd runs its action
 * at once.
 */
package com.mivorio.dev628990.app718038;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {
	@Override
	protected boolean canShowFor(Activity activity) {
		return false;
	}

	@Override
	protected void requestLoad() {
	}

	@Override
	protected boolean isReady() {
		return false;
	}

	@Override
	protected int getState() {
		return AdState.ON_SHOWN;
	}

	@Override
	protected boolean isDismissed() {
		return false;
	}

	@Override
	protected boolean isAvailable() {
		return false;
	}
}
