/*
 * Tests each gallery's photo viewer. It must open at the tapped index and page on. The captions
 * menu item must toggle titles and captions on every live page and keep that state through
 * recreation. Sharing from the options menu or the long-press menu must hand the current photo to
 * the FileProvider with read permission. If the copy cannot be written, sharing must start
 * nothing.
 */
package com.mivorio.dev628990.app718038;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
	/**
	 * Indexed [gallery][photo], in the order the viewer pages through them.
	 */
	private static final String[][] TITLES = { { "Cake", "Candles", "Balloons" }, { "Gift", "Party hat", "Confetti" } };
	private static final String[][] PHOTOS = { { "cake.jpg", "candles.jpg", "balloons.jpg" }, { "gift.jpg", "hat.jpg", "confetti.jpg" } };

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/**
	 * Covers only the pages the pager currently holds as children.
	 */
	private static void assertCaptions(ViewPager pager, int visibility) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			assertEquals(visibility, pager.getChildAt(i).findViewById(R.id.title).getVisibility());
			assertEquals(visibility, pager.getChildAt(i).findViewById(R.id.caption).getVisibility());
		}
	}

	private static ViewPager pager(Activity viewer) {
		return (ViewPager) viewer.findViewById(R.id.pager);
	}

	@Test
	public void viewerOpensAtTheTappedPhotoAndPagesOn() throws Exception {
		for (int gallery = 0; gallery < Screens.GALLERIES.length; gallery++) {
			Activity viewer = Screens.viewer(gallery, 1).get();
			assertEquals(1, pager(viewer).getCurrentItem());
			final View page = Screens.currentPage(viewer);
			assertEquals(TITLES[gallery][1], text(page, R.id.title));
			// The caption comes from that gallery's caption array at the same index as the page.
			assertEquals(viewer.getResources().getStringArray(gallery == 0 ? R.array.Gallery170940_photo_captions
					: R.array.Gallery170949_photo_captions)[1], text(page, R.id.caption));
			Screens.waitFor(() -> ((ImageView) page.findViewById(R.id.photo)).getDrawable() != null);

			// False skips the scroll animation, and idling the main looper lets the pager build
			// page 2 before it is read.
			pager(viewer).setCurrentItem(2, false);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(TITLES[gallery][2], text(Screens.currentPage(viewer), R.id.title));
			assertEquals(View.GONE, viewer.findViewById(R.id.contentAdLayout).getVisibility());
		}
	}

	@Test
	public void captionsItemHidesAndShowsCaptionsOnEveryLivePageAndSurvivesRecreation() throws Exception {
		for (int gallery = 0; gallery < Screens.GALLERIES.length; gallery++) {
			ActivityController<Activity> controller = Screens.viewer(gallery, 0);
			Activity viewer = controller.get();
			MenuBuilder menu = new MenuBuilder(viewer);
			// Building the menu by hand lets the test look items up and pass the captions item to
			// onOptionsItemSelected.
			viewer.onCreateOptionsMenu(menu);
			assertNotNull(menu.findItem(R.id.set_as_wallpaper));
			assertNotNull(menu.findItem(R.id.share));
			assertCaptions(pager(viewer), View.VISIBLE);
			assertTrue(viewer.onOptionsItemSelected(menu.findItem(R.id.captions)));
			// At page 0 with ViewPager's default offscreen limit of one, the pager holds pages 0
			// and 1.
			assertEquals(2, pager(viewer).getChildCount());
			assertCaptions(pager(viewer), View.INVISIBLE);

			// The third page is made only after the recreation, from the saved state.
			viewer = controller.recreate().get();
			pager(viewer).setCurrentItem(2, false);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(TITLES[gallery][2], text(Screens.currentPage(viewer), R.id.title));
			// Page 2 hides its captions as well, though it did not exist when the toggle ran.
			assertCaptions(pager(viewer), View.INVISIBLE);

			// A second toggle on the recreated activity shows the captions again.
			assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
			assertCaptions(pager(viewer), View.VISIBLE);
		}
	}

	private static void assertSharedPhoto(Activity viewer, String photo) throws Exception {
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The receiving app can read the content URI only through this grant.
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// This authority is not FileAssetProvider's, so the viewer shares through the FileProvider
		// rather than the asset provider.
		assertEquals("com.mivorio.dev628990.app718038.provider", stream.getAuthority());
		assertArrayEquals(Screens.asset(photo), Screens.bytes(Screens.app().getContentResolver().openInputStream(stream)));
	}

	@Test
	public void shareFromTheOptionsAndTheLongPressMenuHandsTheCurrentPhotoToTheFileProvider() throws Exception {
		for (int gallery = 0; gallery < Screens.GALLERIES.length; gallery++) {
			Activity viewer = Screens.viewer(gallery, 1).get();
			assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
			assertSharedPhoto(viewer, Screens.FOLDERS[gallery] + PHOTOS[gallery][1]);

			pager(viewer).setCurrentItem(2, false);
			shadowOf(Looper.getMainLooper()).idle();
			View photo = Screens.currentPage(viewer).findViewById(R.id.photo);
			// The long-press share must take the page now shown, not the one the viewer opened at.
			assertTrue(Screens.contextMenu(viewer, photo, R.string.photo_context_menu_share));
			assertSharedPhoto(viewer, Screens.FOLDERS[gallery] + PHOTOS[gallery][2]);
		}
	}

	@Test
	public void shareFromTheOptionsMenuStartsNothingWhenThePhotoCannotBeCopied() throws Exception {
		// The app's files folder is a plain file, so the copy that is shared can't be written.
		File files = Screens.app().getFilesDir();
		assertTrue(files.delete() && files.createNewFile());
		for (int gallery = 0; gallery < Screens.GALLERIES.length; gallery++) {
			Activity viewer = Screens.viewer(gallery, 1).get();
			assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
			// No chooser or other activity is started when the copy fails.
			assertNull(shadowOf(viewer).getNextStartedActivity());
		}
	}
}
