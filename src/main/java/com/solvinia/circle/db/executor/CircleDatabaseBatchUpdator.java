/*
 * Applies a batch of updates to one table, each with its own values and where clause, then
 * notifies content observers. execute wraps the table, the list of UpdateSQLSentence and the URIs
 * in an instance and hands it to the shared DatabaseExecutor. runImp() opens the writable database
 * and delegates to runImp(db), which runs the updates in list order. Unlike the update-or-insert
 * variant, an entry that matches no row changes nothing and nothing is inserted.
 */
package com.solvinia.circle.db.executor;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.solvinia.android.db.DatabaseExecutor;
import com.solvinia.android.db.DatabaseManager;
import com.solvinia.android.utils.ApplicationUtil;

import java.util.List;

public class CircleDatabaseBatchUpdator extends DatabaseExecutor.ExecuteRobin {
    private String tableName;
    private List<UpdateSQLSentence> sentences;
    private List<Uri> notifyUris;

    public static void execute(String tableName, List<UpdateSQLSentence> uss, List<Uri> notifyUris) {
        CircleDatabaseBatchUpdator updator = new CircleDatabaseBatchUpdator(tableName, uss, notifyUris);
        DatabaseExecutor.getInstance().execute(updator);
    }

    private CircleDatabaseBatchUpdator(String tableName, List<UpdateSQLSentence> uss, List<Uri> notifyUris) {
        this.tableName = tableName;
        this.sentences = uss;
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
        // The list must not be null. The row count from update is discarded; when two entries
        // touch the same rows and columns, the later entry wins. A null whereClause updates every
        // row.
        for (UpdateSQLSentence sentence : sentences)
            db.update(tableName, sentence.contentValues, sentence.whereClause, sentence.whereArgs);

        notifyUris();
        return false;
    }

    private void notifyUris() {
        // Notification runs only after all updates and is skipped when the URI list is null.
        if (notifyUris != null) {
            for (Uri uri : notifyUris)
                ApplicationUtil.getContentResolver().notifyChange(uri, null);
        }
    }

    /**
     * One update: contentValues holds the new column values, applied to the rows selected by
     * whereClause, with whereArgs filling its ? placeholders in order.
     */
    public static class UpdateSQLSentence {
        String whereClause;
        String[] whereArgs;
        ContentValues contentValues;

        public UpdateSQLSentence(String whereClause, String[] whereArgs, ContentValues contentValues) {
            super();
            this.whereClause = whereClause;
            this.whereArgs = whereArgs;
            this.contentValues = contentValues;
        }

        public String getWhereClause() {
            return whereClause;
        }

        public void setWhereClause(String whereClause) {
            this.whereClause = whereClause;
        }

        public String[] getWhereArgs() {
            return whereArgs;
        }

        public void setWhereArgs(String[] whereArgs) {
            this.whereArgs = whereArgs;
        }

        public ContentValues getContentValues() {
            return contentValues;
        }

        public void setContentValues(ContentValues contentValues) {
            this.contentValues = contentValues;
        }

    }

}
