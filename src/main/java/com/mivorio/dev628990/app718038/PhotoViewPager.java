/*
 * A ViewPager with both standard constructors, so it can be built in code or inflated from layout,
 * plus a public view field.
 */
package com.mivorio.dev628990.app718038;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
	public View activeTarget;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
