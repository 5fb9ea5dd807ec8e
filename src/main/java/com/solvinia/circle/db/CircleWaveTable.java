/*
 * Keeps the local "_wave" table behind the content provider in step with circle data from the
 * server. It reads one row by wave id into a DBWave, writes PBWave or PBWaveAbstract data as rows,
 * adjusts like and comment counters, and deletes rows by id or by id range. Single reads go
 * through the content resolver on URI_WAVE, and writes go through the inherited update/insert or
 * the batch executors with optional notify URIs. updateWaveBasicInfosAndNotify upserts the fetched
 * abstracts and then calls synchroniseWavesAndNotify, which deletes local rows inside the fetched
 * id range that the server list no longer contains. The counter methods first read the stored row
 * and compute new values from it, so they do nothing when no row exists for the wave id.
 */
package com.solvinia.circle.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.circle.bean.db.DBWave;
import com.solvinia.circle.db.executor.CircleDatabaseBatchDeletor;
import com.solvinia.circle.db.executor.CircleDatabaseBatchDeletor.DeleteSQLSentence;
import com.solvinia.circle.db.executor.CircleDatabaseBatchUpdateOrInsert;
import com.solvinia.circle.db.executor.CircleDatabaseBatchUpdateOrInsert.UpdateOrInsertSQLSentence;
import com.solvinia.circle.db.executor.CircleDatabaseBatchUpdator;
import com.solvinia.circle.db.executor.CircleDatabaseBatchUpdator.UpdateSQLSentence;

import solvinia.protobuf.circle.Circle.PBFetchWaveIdsResp;
import solvinia.protobuf.circle.Circle.PBWave;
import solvinia.protobuf.circle.Circle.PBWaveAbstract;
import solvinia.protobuf.circle.Circle.PBWaveComment;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈wave信息表
 * 
 */
public class CircleWaveTable extends CircleTable {
	
	/**
	 * 获取单个wave
	 * 
	 * @param waveId
	 * @return DBWave
	 */
	public static DBWave queryWave(long waveId) {
		DBWave dbWave = null;
		// The selection is built by string concatenation with no selection args, and a null
		// projection returns every column.
		Cursor c = ApplicationUtil.getApplicationContext().getContentResolver().query(SolviniaUris.URI_WAVE, null, 
				"_wave_id=" + waveId, null, null);
		if (c != null) {
			List<DBWave> dbWaveList = DBWave.makeDBWaveListFromCursor(c);
			// Only the first row is used, since a wave id is expected to match one row.
			if (dbWaveList != null && 
					dbWaveList.size() > 0) {
				dbWave = dbWaveList.get(0);
			}
			// The cursor is closed only when the query returned one; null is returned when there
			// is no cursor or no matching row.
			c.close();
		}
		
		return dbWave;
	}
	
	/**
	 * 插入waves到数据库并且通知
	 * 
	 * @param pbWaveList
	 * @param notifyUris
	 */
	public static void insertOrUpdateWavesAndNotify(List<PBWave> pbWaveList, List<Uri> notifyUris) {
		// Each PBWave becomes one update-or-insert sentence keyed by its own id, and the whole
		// batch is handed to the executor with the notify URIs; the list must not be null.
		List<UpdateOrInsertSQLSentence> updateOrInsertSQLSentences = new ArrayList<CircleDatabaseBatchUpdateOrInsert.UpdateOrInsertSQLSentence>();
		for (PBWave pbWave : pbWaveList) {
			DBWave dbWave = new DBWave(pbWave, null);
			UpdateOrInsertSQLSentence updateOrInsertSQLSentence = new UpdateOrInsertSQLSentence("_wave_id=" + pbWave.getId(), null, dbWave.getContentValues());
			updateOrInsertSQLSentences.add(updateOrInsertSQLSentence);
		}
		CircleDatabaseBatchUpdateOrInsert.execute("_wave", updateOrInsertSQLSentences, notifyUris);
	}

	/***
	 * 更新wave的点赞数和评论数并且通知。
	 * 
	 * 
	 */
	public static void updateWaveCommentCounts(long waveId, int likeCounts, int commentCounts, List<Uri> uris) {
		// The given counts replace the stored values rather than being added to them, through two
		// separate update calls that each receive the same uris.
		DBWave dbWave = queryWave(waveId);
		if (dbWave != null) {
			if (dbWave.getBasicInfo() != null) {
				ContentValues waveLikeCommentCounts = new ContentValues();
				waveLikeCommentCounts.put("_like_count", likeCounts);
				update("_wave", "_wave_id=" + dbWave.getBasicInfo().getWaveId(), null, waveLikeCommentCounts, uris);
			}
			if (dbWave.getBasicInfo() != null) {
				ContentValues waveTextCommentCounts = new ContentValues();
				waveTextCommentCounts.put("_comment_count", commentCounts);
				update("_wave", "_wave_id=" + dbWave.getBasicInfo().getWaveId(), null, waveTextCommentCounts, uris);
			}
		}
	}

	/**
	 * 发表评论或点赞后更新wave的基本信息并且通知。
	 * 
	 * @param pbWaveComment
	 * @param notifyUris
	 */
	public static void updateBasicInfoForPostComment(PBWaveComment pbWaveComment, List<Uri> notifyUris) {
		if (pbWaveComment != null) {
			long waveId = pbWaveComment.getWaveId();
			PBWaveComment.Type type = pbWaveComment.getType();
			DBWave dbWave = queryWave(waveId);
			if (dbWave != null) {
				// For a like, the stored like count is incremented, e.g. 4 becomes 5, and only the
				// count and possibly your-like id columns are written.
				if (type == PBWaveComment.Type.Type_Like) {
					if (dbWave.getBasicInfo() != null) {
						int nowLikeCount = dbWave.getBasicInfo().getLikeCommentCount();
						nowLikeCount = nowLikeCount + 1;
						ContentValues values = new ContentValues();
						values.put("_like_count", nowLikeCount);
						// Only a like posted by the current user sets _your_like_id to that
						// comment's id, so other users' likes leave it unchanged.
						if (pbWaveComment.getFromPassportId() == SolviniaCookie.getInstance().getUserId()) {
							// 自己点赞，更新本人YouLikeID
							values.put("_your_like_id", pbWaveComment.getId());
						}
						update("_wave", "_wave_id=" + dbWave.getBasicInfo().getWaveId(), null, values, notifyUris);
					}

				} else if (type == PBWaveComment.Type.Type_Comment) {
					if (dbWave.getBasicInfo() != null) {
						int nowCommentCount = dbWave.getBasicInfo().getTextCommentCount();
						nowCommentCount = nowCommentCount + 1;

						// The new comment id goes first, followed by the stored top ids: new 90
						// with stored [70, 55] gives "90,70,55", and nothing is trimmed here.
						String commentIds = String.valueOf(pbWaveComment.getId());
						List<Long> topTextCommentIds = dbWave.getBasicInfo().getTopTextCommentIdsList();
						if (topTextCommentIds != null) {
							for (Long commentId : topTextCommentIds) {
								commentIds += "," + commentId;
							}
						}
						ContentValues values = new ContentValues();
						values.put("_comment_count", nowCommentCount);
						values.put("_comment_ids", commentIds);
						update("_wave", "_wave_id=" + dbWave.getBasicInfo().getWaveId(), null, values, notifyUris);
					}
				}
			}
		}
	}

	/**
	 * 更新wave详细的基本信息
	 * 
	 * @param fetchWaveIdsResp
	 * @param authorId
	 * @param systemSenderId
	 * @param notifyUris
	 * @return 需要再次拉取的waveId
	 */
	public static List<Long> updateWaveBasicInfosAndNotify(PBFetchWaveIdsResp fetchWaveIdsResp, Long authorId, Long systemSenderId,
			List<android.net.Uri> notifyUris) {
		// synchroniseWavesAndNotify treats the first abstract as the largest id and the last as
		// the smallest, so the list is expected in descending id order.
		List<PBWaveAbstract> waveBasicInfos = fetchWaveIdsResp.getAbstractsList();
		List<Long> noWaveIds = new ArrayList<Long>();
		List<UpdateSQLSentence> updateSQLSentences = new ArrayList<CircleDatabaseBatchUpdator.UpdateSQLSentence>();
		if (waveBasicInfos != null) {
			for (PBWaveAbstract basicWaveInfo : waveBasicInfos) {
				DBWave newDBWave = new DBWave(null, basicWaveInfo);
				DBWave oldDBWave = queryWave(basicWaveInfo.getWaveId());
				// Missing rows are inserted immediately, one at a time and without notification,
				// while existing rows are collected for one batched update.
				if (oldDBWave == null) {
					// 本地数据库没有这个DBWave,需要再次拉取。那么插入一份基本的数据进去。
					noWaveIds.add(basicWaveInfo.getWaveId());
					insert("_wave", newDBWave.getContentValues(), null);
				} else {
					// A stored row without a full PBWave, or one whose full wave is a red packet,
					// is put on the returned list so the caller fetches it again; the row is still
					// overwritten from the abstract below.
					if (oldDBWave.getPBWave() == null) {
						// 本地数据库没有这个PBWave,说明原来插入的只是PBWaveAbstract。
						noWaveIds.add(oldDBWave.getBasicInfo().getWaveId());
					} else if (oldDBWave.getPBWave().getType() == PBWave.Type.Type_RedPacket) {
						// 本地数据库原有的DBWave类型是红包，需要再次拉取。
						noWaveIds.add(oldDBWave.getBasicInfo().getWaveId());
					}
					UpdateSQLSentence updateSQLSentence = new UpdateSQLSentence("_wave_id=" + basicWaveInfo.getWaveId(), null, newDBWave.getContentValues());
					updateSQLSentences.add(updateSQLSentence);
				}
			}
		}
		if (!ListUtils.isEmpty(updateSQLSentences)) {
			CircleDatabaseBatchUpdator.execute("_wave", updateSQLSentences, notifyUris);
		}

		// Stale rows are removed even when the update batch was empty; the returned ids tell the
		// caller which waves need a full fetch.
		synchroniseWavesAndNotify(waveBasicInfos, authorId, systemSenderId, notifyUris);
		return noWaveIds;
	}
	
	
	/**
	 * 删除超过最大Id的所有DBWave
	 * @param maxWaveId
	 * @param authorId 
	 * @param isSendBySystem
	 */
	public static void deleteOverMaxIdWavesForPerson(String maxWaveId, String authorId, int isSendBySystem) {
		// The id and author strings are concatenated as-is, the strict ">" keeps the max id row
		// itself, and no URIs are notified.
		List<DeleteSQLSentence> deleteSQLSentences = new ArrayList<CircleDatabaseBatchDeletor.DeleteSQLSentence>(); 
		DeleteSQLSentence deleteSQLSentence = new DeleteSQLSentence("_wave_id>" + maxWaveId 
				+ " AND _author_id=" + authorId
				+ " AND _is_sended_by_system=" + isSendBySystem, null);
		deleteSQLSentences.add(deleteSQLSentence);
		CircleDatabaseBatchDeletor.execute("_wave", deleteSQLSentences, null);
	}
	
	/**
	 * 删除小于最小Id的所有DBWave
	 * @param minWaveId
	 * @param authorId 
	 * @param isSendBySystem
	 */
	public static void deleteLessMinIdWavesForPerson(String minWaveId, String authorId, int isSendBySystem) {
		List<DeleteSQLSentence> deleteSQLSentences = new ArrayList<CircleDatabaseBatchDeletor.DeleteSQLSentence>(); 
		// Same filter as the max variant but with "<", so the min id row itself is kept.
		DeleteSQLSentence deleteSQLSentence = new DeleteSQLSentence("_wave_id<" + minWaveId 
				+ " AND _author_id=" + authorId
				+ " AND _is_sended_by_system=" + isSendBySystem, null);
		deleteSQLSentences.add(deleteSQLSentence);
		CircleDatabaseBatchDeletor.execute("_wave", deleteSQLSentences, null);
	}
	
	/**
	 * 删除超过最大Id的所有DBWave
	 * @param maxWaveId
	 */
	public static void deleteOverMaxIdWaves(String maxWaveId) {
		List<DeleteSQLSentence> deleteSQLSentences = new ArrayList<CircleDatabaseBatchDeletor.DeleteSQLSentence>(); 
		// No author or sender filter applies here, so every row above the id is deleted.
		DeleteSQLSentence deleteSQLSentence = new DeleteSQLSentence("_wave_id>" + maxWaveId, null);
		deleteSQLSentences.add(deleteSQLSentence);
		CircleDatabaseBatchDeletor.execute("_wave", deleteSQLSentences, null);
	}
	
	/**
	 * 删除小于列表中最小Id的所有DBWave
	 * @param waveBasicInfos
	 */
	public static void deleteLessMinIdWaves(List<PBWaveAbstract> waveBasicInfos){
		if(!ListUtils.isEmpty(waveBasicInfos)) {
			// The last abstract is taken as the smallest id; an empty or null list deletes
			// nothing.
			String minIdString = String.valueOf(waveBasicInfos.get(waveBasicInfos.size() - 1).getWaveId());
			List<DeleteSQLSentence> deleteSQLSentences = new ArrayList<CircleDatabaseBatchDeletor.DeleteSQLSentence>(); 
			DeleteSQLSentence deleteSQLSentence = new DeleteSQLSentence("_wave_id<" + minIdString, null);
			deleteSQLSentences.add(deleteSQLSentence);
			CircleDatabaseBatchDeletor.execute("_wave", deleteSQLSentences, null);
		}
	}

	/**
	 * 同步Wave的一份拉取列表的信息。
	 * 
	 * @param waveBasicInfos
	 *            拉取的列表
	 * @param authorId
	 *            拉取的作者
	 * @param systemSenderId
	 *            系统发送者
	 * @param notifyUris
	 *            通知
	 */
	private static void synchroniseWavesAndNotify(List<PBWaveAbstract> waveBasicInfos, Long authorId, Long systemSenderId, List<Uri> notifyUris) {
		if (!ListUtils.isEmpty(waveBasicInfos)) {
			// Example: fetched ids [120, 115, 100] give max "120" and min "100"; both bounds are
			// exclusive, and those rows are in the keep list anyway.
			String maxIdString = String.valueOf(waveBasicInfos.get(0).getWaveId());
			String minIdString = String.valueOf(waveBasicInfos.get(waveBasicInfos.size() - 1).getWaveId());
			
			// 系统发送的EntryWaves
			String entryTable = "";
			// A system sender id takes priority over an author id; with neither, the range applies
			// to every row.
			if (systemSenderId != null) {
				entryTable = "(SELECT _wave_id FROM _wave WHERE " 
						+ "_wave_id>" + minIdString + " AND _wave_id<" + maxIdString 
						+ " AND _author_id=" + systemSenderId
						+ " AND _is_sended_by_system=" + DBWave.SENDED_BY_SYSTEM+ ")";
			}
			// Exactly one of the three assignments runs: the system-sender range first, then the
			// author range, then the unfiltered range.
			else if(authorId != null) {
				// 拉取个人发送的时候的EntryWaves
				entryTable = "(SELECT _wave_id FROM _wave WHERE " 
						+ "_wave_id>" + minIdString + " AND _wave_id<" + maxIdString 
						+ " AND _author_id=" + authorId 
						+ " AND _is_sended_by_system=" + DBWave.NOT_SENDED_BY_SYSTEM + ")";
			} else {
				// 未指定作者时的EntryWaves
				entryTable = "(SELECT _wave_id FROM _wave WHERE " 
						+ "_wave_id>" + minIdString + " AND _wave_id<" + maxIdString + ")";
			}

			// 需要清除的EntryWaves
			String withClause = "";

			// 需要保存的EntryWaves
			String existsTable = "";
			// Builds the keep list as a comma-separated string, e.g. "120,115,100", for the NOT IN
			// clause.
			for (PBWaveAbstract PBWaveDetail : waveBasicInfos) {
				if (TextUtils.isEmpty(existsTable)) {
					existsTable = String.valueOf(PBWaveDetail.getWaveId());
				} else {
					existsTable += "," + String.valueOf(PBWaveDetail.getWaveId());
				}
			}

			// The resulting query selects stored ids inside the fetched range that the server no
			// longer returned.
			withClause = "SELECT _wave_id FROM " + entryTable + " WHERE _wave_id NOT IN (" + existsTable + ")";

			// The whole SQL statement is passed as the selection argument on the raw-SQL URI.
			Cursor cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_RAW_SQL, null, withClause, null, null);
			List<DeleteSQLSentence> deleteSQLSentences = new ArrayList<CircleDatabaseBatchDeletor.DeleteSQLSentence>();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// Each stale id becomes its own delete sentence; when none are found, the
					// executor still receives an empty list.
					long waveId = cursor.getLong(cursor.getColumnIndex("_wave_id"));
					DeleteSQLSentence deleteSQLSentence = new DeleteSQLSentence("_wave_id=" + String.valueOf(waveId), null);
					deleteSQLSentences.add(deleteSQLSentence);
				}
				cursor.close();
			}
			CircleDatabaseBatchDeletor.execute("_wave", deleteSQLSentences, notifyUris);
		}
	}

	/***
	 * 删除多条Wave。
	 * 
	 * @param delwaveIds
	 * @param notifyUris
	 */
	public static void deleteWavesAndNotifyUri(List<Long> delwaveIds, List<Uri> notifyUris) {
		List<DeleteSQLSentence> deleteSQLSentences = new ArrayList<CircleDatabaseBatchDeletor.DeleteSQLSentence>();
		// Each id gets its own delete sentence, and all of them run as one batch with the notify
		// URIs.
		for (long waveId : delwaveIds) {
			DeleteSQLSentence deleteSQLSentence = new DeleteSQLSentence("_wave_id=" + waveId,
					null);
			deleteSQLSentences.add(deleteSQLSentence);
		}
		CircleDatabaseBatchDeletor.execute("_wave", deleteSQLSentences, notifyUris);
	}

	/**
	 * 取消赞
	 * 
	 * @param waveId
	 * @param uris
	 */
	public static void unlikeAndNotify(Long waveId, List<Uri> uris) {
		DBWave dbWave = queryWave(waveId);
		if (dbWave != null) {
			if (dbWave.getBasicInfo() != null) {

				// The stored abstract is copied and rewritten whole: your-like id becomes 0 and
				// the like count drops by one, e.g. 5 becomes 4.
				PBWaveAbstract.Builder pbWaveAbstractBuilder = PBWaveAbstract.newBuilder(dbWave.getBasicInfo());
				pbWaveAbstractBuilder.setYouLikeCommentId(0);
				pbWaveAbstractBuilder.setLikeCommentCount(pbWaveAbstractBuilder.getLikeCommentCount() - 1);
				DBWave newDBWave = new DBWave(null, pbWaveAbstractBuilder.build());
				update("_wave", "_wave_id=" + dbWave.getBasicInfo().getWaveId(), null, newDBWave.getContentValues(), uris);
			}
		}
	}

	/**
	 * 
	 * 删除评论后更新BasicInfo
	 * 
	 * @param commentIds
	 * @param waveId
	 * @param topCommentIds
	 * @param uris
	 */
	public static void deleteWaveComments(List<Long> commentIds, long waveId, List<Long> topCommentIds, List<Uri> uris) {
		DBWave dbWave = queryWave(waveId);
		if (dbWave != null) {
			if (dbWave.getBasicInfo() != null) {
				PBWaveAbstract.Builder pbWaveAbstractBaseBuilder = PBWaveAbstract.newBuilder(dbWave.getBasicInfo());
				// The text comment count drops by the number of deleted ids, e.g. 7 stored with
				// two deletions gives 5; a null or empty list leaves it unchanged.
				if (!ListUtils.isEmpty(commentIds)) {
					pbWaveAbstractBaseBuilder.setTextCommentCount(dbWave.getBasicInfo().getTextCommentCount() - commentIds.size());
				}

				// A null topCommentIds keeps the stored top ids, while a non-null list replaces
				// them with at most its first two: [9, 8, 7] gives [9, 8], and an empty list
				// clears them.
				if (topCommentIds != null) {
					int j = 0;
					pbWaveAbstractBaseBuilder.clearTopTextCommentIds();
					for (long topCommentId : topCommentIds) {
						// 只要拿两个Id
						if (j == 2) {
							break;
						}
						pbWaveAbstractBaseBuilder.addTopTextCommentIds(topCommentId);
						j++;
					}
				}
				DBWave newDBWave = new DBWave(null, pbWaveAbstractBaseBuilder.build());
				update("_wave", "_wave_id=" + dbWave.getBasicInfo().getWaveId(), null, newDBWave.getContentValues(), uris);
			}
		}
	}
}
