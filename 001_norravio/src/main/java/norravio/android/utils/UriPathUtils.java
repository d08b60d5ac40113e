/*
 * Turns a document or content Uri into a file-system path. getPathFromUri tells document URIs
 * apart by authority using the three predicates. It then either builds a path under the external
 * storage directory or looks the path up with getDataColumn. getDataColumn reads one column from
 * the first row of a ContentResolver query. Non-document URIs are checked by scheme, and null is
 * returned when no branch matches.
 */
package norravio.android.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import norravio.android.v2.ui.contacts.ContactMap;
import norravio.android.v2.ui.sandbox.SandboxInfo;

public class UriPathUtils {

	public static String getPathFromUri(final Context context, Uri uri) {

		// DocumentProvider
		if (DocumentsContract.isDocumentUri(context, uri)) {
			if (isExternalStorageDocument(uri)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				// The id must contain the separator, because split[1] is read below without a
				// length check and a missing separator throws ArrayIndexOutOfBoundsException.
				final String[] split = docId.split(SandboxInfo.xorDecode(""));
				final String type = split[0];

				// If the type does not match, control falls through to the final return null.
				if (ContactMap.xorDecode("").equalsIgnoreCase(type)) {
					return Environment.getExternalStorageDirectory() + "" + split[1];
				}
			}
			else if (isNumericIdDocument(uri)) {

				final String id = DocumentsContract.getDocumentId(uri);
				// Long.valueOf throws NumberFormatException when the document id is not numeric,
				// and nothing in this method catches it.
				final Uri contentUri = ContentUris.withAppendedId(Uri.parse(SandboxInfo.xorDecode("")),
						Long.valueOf(id));

				return getDataColumn(context, contentUri, null, null);
			}
			else if (isMediaDocument(uri)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				final String[] split = docId.split(ContactMap.xorDecode(""));

				final String type = split[0];

				Uri contentUri = null;
				// contentUri stays null when the type matches none of the three media kinds.
				if (SandboxInfo.xorDecode("").equals(type)) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if (ContactMap.xorDecode("").equals(type)) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if (SandboxInfo.xorDecode("").equals(type)) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}

				ContactMap.xorDecode("");
				// The single selection argument is the part of the id after the separator.
				final String[] selectionArgs = new String[] { split[1] };

				return getDataColumn(context, contentUri, SandboxInfo.xorDecode(""), selectionArgs);
			}
		}
		else if ("".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		else if ("".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}

		return null;
	}

	public static String getDataColumn(Context context, Uri uri, String selection,
			String[] selectionArgs) {

		Cursor cursor = null;
		final String column = SandboxInfo.xorDecode("");
		final String[] projection = { column };

		try {
			// Exceptions from the query or the column lookup are printed and turned into a null
			// result. The finally block closes the cursor on every path, including the early
			// return.
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
					null);
			// Only the first row is read; a null cursor or an empty result returns null.
			if (cursor != null && cursor.moveToFirst()) {
				final int column_index = cursor.getColumnIndexOrThrow(column);
				return cursor.getString(column_index);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return null;
	}

	public static boolean isExternalStorageDocument(Uri uri) {
		return ContactMap.xorDecode("").equals(uri.getAuthority());
	}

	public static boolean isNumericIdDocument(Uri uri) {
		return SandboxInfo.xorDecode("").equals(uri.getAuthority());
	}

	public static boolean isMediaDocument(Uri uri) {
		return ContactMap.xorDecode("").equals(uri.getAuthority());
	}

	// Decodes a string scrambled with two alternating XOR keys, working from the end
	public static String unscramble(Object obj) {
		String prefix = (String) obj;
		char[] ca = new char[prefix.length()];
		int i = ca.length - 1;
		while (i >= 0) {
			char c = prefix.charAt(i);
			int i2 = i - 1;
			// This is the same backward walk as the other unscramble methods, with 0x45 on the
			// last char and 0x1d on the one before it, alternating down to index 0.
			ca[i] = (char) (c ^ 0x45);
			if (i2 < 0) {
				break;
			}
			ca[i2] = (char) (prefix.charAt(i2) ^ 0x1d);
			i = i2 - 1;
		}
		return new String(ca);
	}

}
