/*
 * Checks that every gallery grid and viewer shows its gallery's title with the Up arrow, and that
 * Up finishes the screen. It also checks that viewers apply the pinned detail style, which keeps
 * the action bar from overlaying the content.
 */
package com.mivorio.dev628990.app718038;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	private static void assertTitleAndUp(Activity screen, String title) {
		ActionBar bar = ((AppCompatActivity) screen).getSupportActionBar();
		assertEquals(title, bar.getTitle().toString());
		// MivorioActivity sets DISPLAY_HOME_AS_UP only when the screen reports a reachable parent.
		assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		assertFalse(screen.isFinishing());
		// Clicking android.R.id.home reaches onSupportNavigateUp, which finishes the screen.
		assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void galleriesAndViewersShowTheirTitleAndUpReturnsToTheScreenBefore() throws Exception {
		String[] titles = { "Cakes and Candles", "Party Time" };
		for (int gallery = 0; gallery < titles.length; gallery++) {
			assertTitleAndUp(Screens.grid(gallery).get(), titles[gallery]);
			assertTitleAndUp(Screens.viewer(gallery, 0).get(), titles[gallery]);
		}
	}

	@Test
	public void viewersApplyThePinnedDetailStyle() throws Exception {
		for (int gallery = 0; gallery < Screens.GALLERIES.length; gallery++) {
			MivorioActivity viewer = (MivorioActivity) Screens.viewer(gallery, 0).get();
			// Viewers override the unpinned style that MivorioActivity returns by default.
			assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getDetailOverridesResId());
			TypedValue overlay = new TypedValue();
			assertTrue(viewer.getTheme().resolveAttribute(R.attr.windowActionBarOverlay, overlay, true));
			// Data 0 means windowActionBarOverlay resolves to false, so content starts below the
			// action bar.
			assertEquals(0, overlay.data);
		}
	}
}
