/*
 * Creates and migrates the SQLite schema for chat data: users, companies, departments, workers,
 * groups and their members, messages, recent contacts, rosters and roster requests, plus the
 * circle tables made by CircleDatabase. Triggers on _messages and _roster_requests keep
 * _recent_contacts in step, so inserting a message or request is enough to refresh the
 * conversation list. Those triggers embed the current user's id, read from SolviniaCookie when the
 * tables are created. onUpgrade runs version steps in order and relies on onCreate for rebuilds.
 */
package com.solvinia.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.db.DatabaseManager;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.circle.db.CircleDatabase;

public class DatabaseMgrChat extends DatabaseManager {

    /**
     * Passes a null third argument and schema version 8 to DatabaseManager; the version checks in
     * onUpgrade assume that number is 8.
     */
    public DatabaseMgrChat(Context context, String dbName) {
        super(context, dbName, null, 8);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The base class sets up its own state before the chat tables are added.
        super.onCreate(db);
        createUserTable(db);
        createCorpsTable(db);
        createDepartmentTable(db);
        createWorkerTable(db);

        createGroupTable(db);
        createGroupMemberTable(db);
        createRecentContactTable(db);
        createMessageTable(db);
        createRosterTable(db);
        createRosterRequestTable(db);
        // The same three circle tables are created by the 4-to-5 upgrade step, so new installs and
        // upgraded files share them.
        CircleDatabase.createWaveTable(db);
        CircleDatabase.createWaveCommentTable(db);
        CircleDatabase.createNotificationTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // Steps are cumulative. A file at 6 or below is rebuilt through onCreate, which already
        // gives the version 8 schema, so it skips the 7-to-8 step.
        if (oldVersion <= 6) {
            onDatabaseUpdateFrom6to7(db);
            // Marks the file as being at 8 so the next block is skipped.
            oldVersion = 8;
        }
        // Only adds the _corp_state column; a file at 7 keeps its data.
        if (oldVersion <= 7) {
            onDatabaseUpdateFrom7to8(db);
            oldVersion++;
        }
    }

    /**
     * In SQLite only "INTEGER PRIMARY KEY" aliases the rowid, so a LONG primary key like this one
     * is an ordinary unique key.
     */
    private void createUserTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE _user_info("
                + "_id LONG PRIMARY KEY,"
                + "_real_name TEXT,"
                + "_nick_name TEXT,"
                + "_account TEXT,"
                + "_avatar TEXT,"
                + "_signature TEXT,"
                + "_email TEXT,"
                + "_mobile TEXT,"
                + "_gender INTEGER DEFAULT 0,"
                + "_location TEXT,"
                + "_birthday TEXT,"
                + "_update_stamp LONG,"
                + "_created_at LONG,"
                + "_last_login_stamp LONG,"
                + "_last_logout_stamp LONG" + ")");
    }

    private void createCorpsTable(SQLiteDatabase db) {
        // New rows start with _tree_request -1, _corp_type 0 and _corp_state 3; the 7-to-8 step
        // adds _corp_state with the same default 3.
        db.execSQL("CREATE TABLE _corps("
                + "_id LONG PRIMARY KEY,"
                + "_status LONG,"
                + "_full_name TEXT,"
                + "_alias_name TEXT,"
                + "_logo_file_path TEXT,"
                + "_home_page TEXT,"
                + "_created_at LONG" + " NOT NULL DEFAULT 0, "
                + "_update_stamp LONG"
                + " NOT NULL DEFAULT 0, "
                + "_tree_request INTEGER DEFAULT -1,"
                + "_corp_type INTEGER DEFAULT 0,"
                + "_corp_state INTEGER DEFAULT 3"
                + ")");
    }

    private void createDepartmentTable(SQLiteDatabase db) {
        // _d_pinyin is the same column the 1-to-2 step adds to older files.
        db.execSQL("CREATE TABLE _departments"
                + "(_id LONG PRIMARY KEY,"
                + "_status LONG,"
                + "_depart_name TEXT,"
                + "_parent_dep_id LONG,"
                + "_create_stamp LONG "
                + "NOT NULL DEFAULT 0, "
                + "_update_stamp LONG "
                + "NOT NULL DEFAULT 0, "
                + "_deleted_stamp LONG "
                + "NOT NULL DEFAULT 0, _corp_id"
                + " LONG,_d_pinyin"
                + " TEXT" + ")");
    }

    /**
     * Unlike the other tables, _id here is INTEGER PRIMARY KEY, so it is the rowid itself.
     */
    private void createWorkerTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE _workers("
                + "_id INTEGER PRIMARY KEY,"
                + "_status INTEGER,"
                + "_name TEXT,"
                + "_pinyin TEXT,"
                + "_w_user_id INTEGER,"
                + "_corp_id INTEGER,"
                + "_parent_dep_ids TEXT,"
                + "_permission INTEGER,"
                + "_post TEXT,"
                + "_tel TEXT,"
                + "_mobile TEXT,"
                + "_actived_stamp INTEGER,"
                + "_create_stamp INTEGER,"
                + "_update_stamp INTEGER,"
                + "_fired_stamp INTEGER,"
                + "_user_account TEXT" + ")");
    }

    /**
     * Keyed by the contact's user id, so each contact has at most one roster row.
     */
    public void createRosterTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE _rosters("
                + "_roster_user_id LONG PRIMARY KEY,"
                + "_user_id LONG,"
                + "_remark TEXT,"
                + "_roster_group_name TEXT,"
                + "_create_stamp LONG "
                + "NOT NULL DEFAULT 0, _update_stamp"
                + " LONG " + "NOT NULL DEFAULT 0, "
                + "_remove_stamp LONG "
                + "NOT NULL DEFAULT 0" + ")");
    }

    /**
     * AUTOINCREMENT makes SQLite assign _id values that are never reused, even after deletes.
     */
    public void createRosterGroupTable(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE _rosters_group"
                + "(_id"
                + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "_name TEXT NOT NULL " + ")");
        // Seeds one group whose name comes from a string resource, so it follows the device
        // language at creation time.
        db.execSQL("insert into "
                + "_rosters_group"
                + " (_name) values(?)",
                new String[] { ApplicationUtil.getApplicationContext()
                        .getString(R.string.default_roster_group) });
        // Inserts the group name of the new roster row into _rosters_group when no group row of
        // that name matches; LIMIT 1 adds at most one row per insert.
        db.execSQL("create trigger update_rosters_group_on_insert_roster"
                + " after insert on _rosters"
                + " begin "
                // Be sure to insert roster group first
                + " INSERT OR IGNORE INTO "
                + "_rosters_group"
                + "("
                + "_name"
                + ") "
                + " SELECT r."
                + "_group"
                + " from "
                + "_rosters"
                + " r"
                + " left JOIN "
                + "_rosters_group"
                + " g "
                + "ON g."
                + "_name"
                + " = r."
                + "_group"
                + " WHERE r."
                + "_group"
                + "=NEW."
                + "_group"
                + " AND"
                + " g."
                + "_name"
                + " is null Limit 1;"
                + " end;");
    }

    /**
     * Roster requests share one recent-contact row, marked by _chat_type -1, instead of one row
     * per request.
     */
    public void createRosterRequestTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE "
                + "_roster_requests("
                + "_id LONG PRIMARY KEY,"
                + "_target_user_id LONG,"
                + "_from_user_id LONG,"
                + "_to_user_id LONG,"
                + "_verify_text TEXT,"
                + "_handle_text TEXT,"
                + "_roster_remark TEXT,"
                + "_roster_group_name TEXT,"
                + "_status INTEGER,"
                + "_create_stamp LONG,"
                + "_update_stamp LONG" + ")");

        // The id is baked into the trigger SQL as a literal, so the triggers compare against the
        // user signed in when the table was made.
        long userId = SolviniaCookie.getInstance().getUserId();
        // The INSERT OR IGNORE adds the placeholder row (target -1, msg -1, chat type -1) once;
        // later inserts hit the primary key and are skipped. The update then sets _author_id to
        // the other party and stores the request status in _message_buf. With user 42, a request
        // from 7 with status 1 gives author 7 and raises _unread_count by one; a request from 42
        // leaves the count as is. A strict "<" ignores inserts not newer than the stored stamp.
        db.execSQL("create trigger update_recent_contact_on_insert_roster_request"
                + " after insert on "
                + "_roster_requests"
                + " begin "
                + "insert or ignore into "
                + "_recent_contacts"
                + "("
                + "_target_id"
                + ", "
                + "_msg_id"
                + ", "
                + "_chat_type"
                + ")"
                + " values('-1','-1','-1');"

                + "     "
                + " update  "
                + "_recent_contacts"
                + " set "
                + "_from"
                + " = new._from_user_id, "
                + "_to"
                + " = new._to_user_id, "
                + "             "
                + "_author_id"
                + " = CASE WHEN new._from_user_id != "
                + userId
                + " THEN new._from_user_id ELSE new._to_user_id END, "
                + "             "
                + "_update_stamp"
                + " = new._update_stamp, "
                + "             "
                + "_unread_count"
                + " = CASE WHEN  new._status = 1 AND new._from_user_id != "
                + userId
                + "  THEN "
                + "_unread_count"
                + " + 1 ELSE "
                + "_unread_count"
                + " END, "
                + "             "
                + "_message_buf"
                + " = new._status where "
                + "_chat_type"
                + " = '-1' AND ("
                + "_update_stamp"
                + " < new._update_stamp OR "
                + "_update_stamp" + " is NULL);"
                + "end;");

        // Uses "<=" instead of "<", so an update that keeps the same _update_stamp still rewrites
        // the row; the row must already exist, since no insert is done here.
        db.execSQL("create trigger update_recent_contact_on_update_roster_request"
                + " after update on "
                + "_roster_requests"
                + " begin"
                + " update  "
                + "_recent_contacts"
                + " set "
                + "_from"
                + " = new._from_user_id, "
                + "_to"
                + " = new._to_user_id, "
                + "             "
                + "_author_id"
                + " = CASE WHEN new._from_user_id != "
                + userId
                + " THEN new._from_user_id ELSE new._to_user_id END, "
                + "             "
                + "_update_stamp"
                + " = new._update_stamp, "
                + "             "
                + "_unread_count"
                + " = CASE WHEN  new._status = 1 AND new._from_user_id != "
                + userId
                + "  THEN "
                + "_unread_count"
                + " + 1 ELSE "
                + "_unread_count"
                + " END, "
                + "             "
                + "_message_buf"
                + " = new._status where "
                + "_chat_type"
                + " = '-1' AND ("
                + "_update_stamp"
                + " <= new._update_stamp OR "
                + "_update_stamp" + " is NULL);"
                + "end;");
    }

    public void createGroupTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE _groups("
                + "_id LONG PRIMARY KEY,"
                + "_group_name TEXT,"
                + "_creator_user_id LONG,"
                + "_group_logo TEXT,"
                + "_group_type INTEGER,"
                + "_create_stamp LONG,"
                + "_update_stamp LONG,"
                + "_remove_stamp LONG" + ")");
    }

    /**
     * The pair (_group_id, _user_id) is the key, so a user appears once per group.
     */
    public void createGroupMemberTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE _groups_member("
                + "_group_id LONG ,"
                + "_user_id LONG,"
                + "_permission INTEGER, "
                + "_nick_name TEXT,"
                + "_invited_by LONG ,"
                + "_create_stamp LONG,"
                + "_update_stamp LONG,"
                + "_remove_stamp LONG,"
                + "primary key (_group_id"
                + ",_user_id)" + ")");
    }

    /**
     * Keyed by (_target_id, _chat_type), so the same target id can have separate rows for
     * different chat types.
     */
    public void createRecentContactTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE _recent_contacts("
                + "_target_id LONG,"
                + "_unread_count LONG" + " NOT NULL DEFAULT 0, "
                + "_msg_id LONG ,"
                + "_chat_type INTEGER,"
                + "_from LONG,"
                + "_to LONG,"
                + "_author_id LONG,"
                + "_update_stamp INTEGER,"
                + "_message_buf TEXT,"
                + "primary key (_target_id,"
                + "_chat_type)" + ")");
    }

    public void createMessageTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE _messages("
                + "_msg_id LONG PRIMARY KEY,"
                + "_original_id LONG,"
                + "_target_id LONG,"
                + "_chat_type INTEGER,"
                + "_from LONG,"
                + "_to LONG,"
                + "_author_id LONG,"
                + "_update_stamp LONG,"
                + "_message_buf TEXT" + ")");

        // Embedded into the trigger as a literal, as in the roster request triggers.
        long userId = SolviniaCookie.getInstance().getUserId();
        // The insert makes sure a row exists for the message's target and chat type; the update
        // then copies the message in only when its stamp is newer or the stored stamp is null, so
        // late older messages do not replace the preview. Unread count: author -1 leaves it
        // unchanged; otherwise a message from someone other than the current user adds one. With
        // user 42, a message from 7 with author 7 adds one; one from 42 adds none.
        db.execSQL("create trigger update_recent_contact_on_insert_message"
                + " after insert on _messages"
                + " begin"

                // Be sure to insert recent contact first
                + "       INSERT OR IGNORE INTO "
                + "_recent_contacts("
                + "_target_id, "
                + "_chat_type)" + "values"
                + "(new._target_id, " + "new."
                + "_chat_type);" + "      "
                + "UPDATE _recent_contacts SET "
                + " _msg_id = new."
                + "_msg_id, "
                + "_target_id = new."
                + "_target_id, "
                + "                             "
                + "_chat_type = new."
                + "_chat_type, "
                + " _from = new."
                + "_from, "
                + "                             "
                + "_to = new."
                + "_to, "
                + " _author_id = new."
                + "_author_id, "
                + " _update_stamp = new."
                + "_update_stamp, "
                + "                             "
                + "_unread_count = CASE WHEN new."
                + "_author_id = -1 THEN "
                + "_unread_count WHEN new."
                + "_from != " + userId + " THEN "
                + "_unread_count + 1 ELSE "
                + "_unread_count END, "
                + "                             "
                + "_message_buf = new."
                + "_message_buf "
                + "      where _target_id"
                + " = new._target_id AND "
                + "_chat_type = new."
                + "_chat_type AND (new."
                + "_update_stamp > "
                + "_update_stamp OR "
                + "_update_stamp is NULL);" + "end;");
    }

    /**
     * Adds the department pinyin column and sets _tree_request to -1 on every company row ("1=1"
     * matches all rows), logging how many changed.
     */
    private void onDatabaseUpdateFrom1to2(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE _departments"
                + " ADD COLUMN_d_pinyin"
                + " TEXT");
        ContentValues values = new ContentValues();
        values.put("_tree_request", -1);
        long updateRowNum = db.update("_corps", values,
                "1=1", null);
        LogUtil.d("DB", "update corps rows count: " + updateRowNum);
    }

    /**
     * Adds _group_logo and sets _update_stamp to -1 on every group row.
     */
    private void onDatabaseUpdateFrom2to3(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE _groups ADD COLUMN"
                + "_group_logo TEXT");
        ContentValues values = new ContentValues();
        values.put("_update_stamp", -1);
        long updateRowNum = db.update("_groups", values, "1=1",
                null);
        LogUtil.d("DB", "update group rows count: " + updateRowNum);
    }

    /**
     * Adds _corp_type and sets it to 1 on all existing rows, while new installs default to 0.
     */
    private void onDatabaseUpdateFrom3to4(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE _corps ADD "
                + "_corp_type INTEGER");
        ContentValues values = new ContentValues();
        values.put("_corp_type", 1);
        long updateRowNum = db.update("_corps", values, "1=1",
                null);
        LogUtil.d("DB", "update group rows count: " + updateRowNum);
    }

    /**
     * Adds the circle tables that versions before 5 lacked.
     */
    private void onDatabaseUpdateFrom4to5(SQLiteDatabase db) {
        CircleDatabase.createWaveTable(db);
        CircleDatabase.createWaveCommentTable(db);
        CircleDatabase.createNotificationTable(db);
    }

    /**
     * Drops the listed tables and the circle tables, discarding their data, then rebuilds through
     * onCreate and the CircleDatabase create calls.
     */
    private void onDatabaseUpdateFrom6to7(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS _user_info");
        db.execSQL("DROP TABLE IF EXISTS _corps");
        db.execSQL("DROP TABLE IF EXISTS _departments");
        db.execSQL("DROP TABLE IF EXISTS _workers");
        db.execSQL("DROP TABLE IF EXISTS _groups");
        db.execSQL("DROP TABLE IF EXISTS _groups_member");
        db.execSQL("DROP TABLE IF EXISTS _messages");
        CircleDatabase.dropTable(db);
        onCreate(db);
        CircleDatabase.createWaveTable(db);
        CircleDatabase.createWaveCommentTable(db);
        CircleDatabase.createNotificationTable(db);
    }

    /**
     * Existing companies get _corp_state 3 through the column default.
     */
    private void onDatabaseUpdateFrom7to8(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE _corps ADD "
                + "_corp_state INTEGER DEFAULT 3");
    }

}
