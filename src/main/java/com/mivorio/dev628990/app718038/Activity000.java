/*
 * Builds the app's first screen from a string array of activity class names. Each row shows that
 * activity's manifest label, or the raw class name when the package manager finds no such
 * activity. The array is kept in a field so a tapped position maps back to its class.
 */
package com.mivorio.dev628990.app718038;

import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The app's start: lists the screens of R.array.activity_000_classes under their titles. */
public class Activity000 extends ListActivity {
	private String[] classNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		classNames = getResources().getStringArray(R.array.activity_000_classes);
		final CharSequence[] titles = new CharSequence[classNames.length];
		final PackageManager packageManager = getPackageManager();
		for (int i = 0; i < classNames.length; i++) {
			try {
				titles[i] = packageManager.getActivityInfo(new ComponentName(this, classNames[i]), 0).loadLabel(packageManager);
			} catch (PackageManager.NameNotFoundException e) {
				titles[i] = classNames[i];
			}
		}
		setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		// Rows were added in array order, so the list position indexes classNames directly.
		startActivity(new Intent().setClassName(this, classNames[position]));
	}
}
