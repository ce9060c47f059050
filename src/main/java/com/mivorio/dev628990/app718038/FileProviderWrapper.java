/*
 * Passes a file to the support library's FileProvider and returns the content URI built under the
 * given authority.
 */
package com.mivorio.dev628990.app718038;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public final class FileProviderWrapper {
	public static Uri getUriForFile(Context context, String authority, File file) {
		return FileProvider.getUriForFile(context, authority, file);
	}
}
