/*
 * Deletes rows from one table using a batch of where clauses, then notifies content observers of
 * the change. The static execute builds an instance holding the table, the list of
 * DeleteSQLSentence and the URIs, and hands it to the shared DatabaseExecutor. runImp() fetches
 * the writable database and passes it to runImp(db), which runs the deletes in list order.
 * Observers are notified once per URI after all deletes, not after each one.
 */
package com.solvinia.circle.db.executor;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.solvinia.android.db.DatabaseExecutor;
import com.solvinia.android.db.DatabaseManager;
import com.solvinia.android.utils.ApplicationUtil;

import java.util.List;

public class CircleDatabaseBatchDeletor extends DatabaseExecutor.ExecuteRobin {
    private String tableName;
    private List<DeleteSQLSentence> sentences;
    private List<Uri> notifyUris;

    /**
     * The constructor is private, so this is the only way to create an instance; both lists are
     * stored by reference.
     */
    public static void execute(String tableName, List<DeleteSQLSentence> sentences, List<Uri> notifyUris) {
        CircleDatabaseBatchDeletor updator = new CircleDatabaseBatchDeletor(tableName, sentences, notifyUris);
        DatabaseExecutor.getInstance().execute(updator);
    }

    private CircleDatabaseBatchDeletor(String tableName, List<DeleteSQLSentence> sentences, List<Uri> notifyUris) {
        this.tableName = tableName;
        this.sentences = sentences;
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
        // sentences must not be null; an empty list deletes nothing but still notifies. Each
        // whereArgs fills the ? placeholders of its whereClause in order, and a null whereClause
        // deletes every row of the table.
        for (DeleteSQLSentence sentence : sentences)
            db.delete(tableName, sentence.whereClause, sentence.whereArgs);

        notifyUris();
        return false;
    }

    private void notifyUris() {
        // A null URI list skips notification; a null observer argument means no observer is
        // excluded from the change.
        if (notifyUris != null) {
            for (Uri uri : notifyUris)
                ApplicationUtil.getContentResolver().notifyChange(uri, null);
        }
    }

    /**
     * One delete condition: a where clause plus the values for its ? placeholders, in order.
     */
    public static class DeleteSQLSentence {
        String whereClause;
        String[] whereArgs;

        public DeleteSQLSentence(String whereClause, String[] whereArgs) {
            super();
            this.whereClause = whereClause;
            this.whereArgs = whereArgs;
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

    }

}
