/*
 * Drives the interstitial flow with subclasses that fix the ad state and availability, and counts
 * how often the pending action runs. An open grid acts as the activity. Its content ad slot is
 * made visible first, and a hidden slot shows that the flow reported it was done.
 */
package com.mivorio.dev628990.app718038;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialFlowTest {
	private Activity grid;
	private View slot;
	private int runs;
	/**
	 * The count runs across a whole test, so each expected number builds on the earlier steps.
	 */
	private final Runnable action = () -> runs++;

	/** The stand-in interstitial, with the ad state and availability that a case needs. */
	private static final class TestInterstitial extends InterstitialHelper {
		private final int state;
		private final boolean available;

		TestInterstitial(int state, boolean available) {
			this.state = state;
			this.available = available;
		}

		@Override
		protected int getState() {
			return state;
		}

		@Override
		protected boolean isAvailable() {
			return available;
		}
	}

	@Before
	public void openGrid() throws Exception {
		grid = Screens.grid(0).get();
		slot = grid.findViewById(R.id.contentAdLayout);
		slot.setVisibility(View.VISIBLE);
	}

	/** The grid's onDelayedAdLoad asks for its banner again, which the stand-in hides. */
	private boolean reportedDone() {
		boolean done = slot.getVisibility() == View.GONE;
		// Resetting the slot to VISIBLE means the next check sees only a new hide.
		slot.setVisibility(View.VISIBLE);
		return done;
	}

	@Test
	public void openingAViewerGoesThroughTheInterstitialAndTheGridAsksForItsBannerAgain() {
		Screens.cell(grid, 0).itemView.performClick();
		assertEquals(Gallery170940_Content.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
		assertTrue(reportedDone());
	}

	@Test
	public void actionRunsAtOnceWhenImmediateAfterRequestOrWithoutAnAd() {
		TestInterstitial immediate = new TestInterstitial(AdState.IMMEDIATE, true);
		// IMMEDIATE runs the action inside showAd; later shown or dismissed events do not run it
		// again.
		assertTrue(immediate.showAd(action));
		assertEquals(1, runs);
		assertTrue(reportedDone());
		immediate.onAdShown();
		immediate.onAdDismissed();
		assertEquals(1, runs);

		assertTrue(new TestInterstitial(AdState.AFTER_REQUEST, true).showAd(action));
		assertEquals(2, runs);
		assertTrue(reportedDone());

		// With no ad available, showAd returns false, yet the action still runs and the flow
		// reports done.
		assertFalse(new TestInterstitial(AdState.ON_SHOWN, false).showAd(action));
		assertEquals(3, runs);
		assertTrue(reportedDone());
	}

	@Test
	public void shownStatesWaitForTheAdAndRunTheActionOnce() {
		TestInterstitial onShown = new TestInterstitial(AdState.ON_SHOWN, true);
		assertTrue(onShown.showAd(action));
		// ON_SHOWN holds the action until the ad is shown, so nothing is reported yet.
		assertFalse(reportedDone());
		// In this state a dismissal does not run the action, but the flow is still reported as
		// done.
		onShown.onAdDismissed();
		assertEquals(0, runs);
		assertTrue(reportedDone());
		onShown.onAdShown();
		// A second shown event must not run the action again.
		onShown.onAdShown();
		assertEquals(1, runs);
		assertTrue(reportedDone());

		// ON_SHOWN_OR_DISMISSED runs the action on whichever event comes first, and the other
		// event then does nothing. A new showAd arms it again, so the run count goes from 1 to 2
		// to 3.
		TestInterstitial either = new TestInterstitial(AdState.ON_SHOWN_OR_DISMISSED, true);
		either.showAd(action);
		assertEquals(1, runs);
		either.onAdDismissed();
		assertEquals(2, runs);
		either.onAdShown();
		assertEquals(2, runs);
		either.showAd(action);
		either.onAdShown();
		assertEquals(3, runs);
		either.onAdDismissed();
		assertEquals(3, runs);
		assertTrue(reportedDone());
	}
}
