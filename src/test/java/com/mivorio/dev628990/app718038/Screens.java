/*
 * Test helpers that reach each screen through the app's own navigation. launcher() empties the
 * image cache singleton and starts the manifest's launch intent. grid() taps a launcher row and
 * starts whatever intent that tap recorded, and viewer() does the same from a grid cell, so each
 * step relies on the previous activity having started exactly the next screen. The other helpers
 * find the pager's visible page, pick context menu items by title, poll a condition while draining
 * the main looper, and read streams or assets into byte arrays.
 */
package com.mivorio.dev628990.app718038;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Opens the app's screens the way the app itself does: launcher, then grid, then viewer. */
final class Screens {
	/**
	 * Index-aligned with FOLDERS: FOLDERS[i] is the asset path prefix of GALLERIES[i], and tests
	 * append a photo file name to it.
	 */
	static final String[] GALLERIES = { "Gallery170940", "Gallery170949" };
	static final String[] FOLDERS = { "Gallery170940/gallery_0/", "Gallery170949/gallery_1/" };

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static ActivityController<Activity> start(Intent intent) throws ReflectiveOperationException {
		@SuppressWarnings("unchecked")
		Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		// setup() runs create, start, post-create, resume and visible, so views are laid out
		// before the caller touches them.
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** The manifest's launcher entry, started as on a fresh start, with the app-wide image cache empty. */
	static Activity000 launcher() throws ReflectiveOperationException {
		// Clearing the static instance keeps images cached by an earlier test from carrying into
		// this one.
		Field cache = ImageCache.class.getDeclaredField("instance");
		cache.setAccessible(true);
		cache.set(null, null);
		return (Activity000) start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).get();
	}

	/** The gallery of the launcher's row, opened by a tap. */
	static ActivityController<Activity> grid(int gallery) throws ReflectiveOperationException {
		Activity000 launcher = launcher();
		ListView list = launcher.getListView();
		// The row index serves as both position and id; getChildAt only finds rows already laid
		// out.
		list.performItemClick(list.getChildAt(gallery), gallery, gallery);
		// getNextStartedActivity consumes the intent the tap recorded and returns null if the tap
		// started nothing.
		return start(shadowOf(launcher).getNextStartedActivity());
	}

	static RecyclerView.ViewHolder cell(Activity grid, int photo) {
		// Returns null for a position the RecyclerView has not laid out.
		return ((RecyclerView) grid.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(photo);
	}

	/** The viewer of a gallery, opened by a tap on a thumbnail. */
	static ActivityController<Activity> viewer(int gallery, int photo) throws ReflectiveOperationException {
		Activity grid = grid(gallery).get();
		cell(grid, photo).itemView.performClick();
		return start(shadowOf(grid).getNextStartedActivity());
	}

	/** The page that the pager shows. */
	static View currentPage(Activity viewer) {
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The shown page is the child whose left edge equals the scroll offset: with 480-px
			// pages and no margin, page 2 sits at left 960 and shows when scrollX is 960.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page at " + pager.getScrollX());
	}

	/** Long-presses the view and picks the context menu item with that title. */
	static boolean contextMenu(Activity activity, View view, int titleRes) {
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		// Fills the menu the way a long press would, through the view's context menu creation.
		view.createContextMenu(menu);
		String title = activity.getString(titleRes);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			// contentEquals compares against the CharSequence title, and the first matching item
			// wins.
			if (title.contentEquals(item.getTitle())) {
				return activity.onContextItemSelected(item);
			}
		}
		throw new AssertionError("no context menu item " + title);
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls up to 500 times with 10 ms sleeps, about five seconds, idling the main looper each
		// round so posted results get delivered.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A final check makes a timeout fail the test instead of returning quietly.
		assertTrue(condition.call());
	}

	static byte[] bytes(InputStream in) throws IOException {
		// The given stream is closed even if reading fails.
		try (InputStream stream = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = stream.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}

	static byte[] asset(String path) throws IOException {
		// open throws IOException when no asset exists at the path.
		return bytes(app().getAssets().open(path));
	}
}
