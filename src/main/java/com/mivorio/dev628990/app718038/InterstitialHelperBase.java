/*
 * Base class for interstitial ad helpers. Subclasses report availability and a state code. showAd
 * runs the caller's action at the point that code selects: right away, when no ad is available,
 * when the ad is shown, or when it is dismissed. The action is kept in one field and cleared after
 * it runs, so it runs at most once, and a new showAd call replaces an action still waiting. Static
 * fields hold audio state shared by all helpers, and AudioServiceReceiver updates it.
 */
package com.mivorio.dev628990.app718038;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    // Default placement name
    public String getPlacementName() {
        return "developer_forgot_about_this_one";
    }

    // Interface
    protected abstract boolean canShowFor(final Activity activity);
    protected abstract void requestLoad();
    protected abstract boolean isReady();
    protected abstract int getState();
    protected abstract boolean isDismissed();

    // Shared resources
    static Context context;
    static AudioItem lastAudioItem;
    static boolean audioResumePending;
    static AudioServiceReceiver audioReceiver;
    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;

    boolean canShow = true;
    private Runnable pendingAction;

    private void runPendingAction() {
        // Only one operation can be signalled pending at any time
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract boolean isAvailable();

    /**
     * Returns isAvailable(). With IMMEDIATE the action runs before availability is checked. With
     * AFTER_REQUEST, or when no ad is available, it runs here. With ON_SHOWN or
     * ON_SHOWN_OR_DISMISSED and an available ad, it stays pending for onAdShown or onAdDismissed,
     * so ON_SHOWN with an ad returns true and leaves the action waiting.
     */
    public final boolean showAd(final Runnable action) {
        pendingAction = action;

        // Run the action right away
        if (getState() == AdState.IMMEDIATE) {
            runPendingAction();
            AdBannerLoader.onInterstitialDone();
        }

        // Run the action now when no ad is available
        boolean ready = isAvailable();
        if (!ready || getState() == AdState.AFTER_REQUEST) {
            runPendingAction();
            AdBannerLoader.onInterstitialDone();
        }
        return ready;
    }

    protected final void onAdShown() {
        // ON_SHOWN_OR_DISMISSED also runs the action here, so a later dismissal finds nothing
        // pending.
        if (getState() == AdState.ON_SHOWN || getState() == AdState.ON_SHOWN_OR_DISMISSED) {
            runPendingAction();
        }
        AdBannerLoader.onInterstitialDone();
    }

    protected final void onAdDismissed() {
        if (getState() == AdState.ON_SHOWN_OR_DISMISSED) {
            runPendingAction();
        }
        AdBannerLoader.onInterstitialDone();
    }

    /**
     * On a Paused playback state, stores the intent's audio item only while a resume is pending,
     * and then clears that flag.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context c, final Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String state = intent.getStringExtra("");

                switch (AudioPlayback.PlaybackState.valueOf(state)) {
                    case Paused:
                        if (audioResumePending) {
                            lastAudioItem = intent.getParcelableExtra("");
                            audioResumePending = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
