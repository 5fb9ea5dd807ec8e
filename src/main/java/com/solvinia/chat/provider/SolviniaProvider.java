package com.solvinia.chat.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.solvinia.android.db.DatabaseManager;

/**
 * Base of the app's provider: maps a uri (by the matcher the subclass fills in initMatcher) to a
 * table or a view SQL of the signed-in user's database. Reads notify on the uri asked for.
 */
public abstract class SolviniaProvider extends ContentProvider {

	protected static UriMatcher sUriMatcher;

	protected String AUTHORITY;

	@Override
	public boolean onCreate() {
		AUTHORITY = getContext().getPackageName();
		initMatcher();
		return true;
	}

	protected void initMatcher() {
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	}

	/** The table, or a "(select ...)" view, behind the uri; null when the uri is unknown. */
	protected abstract String getTableNameFromUri(Uri url);

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String table = getTableNameFromUri(uri);
		DatabaseManager db = DatabaseManager.getInstance();
		// No table, or no database before the socket's handshake has passed.
		if (table == null || db == null) {
			return null;
		}
		Cursor c = db.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = writable(uri);
		if (db == null) {
			return null;
		}
		long id = db.replace(getTableNameFromUri(uri), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = writable(uri);
		int count = db == null ? 0 : db.update(getTableNameFromUri(uri), values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = writable(uri);
		int count = db == null ? 0 : db.delete(getTableNameFromUri(uri), selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/** Writes go only to plain tables, not to the "(select ...)" views. */
	private SQLiteDatabase writable(Uri uri) {
		String table = getTableNameFromUri(uri);
		DatabaseManager db = DatabaseManager.getInstance();
		if (table == null || table.startsWith("(") || db == null) {
			return null;
		}
		return db.getWritableDatabase();
	}
}
