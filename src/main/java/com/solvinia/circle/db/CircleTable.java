/*
 * Gives table classes protected static helpers that each forward to CircleDatabaseExecutor.execute
 * with a fixed operation code, the table, any selection and values, and the URIs to notify.
 * Subclasses call them as inherited statics.
 */
package com.solvinia.circle.db;

import android.content.ContentValues;
import android.net.Uri;

import com.solvinia.circle.db.executor.CircleDatabaseExecutor;

import java.util.List;

public class CircleTable {
	
	// Operation codes passed to CircleDatabaseExecutor: 0 insert, 1 update, 2 replace, 3 delete, 4 insert or ignore
	protected static void insert(String tableName, ContentValues contentValues, List<Uri> uris) {
		// Insert and replace act on the values alone, so they pass a null selection.
		CircleDatabaseExecutor.execute(null, null, tableName, contentValues, 0, uris);
	}
	
	protected static void update(String tableName, String selection, String[] selectionArgs, ContentValues contentValues, List<Uri> uris) {
        CircleDatabaseExecutor.execute(selection, selectionArgs, tableName, contentValues, 1, uris);
    }
	
	protected static void replace(String tableName, ContentValues contentValues, List<Uri> uris) {
		CircleDatabaseExecutor.execute(null, null, tableName, contentValues, 2, uris);
	}
	
	protected static void delete(String tableName, String selection, String[] selectionArgs, List<Uri> uris) {
		// Delete needs no values, so it passes null ContentValues.
		CircleDatabaseExecutor.execute(selection, selectionArgs, tableName, null, 3, uris);
	}
	
	protected static void insertOrIgnore(String tableName, String selection, String[] selectionArgs, ContentValues contentValues, List<Uri> uris) {
		// Unlike insert, this passes a selection along with the values.
		CircleDatabaseExecutor.execute(selection, selectionArgs, tableName, contentValues, 4, uris);
	}

}
