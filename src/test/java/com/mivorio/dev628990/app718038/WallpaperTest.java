/*
 * Checks that each of three routes asks for a photo as wallpaper: the grid cell's long-press menu,
 * the viewer's options item, and a long press on the viewer's current page. With storage
 * permission the asset is copied under a free name into a public Pictures folder and offered
 * through a chooser of ATTACH_DATA. Without permission the request, with or without a rationale
 * dialog, uses code 2, and a grant resumes the same photo. When no activity handles the offer, the
 * wallpaper is set directly and a change broadcast toasts once.
 */
package com.mivorio.dev628990.app718038;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

/** Grids set the long-pressed photo, viewers the current page, from the options and the long-press menu. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	/**
	 * PHOTOS[g][p] is the asset name that tests expect at adapter position p of gallery g, under
	 * Screens.FOLDERS[g].
	 */
	private static final String[][] PHOTOS = { { "cake.jpg", "candles.jpg", "balloons.jpg" }, { "gift.jpg", "hat.jpg", "confetti.jpg" } };
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	/**
	 * A Route opens a screen, and its Step pairs that screen with a repeatable request so a test
	 * can fire it several times and read the screen's started intents.
	 */
	private interface Route {
		/** Opens the screen at the photo and returns a step that asks for that photo as wallpaper. */
		Step open(int gallery, int photo) throws Exception;
	}

	private interface Step {
		Activity screen();

		void run();
	}

	private static final Route GRID = (gallery, photo) -> {
		final Activity grid = Screens.grid(gallery).get();
		return step(grid, () -> Screens.contextMenu(grid, Screens.cell(grid, photo).itemView, R.string.photo_context_menu_wallpaper));
	};
	private static final Route VIEWER_OPTIONS = (gallery, photo) -> {
		final Activity viewer = Screens.viewer(gallery, photo).get();
		return step(viewer, () -> shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
	};
	private static final Route VIEWER_LONG_PRESS = (gallery, photo) -> {
		// Opens at photo 0 and then moves the pager without animation, so the target page comes
		// from paging rather than the starting intent; idling lets the pager lay out before
		// currentPage searches by scroll offset.
		final Activity viewer = Screens.viewer(gallery, 0).get();
		((ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(photo, false);
		shadowOf(Looper.getMainLooper()).idle();
		return step(viewer, () -> Screens.contextMenu(viewer, Screens.currentPage(viewer).findViewById(R.id.photo), R.string.photo_context_menu_wallpaper));
	};
	/**
	 * Every test runs each route in this order for every gallery.
	 */
	private static final Route[] ROUTES = { GRID, VIEWER_OPTIONS, VIEWER_LONG_PRESS };

	private static Step step(final Activity screen, final Runnable action) {
		return new Step() {
			public Activity screen() {
				return screen;
			}

			public void run() {
				action.run();
			}
		};
	}

	private static File folder() {
		// The folder name must match the one the app writes copies to, or the byte comparisons
		// find no file.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Imágenes de Feliz Cumpleaños");
	}

	private static void clearFolder() {
		File[] files = folder().listFiles();
		// listFiles returns null when the folder does not exist yet, which skips the loop; each
		// delete must succeed so name numbering restarts.
		for (int i = 0; files != null && i < files.length; i++) {
			assertTrue(files[i].delete());
		}
	}

	/**
	 * Checks that the copy is byte-equal to the asset and that the next started intent is a
	 * chooser wrapping ATTACH_DATA, with data that is a row under MediaStore's external images
	 * URI; each call consumes one started intent.
	 */
	private static void assertCopiedAndOffered(Activity screen, String asset, String copy) throws Exception {
		File file = new File(folder(), copy);
		assertArrayEquals(Screens.asset(asset), Screens.bytes(new FileInputStream(file)));
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
	}

	@Test
	public void withStoragePermissionThePhotoIsCopiedUnderAFreeNameAndOfferedToSetAs() throws Exception {
		shadowOf(Screens.app()).grantPermissions(STORAGE);
		for (int gallery = 0; gallery < Screens.GALLERIES.length; gallery++) {
			for (Route route : ROUTES) {
				clearFolder();
				// Two runs on the same photo: the first copy takes wallpaper.jpg and the second,
				// finding that name taken, takes wallpaper1.jpg.
				Step step = route.open(gallery, 2);
				step.run();
				assertCopiedAndOffered(step.screen(), Screens.FOLDERS[gallery] + PHOTOS[gallery][2], "wallpaper.jpg");
				step.run();
				assertCopiedAndOffered(step.screen(), Screens.FOLDERS[gallery] + PHOTOS[gallery][2], "wallpaper1.jpg");
			}
		}
	}

	@Test
	public void withoutPermissionItIsAskedWithCode2AfterAnyRationaleAndAGrantResumesTheSamePhoto() throws Exception {
		for (int gallery = 0; gallery < Screens.GALLERIES.length; gallery++) {
			for (Route route : ROUTES) {
				clearFolder();
				// With a rationale due, the first run only shows the dialog, the negative button
				// requests nothing, and a second run's positive button requests with code 2.
				shadowOf(Screens.app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
				Step step = route.open(gallery, 1);
				ShadowActivity screen = shadowOf(step.screen());
				step.run();
				assertNull(screen.getLastRequestedPermission());
				AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
				rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				assertNull(screen.getLastRequestedPermission());
				step.run();
				((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				assertEquals(2, screen.getLastRequestedPermission().requestCode);

				// Without a rationale the request goes out at once.
				shadowOf(Screens.app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
				step.run();
				ShadowActivity.PermissionsRequest request = screen.getLastRequestedPermission();
				assertEquals(2, request.requestCode);
				assertArrayEquals(new String[] { STORAGE }, request.requestedPermissions);
				// Passes when the folder is missing or empty, proving nothing is copied before the
				// grant.
				assertFalse(folder().exists() && folder().list().length > 0);

				// Delivering the grant straight to the screen must resume photo 1, which lands as
				// wallpaper.jpg in the cleared folder.
				step.screen().onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
				assertCopiedAndOffered(step.screen(), Screens.FOLDERS[gallery] + PHOTOS[gallery][1], "wallpaper.jpg");
			}
		}
	}

	@Test
	public void withNoSetAsHandlerTheStreamIsSetAndTheChangeBroadcastToastsOnce() throws Exception {
		shadowOf(Screens.app()).grantPermissions(STORAGE);
		// checkActivities makes starting an unresolvable intent fail, so the chooser cannot launch
		// and the wallpaper is set through WallpaperManager instead.
		shadowOf(Screens.app()).checkActivities(true);
		WallpaperManager wallpapers = WallpaperManager.getInstance(Screens.app());
		int toasts = 0;
		for (int gallery = 0; gallery < Screens.GALLERIES.length; gallery++) {
			for (Route route : ROUTES) {
				// Keeping the earlier bitmap lets assertNotSame prove that each route sets a new
				// one, even after earlier routes left one.
				Bitmap before = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
				Step step = route.open(gallery, 0);
				step.run();
				assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
				assertNotSame(before, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
				// Two broadcasts per route must raise the toast count by only one.
				for (int i = 0; i < 2; i++) {
					Screens.app().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
					shadowOf(Looper.getMainLooper()).idle();
				}
				// toasts accumulates across routes because the shown-toast count is not reset
				// within the test.
				assertEquals(++toasts, ShadowToast.shownToastCount());
				assertEquals("wallpaper set successfully", ShadowToast.getTextOfLatestToast());
				step.screen().finish();
			}
		}
	}
}
