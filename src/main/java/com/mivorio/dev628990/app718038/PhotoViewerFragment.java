/*
 * Shows one photo page from the arguments set by newInstance: asset path, title, caption and
 * caption visibility. On a cache hit the drawable is set at once. Otherwise the photo view is
 * tagged with its path, and ImageLoadCallback sets the image later only if the tag still matches.
 * Caption visibility is written back into the arguments, so a state set before the view exists, or
 * kept across recreation, is applied when onCreateView runs.
 */
package com.mivorio.dev628990.app718038;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of a photo viewer: the photo, its title and its caption. */
public class PhotoViewerFragment extends Fragment {
	private static final String ASSET_PATH = "assetPath";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String CAPTIONS_VISIBLE = "captionsVisible";

	private ImageCache imageCache;
	private TextView titleView;
	private TextView captionView;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, ImageCache cache) {
		final PhotoViewerFragment fragment = new PhotoViewerFragment();
		final Bundle args = new Bundle();
		args.putString(ASSET_PATH, assetPath);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
		fragment.setArguments(args);
		fragment.imageCache = cache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
		final Bundle args = getArguments();
		final String path = args.getString(ASSET_PATH);
		final ImageView photo = view.findViewById(R.id.photo);
		titleView = view.findViewById(R.id.title);
		captionView = view.findViewById(R.id.caption);
		titleView.setText(args.getString(TITLE));
		captionView.setText(args.getString(CAPTION));
		// Passes false, so the first state appears without a fade.
		setCaptionsVisible(args.getBoolean(CAPTIONS_VISIBLE), false);

		// A recreated fragment has lost the cache handed to newInstance.
		if (imageCache == null) {
			imageCache = ImageCache.getInstance(getContext());
		}
		// The tag records the path this view waits for; ImageLoadCallback compares it before using
		// a late result.
		photo.setTag(path);
		final BitmapDrawable drawable = imageCache.loadDrawable(path, new ImageLoadCallback(photo, path));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			// A cleared tag makes any later callback for this view fail the path comparison, so it
			// cannot replace the image set here.
			photo.setTag(null);
		}
		// A long press opens the viewer's own context menu.
		registerForContextMenu(photo);
		return view;
	}

	/** Kept in the arguments, so a page whose view does not exist yet shows the state later. */
	public void setCaptionsVisible(boolean visible, boolean animate) {
		// Needs non-null arguments, which newInstance always sets.
		getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
		// titleView is null until onCreateView runs, and then only the stored argument changes.
		if (titleView != null) {
			for (View view : new View[] { titleView, captionView }) {
				view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
				if (animate) {
					// Showing fades alpha from 0 to 1 and hiding from 1 to 0, over 300 ms.
					final AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
					fade.setDuration(300);
					view.startAnimation(fade);
				}
			}
		}
	}
}
