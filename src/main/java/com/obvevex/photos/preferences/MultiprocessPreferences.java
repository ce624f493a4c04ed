package com.obvevex.photos.preferences;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import com.obvevex.photo_map_for_onedrive.R;

import java.util.Map;

public class MultiprocessPreferences extends ContentProvider {
	/**
	 * Match code that the single URI pattern returns; query, insert and delete each compare
	 * against it.
	 */
	private static int ALL_ROWS = 65536;
	public static UriMatcher uriMatcher;
	public static String authority;
	public static Uri baseUri;

	public static class PreferenceReader {
		public Context context;

		public PreferenceReader(Context context) {
			this.context = context;
		}

		/**
		 * For a missing key the provider returns a cursor with no rows, so readLong falls back to
		 * defValue.
		 */
		public long getLong(String key, long defValue) {
			Uri uri = buildUri(context, key, "long");
			final ContentResolver contentResolver = context.getContentResolver();
			Cursor cursor = contentResolver.query(uri, null, null, null, null);
			return readLong(cursor, defValue);
		}

		public String getString(String key, String defValue) {
			Uri uri = buildUri(context, key, "string");
			final ContentResolver contentResolver = context.getContentResolver();
			Cursor cursor = contentResolver.query(uri, null, null, null, null);
			return readString(cursor, defValue);
		}

		public PreferenceWriter edit() {
			return new PreferenceWriter(context);
		}
	}

	public static class PreferenceWriter {
		public ContentValues values;
		public Context context;

		public PreferenceWriter(Context context) {
			this.context = context;
			values = new ContentValues();
		}

		public PreferenceWriter putLong(String key, long value) {
			values.put(key, value);
			return this;
		}

		public PreferenceWriter putString(String key, String value) {
			values.put(key, value);
			return this;
		}

		/**
		 * The "key" and "type" segments are placeholders that only satisfy the two-segment
		 * pattern. insert takes the real keys and types from the values themselves.
		 */
		public void apply() {
			Uri uri = buildUri(context, "key", "type");
			final ContentResolver contentResolver = context.getContentResolver();
			contentResolver.insert(uri, values);
		}
	}

	public static PreferenceReader getDefaultSharedPreferences(Context context) {
		return new PreferenceReader(context);
	}

	public static final Uri buildUri(Context context, String key, String type) {
		// These statics are per process. onCreate fills them in the provider's process, while a
		// client process fills them on its first buildUri call.
		if (baseUri == null) {
			initAuthority(context);
		}
		return baseUri.buildUpon().appendPath(key).appendPath(type).build();
	}

	/**
	 * The authority comes from a string resource. UriMatcher.NO_MATCH makes unmatched URIs return
	 * NO_MATCH, never ALL_ROWS.
	 */
	public static void initAuthority(Context context) {
		authority = context.getString(R.string.multiprocessPreferencesAuthority);
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(authority, "*/*", ALL_ROWS);
		baseUri = Uri.parse("content://" + authority);
	}

	@Override
	public boolean onCreate() {
		if (uriMatcher == null) {
			initAuthority(getContext());
		}
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
	                    String[] selectionArgs, String sortOrder) {
		if (uriMatcher.match(uri) != ALL_ROWS) {
			throw new IllegalArgumentException("Unsupported uri " + uri);
		}

		String key = uri.getPathSegments().get(0);
		String type = uri.getPathSegments().get(1);
		// The single column is named after the key. An absent key leaves the cursor without rows,
		// which the read helpers treat as "use the default".
		MatrixCursor cursor = new MatrixCursor(new String[]{key});
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
		if (!prefs.contains(key)) {
			return cursor;
		}
		MatrixCursor.RowBuilder rowBuilder = cursor.newRow();
		if ("string".equals(type)) {
			rowBuilder.add(prefs.getString(key, null));
		} else if ("boolean".equals(type)) {
			// Booleans are returned as 1 or 0, because a cursor has no boolean column type.
			rowBuilder.add(prefs.getBoolean(key, false) ? 1 : 0);
		} else if ("long".equals(type)) {
			rowBuilder.add(prefs.getLong(key, 0));
		} else if ("integer".equals(type)) {
			rowBuilder.add(prefs.getInt(key, 0));
		} else if ("float".equals(type)) {
			rowBuilder.add(prefs.getFloat(key, 0));
		} else {
			throw new IllegalArgumentException("Unsupported type " + uri);
		}
		return cursor;
	}

	@SuppressLint("NewApi")
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (uriMatcher.match(uri) != ALL_ROWS) {
			throw new IllegalArgumentException("Unsupported uri " + uri);
		}

		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext().
				getApplicationContext()).edit();
		for (Map.Entry<String, Object> entry : values.valueSet()) {
			Object value = entry.getValue();
			String key = entry.getKey();
			// A null value removes the key, so putString(key, null) followed by apply deletes that
			// preference.
			if (value == null) {
				editor.remove(key);
			} else if (value instanceof String) {
				editor.putString(key, (String) value);
			} else if (value instanceof Boolean) {
				editor.putBoolean(key, (Boolean) value);
			} else if (value instanceof Long) {
				editor.putLong(key, (Long) value);
			} else if (value instanceof Integer) {
				editor.putInt(key, (Integer) value);
			} else if (value instanceof Float) {
				editor.putFloat(key, (Float) value);
			} else {
				throw new IllegalArgumentException("Unsupported type " + uri);
			}
		}
		// apply writes asynchronously. commit is the synchronous fallback on the oldest platform
		// level, where apply does not exist.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			editor.apply();
		} else {
			editor.commit();
		}
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (uriMatcher.match(uri) != ALL_ROWS) {
			throw new IllegalArgumentException("Unsupported uri " + uri);
		}
		// Any matching URI clears the whole preference file, whatever key it names, and the method
		// returns 0.
		PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext()).edit().clear().commit();
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.item/vnd." + authority + ".item";
	}


	/**
	 * A null cursor, or one with no rows, gives def. The cursor is closed after reading, so the
	 * caller cannot reuse it. readString below follows the same rules.
	 */
	public static long readLong(Cursor cursor, long def) {
		if (cursor == null) {
			return def;
		}

		long value;

		if (cursor.moveToFirst()) {
			value = cursor.getLong(0);
		} else {
			value = def;
		}

		cursor.close();

		return value;
	}

	public static String readString(Cursor cursor, String def) {
		if (cursor == null) {
			return def;
		}

		String value;

		if (cursor.moveToFirst()) {
			value = cursor.getString(0);
		} else {
			value = def;
		}

		cursor.close();

		return value;
	}
}
