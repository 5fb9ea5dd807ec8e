/*
 * Writes a batch of rows into one table as upserts: each entry first tries an update with its
 * where clause, and when no row changes it inserts the same values as a new row. execute wraps the
 * table, the list of UpdateOrInsertSQLSentence and the notify URIs in an instance and hands it to
 * the shared DatabaseExecutor. runImp() obtains the writable database and delegates to runImp(db),
 * which processes the entries in list order and then notifies each URI once.
 */
package com.solvinia.circle.db.executor;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.solvinia.android.db.DatabaseExecutor;
import com.solvinia.android.db.DatabaseManager;
import com.solvinia.android.utils.ApplicationUtil;

import java.util.List;

public class CircleDatabaseBatchUpdateOrInsert extends DatabaseExecutor.ExecuteRobin {
    private String tableName;
    private List<UpdateOrInsertSQLSentence> updateOrInsertSentences;
    private List<Uri> notifyUris;

    public static void execute(String tableName, List<UpdateOrInsertSQLSentence> updateOrInsertSentences, List<Uri> notifyUris) {
        CircleDatabaseBatchUpdateOrInsert updator = new CircleDatabaseBatchUpdateOrInsert(tableName, updateOrInsertSentences, notifyUris);
        DatabaseExecutor.getInstance().execute(updator);
    }

    /**
     * The list parameter is stored as updateOrInsertSentences without copying.
     */
    private CircleDatabaseBatchUpdateOrInsert(String tableName, List<UpdateOrInsertSQLSentence> contentValues, List<Uri> notifyUris) {
        this.tableName = tableName;
        this.updateOrInsertSentences = contentValues;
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
        // The list must not be null; an empty list writes nothing but still notifies.
        for (UpdateOrInsertSQLSentence sqlSentence : updateOrInsertSentences) {
            // update returns the number of rows changed. For example, whereClause "id=?" with
            // whereArgs {"5"} and no row with id 5 gives 0, so the values are inserted; if two
            // rows match, both are updated and nothing is inserted. The inserted row holds only
            // the columns in contentValues, because the where clause is not applied to it. It
            // matches a later identical call only if those columns carry the matched values.
            int affectedRows = db.update(tableName, sqlSentence.contentValues, sqlSentence.whereClause, sqlSentence.whereArgs);
            // no matching row was updated, so insert a new one
            if (affectedRows <= 0)
                db.insert(tableName, null, sqlSentence.contentValues);
        }

        notifyUris();
        return false;
    }

    private void notifyUris() {
        // Skipped when the URI list is null; it runs after every entry, so observers get one
        // change per URI for the whole batch.
        if (notifyUris != null) {
            for (Uri uri : notifyUris)
                ApplicationUtil.getContentResolver().notifyChange(uri, null);
        }
    }

    /**
     * One upsert entry: the where clause and its ? values select the rows to update, and
     * contentValues supplies the columns for both the update and the fallback insert.
     */
    public static class UpdateOrInsertSQLSentence {
        String whereClause;
        String[] whereArgs;
        ContentValues contentValues;

        public UpdateOrInsertSQLSentence(String whereClause, String[] whereArgs, ContentValues contentValues) {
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
