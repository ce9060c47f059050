package com.mivorio.dev628990.app718038;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public class ImageLoadCallback {
	private final ImageView view;
	private final String path;

	public ImageLoadCallback(ImageView view, String path) {
		this.view = view;
		this.path = path;
	}

	/**
	 * The view's tag names the image it waits for. A recycled view has been tagged with another
	 * path, so a late result for this one is dropped.
	 */
	public void onImageLoaded(BitmapDrawable drawable) {
		if (path.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			view.setTag(null);
		}
	}
}
