/*
 * Keeps the local _wave_comment table in step with comment and like data from the server. Protobuf
 * comments become DBComment rows and are written in one batch update-or-insert. Id lists are
 * checked one by one through queryComment; an id with no row, or whose row holds no protobuf
 * comment, gets a row holding only its id and is returned to the caller. Then the rows of the same
 * wave that are missing from the new list are deleted. Reads go through the content resolver, and
 * writes go through the CircleTable helpers or the batch executors.
 */
package com.solvinia.circle.db;

import static com.solvinia.circle.db.CircleDatabase.CircleTables._WAVE_COMMENT;
import static com.solvinia.circle.db.CircleDatabase.WaveCommentColumns._COMMENT_ID;
import static com.solvinia.circle.db.CircleDatabase.WaveCommentColumns._COMMENT_TYPE;
import static com.solvinia.circle.db.CircleDatabase.WaveCommentColumns._WAVE_ID;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.circle.bean.db.DBComment;
import com.solvinia.circle.bean.ui.CommentInfo;
import com.solvinia.circle.db.executor.CircleDatabaseBatchDeletor;
import com.solvinia.circle.db.executor.CircleDatabaseBatchUpdateOrInsert;

import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.List;

public class CircleCommentTable extends CircleTable {

	
	/**
	 * Runs the URI_COMMENT_USERINFO query filtered on _comment_id and converts the rows with
	 * CommentInfo.makeCommentsInfos. It returns the first result, or null when the cursor is null
	 * or the list is empty.
	 */
	public static CommentInfo queryComment(long commentId) {
		CommentInfo item = null;
		Cursor cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_COMMENT_USERINFO, null, _COMMENT_ID + "=" + String.valueOf(commentId), null, null);
		if(cursor != null) {
			List<CommentInfo> tmp = CommentInfo.makeCommentsInfos(cursor);
			cursor.close();
			if(!ListUtils.isEmpty(tmp)) {
				item = tmp.get(0);
			}
		} else {
			LogUtil.i("Alan", "cursor is null");
		}
		return item;
	}
	
	/**
	 * Each protobuf comment becomes one sentence keyed on "_comment_id=<id>" that carries its
	 * DBComment values, and all sentences run in one batch that receives notifyUris. A null or
	 * empty list returns before anything is built.
	 */
	public static void updateCommentsAndNotify(List<Circle.PBWaveComment> commentList, List<Uri> notifyUris) {
		if(ListUtils.isEmpty(commentList)) {
			return;
		}
		List<CircleDatabaseBatchUpdateOrInsert.UpdateOrInsertSQLSentence> sentences = new ArrayList<CircleDatabaseBatchUpdateOrInsert.UpdateOrInsertSQLSentence>();
		for(Circle.PBWaveComment pbComment : commentList) {
			DBComment dbComment = new DBComment(pbComment);
			CircleDatabaseBatchUpdateOrInsert.UpdateOrInsertSQLSentence sentence = new CircleDatabaseBatchUpdateOrInsert.UpdateOrInsertSQLSentence(_COMMENT_ID + "=" + pbComment.getId(), null, dbComment.getContentValues());
			sentences.add(sentence);
		}
		// The literal table name is the same string as _WAVE_COMMENT.
		CircleDatabaseBatchUpdateOrInsert.execute("_wave_comment", sentences, notifyUris);
	}

	/**
	 * Example: newLikes [5,7], where 5 is stored with its protobuf comment and 7 has no row. Only
	 * 7 gets a row holding just its id, and the method returns [7]. Both branches perform the same
	 * insert. newLikes must not be null, because the loop reads it before any check.
	 */
	public static List<Long> updateLikeComment(List<Long> newLikes, long waveId) {
		List<Long> likeIds = new ArrayList<Long>();
		for(long id : newLikes) {
			CommentInfo tmp = CircleCommentTable.queryComment(id);
			if(tmp == null) {
				likeIds.add(id);
				ContentValues value = new ContentValues();
				value.put(_COMMENT_ID, id);
				CircleWaveTable.insert(_WAVE_COMMENT, value, null);
			} else if(tmp.getPbComment() == null){
				likeIds.add(id);
				ContentValues value = new ContentValues();
				value.put(_COMMENT_ID, id);
				CircleWaveTable.insert(_WAVE_COMMENT, value, null);
			}
		}
		
		// Runs after the inserts, so the like list returned to the caller does not depend on the
		// deletes.
		synchroniseLikes(newLikes, waveId);
		return likeIds;
	}
	
	
	/**
	 * Deletes this wave's type-1 rows whose ids are not in newLikes. Example: waveId 9 and
	 * newLikes [3,4] give SELECT _comment_id FROM (SELECT ... WHERE _wave_id=9 AND
	 * _comment_type=1) WHERE _comment_id NOT IN (3,4).
	 */
	private static void synchroniseLikes(List<Long> newLikes, long waveId) {
		String subSelection = "(SELECT " + _COMMENT_ID + " FROM " + _WAVE_COMMENT + " WHERE " + _WAVE_ID + "=" + String.valueOf(waveId) + " AND " + _COMMENT_TYPE + "=1)";
		String values = "";
		if(!ListUtils.isEmpty(newLikes)) {
			for(long id : newLikes) {
				if(TextUtils.isEmpty(values)) {
					values = String.valueOf(id);
				} else {
					values = values + "," + String.valueOf(id);
				}
			}
		} else {
			// An empty list becomes "-1" so that NOT IN () is never produced. With "-1" every
			// type-1 row of the wave is selected for deletion.
			values = "-1";
		}
		String sql = "SELECT " + _COMMENT_ID + " FROM " + subSelection + " WHERE " + _COMMENT_ID + " NOT IN (" + values + ")";
		Cursor cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_RAW_SQL, null, sql, null, null);
		while(cursor.moveToNext()) {
			long commentId = cursor.getLong(cursor.getColumnIndex(_COMMENT_ID));
			List<Uri> uris = new ArrayList<Uri>();
			uris.add(SolviniaUris.URI_COMMENT_USERINFO);
			// Each stale row is deleted by its own call, which notifies URI_COMMENT_USERINFO.
			CircleTable.delete(_WAVE_COMMENT, _COMMENT_ID + "=" + String.valueOf(commentId), null, uris);
		}
		cursor.close();
	} 
	
	/**
	 * Works like updateLikeComment for comment ids. A null list returns an empty list without
	 * inserting or syncing.
	 */
	public static List<Long> updateCommentIds(List<Long> newCommentIds, long waveId) {
		List<Long> commentIds = null;
		if(newCommentIds == null) {
			commentIds = new ArrayList<Long>();
		} else {
			commentIds = new ArrayList<Long>();
			for(long id : newCommentIds) {
				CommentInfo tmp = CircleCommentTable.queryComment(id);
				if(tmp == null) {
					commentIds.add(id);
					ContentValues value = new ContentValues();
					value.put(_COMMENT_ID, id);
					CircleWaveTable.insert(_WAVE_COMMENT, value, null);
				} else if(tmp.getPbComment() == null){
					commentIds.add(id);
					ContentValues value = new ContentValues();
					value.put(_COMMENT_ID, id);
					CircleWaveTable.insert(_WAVE_COMMENT, value, null);
				}
			}
			synchroniseComments(newCommentIds, waveId);
		}
		return commentIds;
	}
	
	/**
	 * Reads the first id as the maximum and the last as the minimum, so the list is expected in
	 * descending order. Only type-2 rows of the wave strictly between those bounds and missing
	 * from the list are deleted. Example: [30,20,10] deletes stored ids 11 to 29 except 20, and
	 * rows outside that range stay. A one-element list gives an empty range.
	 */
	private static void synchroniseComments(List<Long> newCommentIds, long waveId) {
		if(!ListUtils.isEmpty(newCommentIds)) {
			String maxId = String.valueOf(newCommentIds.get(0));
			String minId = String.valueOf(newCommentIds.get(newCommentIds.size() - 1));
			String subSelection = "(SELECT " + _COMMENT_ID + " FROM " + _WAVE_COMMENT 
					+ " WHERE " + _COMMENT_ID + ">" + minId + " AND " + _COMMENT_ID + "<" + maxId + " AND " + _WAVE_ID + "=" + String.valueOf(waveId) + " AND " + _COMMENT_TYPE + "=2)";

			String values = "";
			for(long id : newCommentIds) {
				if(TextUtils.isEmpty(values)) {
					values = String.valueOf(id);
				} else {
					values = values + "," + String.valueOf(id);
				}
			} 
			String sql = "SELECT " + _COMMENT_ID + " FROM " + subSelection + " WHERE " + _COMMENT_ID + " NOT IN (" + values + ")";
			Cursor cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_RAW_SQL, null, sql, null, null);
			while(cursor.moveToNext()) {
				long commentId = cursor.getLong(cursor.getColumnIndex(_COMMENT_ID));
				// No notify URIs are passed here, unlike the delete in synchroniseLikes.
				CircleTable.delete(_WAVE_COMMENT, _COMMENT_ID + "=" + String.valueOf(commentId), null, null);
			}
			cursor.close();
		}
	}

	
	/**
	 * Builds one delete sentence per id and runs them as one batch on _wave_comment with
	 * notifyUris. deleteCommentIds must not be null.
	 */
	public static void deleteWaveCommentsAndNotify(List<Long> deleteCommentIds, List<Uri> notifyUris) {
		List<CircleDatabaseBatchDeletor.DeleteSQLSentence> sentences = new ArrayList<CircleDatabaseBatchDeletor.DeleteSQLSentence>();
		for(long commentId : deleteCommentIds) {
			CircleDatabaseBatchDeletor.DeleteSQLSentence sentence = new CircleDatabaseBatchDeletor.DeleteSQLSentence(_COMMENT_ID + "=" + commentId, null);
			sentences.add(sentence);
		}
		CircleDatabaseBatchDeletor.execute(_WAVE_COMMENT, sentences, notifyUris);
	} 
	


}
