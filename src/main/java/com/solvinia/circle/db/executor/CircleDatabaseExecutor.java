/*
 * Runs one write on a table, chosen by an integer command: insert, update, replace, delete, or
 * insert only when no row matches a where clause. execute stores all arguments in an instance and
 * hands it to the shared DatabaseExecutor. runImp() gets the writable database, and runImp(db)
 * passes the stored command, table and values to doDataBaseAction. That method performs the write
 * and then notifies the given URIs.
 */
package com.solvinia.circle.db.executor;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.solvinia.android.db.DatabaseExecutor;
import com.solvinia.android.db.DatabaseManager;
import com.solvinia.android.utils.ApplicationUtil;

import java.util.List;

public class CircleDatabaseExecutor extends DatabaseExecutor.ExecuteRobin {

    /**
     * Command codes for cmd. INSERT and REPLACE ignore whereClause and whereArgs; UPDATE, DELETE
     * and INSERT_OR_IGNORE use them.
     */
    public static final int CMD_INSERT = 0;
    public static final int CMD_UPDATE = 1;
    public static final int CMD_REPLACE = 2;
    public static final int CMD_DELETE = 3;
    public static final int CMD_INSERT_OR_IGNORE = 4;
    private String whereClause, tableName;
    private String[] whereArgs;
    private ContentValues contentValues;
    private int cmd;
    private List<Uri> notifyUris;

    public static void execute(String whereClause, String[] whereArgs, String tableName, ContentValues cv, int cmd, List<Uri> notifyUris) {
        CircleDatabaseExecutor updatePractice = new CircleDatabaseExecutor(whereClause, whereArgs, tableName, cv, cmd, notifyUris);
        DatabaseExecutor.getInstance().execute(updatePractice);
    }

    private CircleDatabaseExecutor(String whereClause, String[] whereArgs, String tableName, ContentValues cv, int cmd, List<Uri> notifyUris) {
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
        this.tableName = tableName;
        this.contentValues = cv;
        this.cmd = cmd;
        this.notifyUris = notifyUris;
    }

    @Override
    protected boolean runImp() throws Exception {
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
        this.runImp(db);
        return false;
    }
    
    @Override
    public boolean runImp(SQLiteDatabase db) throws Exception {
        this.doDataBaseAction(db, cmd, tableName, contentValues);
        return false;
    }
    
    /**
     * The parameters carry the same values as the fields of the same names, while whereClause and
     * whereArgs are read straight from the fields.
     */
    private void doDataBaseAction(SQLiteDatabase db, int cmd, String tableName, ContentValues cv) throws Exception {
        // Every command except DELETE needs values; with a null cv the method returns here, before
        // any write and before any notification.
        if (cv == null && cmd != CMD_DELETE)
            return;

        // A cmd outside 0 to 4 matches no case, so nothing is written, but the URIs are still
        // notified.
        switch (cmd) {
            case CMD_INSERT:
                db.insert(tableName, null, cv);
                break;
            case CMD_UPDATE:
                db.update(tableName, cv, whereClause, whereArgs);
                break;
            case CMD_REPLACE:
                // SQLite REPLACE removes any row that conflicts with cv on a unique or primary
                // key, then inserts cv.
                db.replace(tableName, null, cv);
                break;
            case CMD_DELETE:
                db.delete(tableName, whereClause, whereArgs);
                break;
            case CMD_INSERT_OR_IGNORE:
                // insert only when no row matches the where clause
                Cursor cursor = db.query(tableName, null, whereClause, whereArgs, null, null, null);
                // For example, with "id=?" and {"5"}: if a row with id 5 exists, moveToFirst
                // returns true and nothing is inserted; otherwise cv is inserted.
                if (cursor == null || !cursor.moveToFirst())
                    db.insert(tableName, null, cv);
                // The cursor is closed whether or not the insert ran.
                if (cursor != null)
                    cursor.close();
        }
        // Reached after every command that passed the null check; skipped only when the URI list
        // is null.
        if (notifyUris != null) {
            for (Uri uri : notifyUris)
                ApplicationUtil.getContentResolver().notifyChange(uri, null);
        }
    }

}
