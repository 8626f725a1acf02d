/*
 * Reads file paths, sizes, extensions and MIME types for content and file URIs. Content URIs are
 * queried through the ContentResolver for a single column, and the cursor is closed in finally.
 * File URIs use the path directly. Other schemes and any query failure yield null or 0.
 */
package com.naver.glink.android.sdk.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;

public class FileUtils {

	/**
	 * Returns null for other schemes, a missing _data column or an empty cursor. The cursor is
	 * closed before returning.
	 */
	public static String getFilePath(final Context context, final Uri uri) {
		final String scheme = uri.getScheme();

		if ("content".equalsIgnoreCase(scheme)) {
			String[] projection = {"_data"};
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(
						uri, projection, null, null, null);
				final int columnIndex = cursor.getColumnIndexOrThrow("_data");
				if (cursor.moveToFirst()) {
					return cursor.getString(columnIndex);
				}
			} catch (Exception e) {
				// Eat it
			} finally {
				if (cursor != null) cursor.close();
			}
		} else if ("file".equalsIgnoreCase(scheme)) {
			return uri.getPath();
		}

		return null;
	}

	/**
	 * A content URI reads the SIZE column and a file URI uses File.length; other schemes, an empty
	 * cursor or any exception return 0.
	 */
	public static long getFileSize(final Context context, final Uri uri) {
		final String scheme = uri.getScheme();

		if ("content".equalsIgnoreCase(scheme)) {
			final String[] projection = {MediaStore.MediaColumns.SIZE};
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(
						uri, projection, null, null, null);
				final int columnIndex = cursor
						.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE);
				if (cursor.moveToFirst()) {
					return cursor.getLong(columnIndex);
				}
			} catch (Exception e) {
				// Eat it
			} finally {
				if (cursor != null) cursor.close();
			}
		} else if ("file".equalsIgnoreCase(scheme)) {
			File file = new File(uri.getPath());
			return file.length();
		}

		return 0;
	}

	/**
	 * Example: "photo.jpg" gives "jpg"; ".hidden" gives "" because the dot is at index 0, and
	 * "name." gives "" because nothing follows the dot.
	 */
	public static String getFileExtension(File file) {
		if (file == null) {
			return "";
		}
		String fullName = file.getName();
		if (fullName == null) {
			return "";
		}

		int strLen = fullName.lastIndexOf(".");
		if ((strLen > 0) && !fullName.endsWith(".")) {
			return fullName.substring(strLen + 1);
		}

		return "";
	}

	/**
	 * Unknown extensions, including an empty one, fall back to application/octet-stream.
	 */
	public static String getMimeType(final File file) {
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(file));
		if (TextUtils.isEmpty(type)) {
			type = "application/octet-stream";
		}
		return type;
	}

}
