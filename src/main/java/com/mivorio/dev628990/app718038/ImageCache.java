package com.mivorio.dev628990.app718038;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps decoded asset images in memory for the whole app and loads missing ones in the
 * background.
 */
public final class ImageCache {
	private static ImageCache instance;

	private final Resources resources;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final LruCache<String, BitmapDrawable> drawables =
			new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
				@Override
				protected int sizeOf(String path, BitmapDrawable drawable) {
					return drawable.getBitmap().getByteCount();
				}
			};

	private ImageCache(Context context) {
		resources = context.getResources();
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the drawable when it is in memory. Otherwise returns null and loads the asset in the
	 * background; the callback gets the drawable on the main thread once it is ready.
	 */
	public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
		final BitmapDrawable cached = drawables.get(assetPath);
		if (cached != null) {
			return cached;
		}
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = resources.getAssets().open(assetPath)) {
					final BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
					drawables.put(assetPath, drawable);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onImageLoaded(drawable);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		return null;
	}
}
