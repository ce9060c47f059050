/*
 * Checks each gallery's grid screen on the default Robolectric screen. The tests cover the
 * computed span count and cell width, thumbnails that finish loading, and the hidden ad slot. They
 * also check that a tap opens that gallery's viewer at the tapped index. Finally, sharing from the
 * long-press menu must hand out an exported FileAssetProvider URI that reads back as the asset's
 * bytes.
 */
package com.mivorio.dev628990.app718038;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridTest {

	@Test
	public void eachGalleryShowsOneLoadedThumbnailAPhotoInTheComputedGrid() throws Exception {
		for (int gallery = 0; gallery < Screens.GALLERIES.length; gallery++) {
			Activity grid = Screens.grid(gallery).get();
			final RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
			// The default 320x470 screen: min(106, 156) = 106 px gives 320 / 106 = 3.02, rounded up.
			GridLayoutManager layout = (GridLayoutManager) recycler.getLayoutManager();
			assertEquals(4, layout.getSpanCount());
			assertEquals(3, recycler.getChildCount());
			assertEquals(4, layout.getLeftDecorationWidth(recycler.getChildAt(0)));
			for (int i = 0; i < recycler.getChildCount(); i++) {
				final ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
				// 80 px is the 320 px screen width split over the four spans.
				assertEquals(80, thumbnail.getLayoutParams().width);
				// The drawable may arrive after binding, so the test waits for it instead of
				// checking at once.
				Screens.waitFor(() -> thumbnail.getDrawable() != null);
			}
			// GONE rather than INVISIBLE, so the empty slot takes no room below the grid.
			assertEquals(View.GONE, grid.findViewById(R.id.contentAdLayout).getVisibility());
		}
	}

	@Test
	public void tappingAThumbnailOpensThatGallerysViewerAtThatPhoto() throws Exception {
		for (int gallery = 0; gallery < Screens.GALLERIES.length; gallery++) {
			Activity grid = Screens.grid(gallery).get();
			// Cell 2 is the third photo, and its position must arrive as the index_position extra.
			Screens.cell(grid, 2).itemView.performClick();
			Intent opened = shadowOf(grid).getNextStartedActivity();
			// Each gallery's viewer class is the gallery's class name with _Content appended.
			assertEquals(Screens.GALLERIES[gallery] + "_Content", opened.getComponent().getShortClassName().substring(1));
			assertEquals(2, opened.getIntExtra("index_position", -1));
		}
	}

	@Test
	public void sharingFromTheGridHandsOutTheAssetThroughTheExportedProvider() throws Exception {
		// Entry g is the photo at cell 1 of gallery g, the second photo in that gallery.
		String[] photos = { "candles.jpg", "hat.jpg" };
		for (int gallery = 0; gallery < Screens.GALLERIES.length; gallery++) {
			Activity grid = Screens.grid(gallery).get();
			assertTrue(Screens.contextMenu(grid, Screens.cell(grid, 1).itemView, R.string.photo_context_menu_share));
			Intent chooser = shadowOf(grid).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
			String path = Screens.FOLDERS[gallery] + photos[gallery];
			// The URI path is the asset folder plus the file name, which FileAssetProvider opens
			// after dropping the leading slash.
			assertEquals("content://com.mivorio.dev628990.app718038.provider.FileAssetProvider/" + path, stream.toString());
			// Reading through the content resolver must give exactly the asset's bytes.
			assertArrayEquals(Screens.asset(path), Screens.bytes(Screens.app().getContentResolver().openInputStream(stream)));
			assertEquals("image/jpeg", Screens.app().getContentResolver().getType(stream));
		}
		ProviderInfo provider = Screens.app().getPackageManager()
				.resolveContentProvider("com.mivorio.dev628990.app718038.provider.FileAssetProvider", 0);
		assertNotNull(provider);
		// Other apps can open the shared URI only because the provider is exported.
		assertTrue(provider.exported);
	}
}
