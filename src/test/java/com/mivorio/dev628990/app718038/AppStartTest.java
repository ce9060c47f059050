/*
 * Robolectric checks of app start-up. They cover the launcher's gallery list and the screens its
 * rows open. They cover the Glide module found through the manifest and the decode format it sets.
 * They also cover the audio receiver: it is not exported, and a Paused broadcast clears the
 * pending audio resume flag.
 */
package com.mivorio.dev628990.app718038;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/** The README's start command runs this: it prints what the first screen lists. */
	@Test
	public void launcherListsBothGalleriesAndOpensTheTappedOne() throws Exception {
		Activity000 launcher = Screens.launcher();
		ListView list = launcher.getListView();
		ListAdapter adapter = list.getAdapter();
		StringBuilder listed = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Joins the adapter items with ", ", so the two rows compare as a single string.
			listed.append(i == 0 ? "" : ", ").append(adapter.getItem(i));
		}
		System.out.println("The first screen lists: " + listed);
		// These are labels resolved from the manifest; a class with no matching activity would
		// appear here as its class name.
		assertEquals("Cakes and Candles, Party Time", listed.toString());

		for (int i = 0; i < Screens.GALLERIES.length; i++) {
			// Clicking row i at position i makes Activity000 start the class at index i of its
			// array.
			list.performItemClick(list.getChildAt(i), i, i);
			Intent opened = shadowOf(launcher).getNextStartedActivity();
			// getShortClassName gives a leading dot for classes inside the app package, and
			// substring(1) drops it.
			assertEquals(Screens.GALLERIES[i], opened.getComponent().getShortClassName().substring(1));
		}
	}

	@Test
	public void glideFindsTheModuleThroughTheManifestAndItPrefersArgb8888() throws Exception {
		List<GlideModule> modules = new ManifestParser(Screens.app()).parse();
		assertEquals(1, modules.size());
		GlideBuilder builder = new GlideBuilder(Screens.app());
		modules.get(0).applyOptions(Screens.app(), builder);
		// The format chosen by the module is read from GlideBuilder's private field through
		// reflection.
		Field decodeFormat = GlideBuilder.class.getDeclaredField("decodeFormat");
		decodeFormat.setAccessible(true);
		assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.get(builder));
	}

	@Test
	public void audioReceiverIsRegisteredPrivatelyAndTakesThePausedState() throws Exception {
		ActivityInfo receiver = Screens.app().getPackageManager().getReceiverInfo(
				new ComponentName(Screens.app(), InterstitialHelperBase.AudioServiceReceiver.class), 0);
		assertNotNull(receiver);
		// Because the receiver is not exported, broadcasts from other apps cannot reach it.
		assertFalse(receiver.exported);

		// The flag is static, so it is set true first to show that the Paused extra clears it.
		InterstitialHelperBase.audioResumePending = true;
		new InterstitialHelperBase.AudioServiceReceiver().onReceive(Screens.app(), new Intent("").putExtra("", "Paused"));
		assertFalse(InterstitialHelperBase.audioResumePending);
	}
}
