/*
 * Writes and clears rows of _notification, which is keyed by notification id. Ids can be saved in
 * a batch or inserted only when absent, and all rows can be deleted or marked read. deleteAll and
 * markAllNotificationAsReaded work directly on the DatabaseManager writable database and then
 * notify URI_NOTIFICATION and URI_NOTIFICATION_INFO themselves.
 */
package com.solvinia.circle.db;

import static com.solvinia.circle.db.CircleDatabase.CircleTables._NOTIFICATION;
import static com.solvinia.circle.db.CircleDatabase.WaveNotificationColumns._IS_READED;
import static com.solvinia.circle.db.CircleDatabase.WaveNotificationColumns._NOTIFICATION_ID;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.solvinia.android.db.DatabaseManager;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.circle.db.CircleDatabase.CircleTables;
import com.solvinia.circle.db.executor.CircleDatabaseBatchUpdateOrInsert;

import java.util.ArrayList;
import java.util.List;

public class CircleNotificationTable extends CircleTable {

    /**
     * Builds one update-or-insert sentence per id, keyed on _notification_id and carrying only the
     * id. The batch runs with null notify URIs. notifyIdList must not be null.
     */
    public static void saveNotifications(List<Long> notifyIdList, List<Uri> notifiyUris) {
        List<CircleDatabaseBatchUpdateOrInsert.UpdateOrInsertSQLSentence> sentences =
                new ArrayList<CircleDatabaseBatchUpdateOrInsert.UpdateOrInsertSQLSentence>();
        for (long notifyId : notifyIdList) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(_NOTIFICATION_ID, notifyId);
            CircleDatabaseBatchUpdateOrInsert.UpdateOrInsertSQLSentence sentence =
                    new CircleDatabaseBatchUpdateOrInsert.UpdateOrInsertSQLSentence(_NOTIFICATION_ID + "=" + notifyId, null,
                            contentValues);
            sentences.add(sentence);
        }
        CircleDatabaseBatchUpdateOrInsert.execute("_notification", sentences, null);
    }

    /**
     * Runs one query per id. Any returned row counts as found, while a null cursor counts as not
     * found, so that id is inserted. Example: [1,2] with 1 stored inserts 2 and returns [2].
     */
    public static List<Long> insertOrIgnoreNotification(List<Long> notifyIdList, List<Uri> notifyUris) {
        List<Long> insertIds = new ArrayList<Long>();
        for (long notifyId : notifyIdList) {
            boolean hasFound = false;
            Cursor cursor =
                    ApplicationUtil.getContentResolver().query(SolviniaUris.URI_NOTIFICATION, null,
                            _NOTIFICATION_ID + "=" + notifyId, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    hasFound = true;
                }
                cursor.close();
            }
            if (!hasFound) {
                insertIds.add(notifyId);
                ContentValues contentValues = new ContentValues();
                contentValues.put(_NOTIFICATION_ID, notifyId);
                // New rows hold only the id, so _is_readed starts as NULL until
                // markAllNotificationAsReaded sets it.
                CircleTable.insert(_NOTIFICATION, contentValues, notifyUris);
            }
        }
        return insertIds;
    }
    
    public static void deleteAll() {
        // A null where clause deletes every row.
        DatabaseManager.getInstance().getWritableDatabase().delete(CircleTables._NOTIFICATION, null, null);
        ApplicationUtil.getContentResolver().notifyChange(SolviniaUris.URI_NOTIFICATION, null);
        ApplicationUtil.getContentResolver().notifyChange(SolviniaUris.URI_NOTIFICATION_INFO, null);
    }
    
    /**
     * 标记所有通知为已读
     */
    public static void markAllNotificationAsReaded(){
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(_IS_READED, true);
        // A null where clause sets _is_readed to 1 on every row.
        db.update(CircleTables._NOTIFICATION, values, null, null);
        ApplicationUtil.getContentResolver().notifyChange(SolviniaUris.URI_NOTIFICATION, null);
        ApplicationUtil.getContentResolver().notifyChange(SolviniaUris.URI_NOTIFICATION_INFO, null);
    }

}
