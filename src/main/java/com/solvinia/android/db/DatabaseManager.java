/*
 * Keeps one process-wide SQLite helper per signed-in user. It opens a file named from the user id
 * and rebuilds that file when it cannot be opened. The static getInstance methods create the
 * helper lazily, and only once the cookie reports a passed auth. releaseInstance closes and clears
 * it so the next call can open another user's file. Reads go through doQueryAction, transactional
 * writes through the begin, commit and end trio, and background writes through DatabaseExecutor.
 */
package com.solvinia.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.LogUtil;

import java.util.Arrays;

public class DatabaseManager extends SQLiteOpenHelper {

	private static final String LOG_TAG = "DataBase";

	/**
	 * Shared helper; null before a passed auth and after releaseInstance.
	 */
	private static DatabaseManager instance = null;

	private String databaseName = null;

	/**
	 * Returns null while the user is not authenticated, since the locked block then leaves
	 * instance unset.
	 */
	public static DatabaseManager getInstance() {
		if (instance == null) {
			synchronized (LOG_TAG) {
				if (instance == null && SolviniaCookie.getInstance().isAuthPass()) {
					initDataBase(SolviniaCookie.getInstance().getUserId());
				}
			}
		}

		return instance;
	}

	public static DatabaseManager getInstance(CreateDataBaseListener listener) {
		if (instance == null) {
			synchronized (LOG_TAG) {
				if (instance == null && SolviniaCookie.getInstance().isAuthPass()) {
					initDataBase(SolviniaCookie.getInstance().getUserId());
				}
			}
		}
		return instance;
	}

	/**
	 * Builds the helper through the factory for this user's file name, e.g. userId 42 opens
	 * db_solvinia_42.db.
	 */
	public static void initDataBase(long userId) {
		instance = SolviniaFactotry.getInstance().getDatabaseManager(
				ApplicationUtil.getApplicationContext(),
				String.format(DatabaseConstants.DATABASE_NAME_FORMATE,
						String.valueOf(userId)));
	}

	/**
	 * Closing before clearing means a later getInstance builds a fresh helper rather than reusing
	 * a closed one.
	 */
	public static void releaseInstance() {
		synchronized (LOG_TAG) {
			if (instance != null) {
				instance.close();
				instance = null;
			}
		}
	}

	@Override
	public String getDatabaseName() {
		return databaseName;
	}

	/**
	 * Passes a null cursor factory, so SQLite uses its default cursors, and the schema version
	 * from DatabaseConstants.
	 */
	public DatabaseManager(Context ctx, String databaseName) {
		this(ctx, databaseName, null, DatabaseConstants.DATABASE_VERSION);
	}

	protected DatabaseManager(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.databaseName = name;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Call order is begin, then onCommitTransaction only if every write succeeded, then
	 * onEndTransaction in a finally block; ending without the commit mark rolls the work back.
	 */
	public SQLiteDatabase onBeginTransaction() {
		SQLiteDatabase sqliteDatabase = getWritableDatabase();
		sqliteDatabase.beginTransaction();
		return sqliteDatabase;
	}

	public void onCommitTransaction(SQLiteDatabase sqliteDatabase) {
		if (sqliteDatabase != null) {
			sqliteDatabase.setTransactionSuccessful();
		}
	}

	public void onEndTransaction(SQLiteDatabase sqliteDatabase) {
		if (sqliteDatabase != null) {
			sqliteDatabase.endTransaction();
		}
	}

	public Cursor doQueryAction(String sql) {

		return doQueryAction(sql, null);

	}

	/**
	 * Params bind to the ? placeholders in order; returns null if the query throws, so callers
	 * must check for null and close any cursor they get.
	 */
	public Cursor doQueryAction(String sql, String[] params) {
		Cursor cur = null;

		try {
			cur = getReadableDatabase().rawQuery(sql, params);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (params != null) {

					LogUtil.e("DataBase", "query_excetion:" + sql + ","
							+ Arrays.asList(params).toString() + " "
							+ e.getMessage());
				} else {

					LogUtil.e("DataBase",
							"query_excetion:" + sql + ", " + e.getMessage());
				}

			} catch (Exception ee) {
				ee.printStackTrace();
			}

		}

		return cur;

	}

	public static void doDatabaseUpdateExecute(Runnable dbRunWrite) {

		DatabaseExecutor.getInstance().execute(dbRunWrite);

	}

	/**
	 * On the first failure the file is deleted and opened once more, which loses all stored rows;
	 * if that retry also throws, the exception reaches the caller.
	 */
	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase db = null;
		try {
			db = super.getWritableDatabase();

		} catch (Exception e) {
			e.printStackTrace();
			// Delete the broken database file and open a fresh one
			LogUtil.w("db", "getWritableDatabase exception. ReCreate DB...");
			ApplicationUtil.getApplicationContext().deleteDatabase(
					getDatabaseName());

			db = super.getWritableDatabase();
		}
		return db;
	}

	/**
	 * Uses the same delete-and-retry recovery as getWritableDatabase.
	 */
	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		SQLiteDatabase db = null;
		try {
			db = super.getReadableDatabase();

		} catch (Exception e) {
			e.printStackTrace();
			// Delete the broken database file and open a fresh one
			LogUtil.w("db", "getReadableDatabase exception. ReCreate DB...");
			ApplicationUtil.getApplicationContext().deleteDatabase(getDatabaseName());

			db = super.getReadableDatabase();
		}
		return db;
	}

	@Override
	public void finalize() throws Throwable {
		close();
		if (instance != null) {
			instance = null;
		}
		super.finalize();
	}

	/**
	 * Deletes the file only; this helper is neither closed nor cleared from the shared instance.
	 */
	public void clearDB() {
		ApplicationUtil.getApplicationContext().deleteDatabase(getDatabaseName());
	}
}
