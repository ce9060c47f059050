package com.mivorio.dev628990.app718038;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of every gallery screen: applies the detail style, sets the content and shows the title
 * and, when a parent screen exists, the Up arrow in the action bar.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	protected abstract void setContentView();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean isDetailActivity();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract boolean isParentReachable();

	public abstract String[] getParentClassNamesArray();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The detail style must be in the theme before the content view is inflated.
		if (isDetailActivity()) {
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		setContentView();
		final ActionBar actionBar = getSupportActionBar();
		if (isToolbarEnabled() && actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	protected void setToolbarTitle(int titleRes) {
		setTitle(titleRes);
	}

	/** Up returns to the screen that opened this one. */
	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	public void onDelayedAdLoad() {
	}

	public static class ParentChecker {
		/** A parent screen exists when a class named in the activity's parent list can be loaded. */
		public boolean isReachable(MivorioActivity activity, String style) {
			for (String className : activity.getParentClassNamesArray()) {
				try {
					Class.forName(className);
					return true;
				} catch (ClassNotFoundException e) {
					// try the next name
				}
			}
			return false;
		}
	}
}
