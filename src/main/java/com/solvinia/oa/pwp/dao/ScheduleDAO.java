/*
 * Keeps schedules in a separate SQLite file for each user. One table holds the schedule rows;
 * another holds day tags that link a schedule ID to a year, month and day, together with its
 * repeat. The open helper creates both tables when the file is new. save, update and delete write
 * schedule rows, saveTagDate adds tags, and the query methods read rows back as ScheduleVO or
 * ScheduleDateTag objects. update and delete keep the two tables in step by schedule ID.
 */
package com.solvinia.oa.pwp.dao;

import java.util.ArrayList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solvinia.oa.pwp.vo.ScheduleDateTag;
import com.solvinia.oa.pwp.vo.ScheduleVO;

/**
 * Schedules and the days they are tagged on, in a local database per user.
 */
public class ScheduleDAO {

	/**
	 * Schema version of the file; onCreate builds the tables only when the file does not exist
	 * yet.
	 */
	private static final int VERSION = 1;
	private static final String T_SCHEDULE = "schedule";
	private static final String T_TAG = "scheduletagdate";

	private final SQLiteOpenHelper helper;

	/** @param dbName the user's jid; schedules of each user are kept apart */
	public ScheduleDAO(Context context, String dbName) {
		String name = "pwp_schedule_" + (dbName == null ? "default" : dbName.replaceAll("[^A-Za-z0-9_.@-]", "_")) + ".db";
		helper = new SQLiteOpenHelper(context.getApplicationContext(), name, null, VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + T_SCHEDULE + " (scheduleID INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " scheduleTypeID INTEGER, remindID INTEGER, redayID INTEGER, scheduleContent TEXT,"
						+ " scheduleDate TEXT, time TEXT, title TEXT, flag INTEGER, alartime INTEGER)");
				db.execSQL("CREATE TABLE " + T_TAG + " (tagID INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " year INTEGER, month INTEGER, day INTEGER, scheduleID INTEGER, remindID INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * Maps every column except the auto-increment scheduleID, so the same values serve both insert
	 * and update.
	 */
	private static ContentValues values(ScheduleVO vo) {
		ContentValues cv = new ContentValues();
		cv.put("scheduleTypeID", vo.getScheduleTypeID());
		cv.put("remindID", vo.getRemindID());
		cv.put("redayID", vo.getRedayID());
		cv.put("scheduleContent", vo.getScheduleContent());
		cv.put("scheduleDate", vo.getScheduleDate());
		cv.put("time", vo.getTime());
		cv.put("title", vo.getTitle());
		cv.put("flag", vo.getFlag());
		cv.put("alartime", vo.getAlartime());
		return cv;
	}

	/** Stores a new schedule; returns "scheduleID:remindID". */
	public String save(ScheduleVO vo) {
		// SQLiteDatabase.insert returns the new row ID, or -1 on error. The ID is set back on the
		// object, and the returned text is, for example, "7:2" for row 7 repeating weekly.
		long id = helper.getWritableDatabase().insert(T_SCHEDULE, null, values(vo));
		vo.setScheduleID((int) id);
		return id + ":" + vo.getRemindID();
	}

	/** Writes the edited fields of an existing schedule. */
	public void update(ScheduleVO vo) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String[] args = { String.valueOf(vo.getScheduleID()) };
		db.update(T_SCHEDULE, values(vo), "scheduleID = ?", args);
		ContentValues cv = new ContentValues();
		// Tags carry their schedule's repeat, so it is copied to every tag of this schedule; the
		// month view expands tags by that value.
		cv.put("remindID", vo.getRemindID());
		db.update(T_TAG, cv, "scheduleID = ?", args);
	}

	/** Removes a schedule and its day tags. */
	public void delete(int scheduleID) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String[] args = { String.valueOf(scheduleID) };
		// Tags are removed first, then the schedule row; both match on the same ID.
		db.delete(T_TAG, "scheduleID = ?", args);
		db.delete(T_SCHEDULE, "scheduleID = ?", args);
	}

	public void saveTagDate(int scheduleID, int year, int month, int day, int remindID) {
		ContentValues cv = new ContentValues();
		cv.put("year", year);
		cv.put("month", month);
		cv.put("day", day);
		cv.put("scheduleID", scheduleID);
		cv.put("remindID", remindID);
		helper.getWritableDatabase().insert(T_TAG, null, cv);
	}

	public void saveTagDate(ArrayList<ScheduleDateTag> tags) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The helper hands back the same database object, so the single-tag inserts below join
		// this transaction. All tags are committed together or not at all.
		db.beginTransaction();
		try {
			for (ScheduleDateTag tag : tags) {
				saveTagDate(tag.getScheduleID(), tag.getYear(), tag.getMonth(), tag.getDay(), tag.getRemindID());
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** IDs of the schedules tagged on the given day (month counts from 1). */
	public String[] getScheduleByTagDate(int year, int month, int day) {
		Cursor c = helper.getReadableDatabase().query(T_TAG, new String[] { "scheduleID" },
				"year = ? AND month = ? AND day = ?",
				new String[] { String.valueOf(year), String.valueOf(month), String.valueOf(day) }, null, null, "tagID");
		try {
			// The array is sized from the row count before reading. A schedule tagged twice on the
			// same day appears twice, in tag order.
			String[] ids = new String[c.getCount()];
			for (int i = 0; c.moveToNext(); i++) {
				ids[i] = String.valueOf(c.getInt(0));
			}
			return ids;
		} finally {
			c.close();
		}
	}

	/** Every day tag with its schedule's repeat; the day view expands them per month. */
	public ArrayList<ScheduleDateTag> getListByRemind() {
		ArrayList<ScheduleDateTag> list = new ArrayList<ScheduleDateTag>();
		Cursor c = helper.getReadableDatabase().query(T_TAG,
				new String[] { "year", "month", "day", "scheduleID", "remindID" }, null, null, null, null, "tagID");
		try {
			while (c.moveToNext()) {
				ScheduleDateTag tag = new ScheduleDateTag();
				tag.setYear(c.getInt(0));
				tag.setMonth(c.getInt(1));
				tag.setDay(c.getInt(2));
				tag.setScheduleID(c.getInt(3));
				tag.setRemindID(c.getInt(4));
				list.add(tag);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** The schedule with this ID, or null. */
	public ScheduleVO getScheduleByID(Context context, int scheduleID) {
		// Rows come ordered by scheduleID, and the ID is the primary key, so at most one row
		// matches.
		ArrayList<ScheduleVO> list = query("scheduleID = ?", new String[] { String.valueOf(scheduleID) });
		return list.isEmpty() ? null : list.get(0);
	}

	public ArrayList<ScheduleVO> getAllSchedule() {
		return query(null, null);
	}

	/**
	 * Shared reader for schedule lookups; a null where clause reads every row. Columns are read by
	 * their position in the projection, so the projection and the getters below must stay in the
	 * same order.
	 */
	private ArrayList<ScheduleVO> query(String where, String[] args) {
		ArrayList<ScheduleVO> list = new ArrayList<ScheduleVO>();
		Cursor c = helper.getReadableDatabase().query(T_SCHEDULE, new String[] { "scheduleID", "scheduleTypeID",
				"remindID", "redayID", "scheduleContent", "scheduleDate", "time", "title", "flag", "alartime" }, where,
				args, null, null, "scheduleID");
		try {
			while (c.moveToNext()) {
				ScheduleVO vo = new ScheduleVO();
				vo.setScheduleID(c.getInt(0));
				vo.setScheduleTypeID(c.getInt(1));
				vo.setRemindID(c.getInt(2));
				vo.setRedayID(c.getInt(3));
				vo.setScheduleContent(c.getString(4));
				vo.setScheduleDate(c.getString(5));
				vo.setTime(c.getString(6));
				vo.setTitle(c.getString(7));
				vo.setFlag(c.getInt(8));
				vo.setAlartime(c.getLong(9));
				list.add(vo);
			}
		} finally {
			c.close();
		}
		return list;
	}
}
