/*
 * Keeps the local corp table, and through DeptProcessor and WorkerProcessor the department and
 * worker tables, in step with the server over the WebSocket client. syncCrops runs
 * SyncCropsRunable on SolviniaExecutor. That task compares the corp ids in SolviniaCookie with the
 * rows in _corps, deletes rows no longer listed, requests full data and structure for new unlocked
 * ids, and requests an incremental change set for the rest. Replies and pushes arrive in
 * onParseWSReceivedPayload and onWSReceivePush. These save rows asynchronously and update the
 * cookie's corp and locked-corp id lists when the current user's own worker status changes. Corp
 * names are read through an LRU cache in front of the content provider.
 */
package com.solvinia.chat.processor;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.util.LruCache;

import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.android.utils.executor.SolviniaExecutor;
import com.solvinia.android.websocket.client.IWSResponseListener;
import com.solvinia.chat.db.DBHelper;
import com.solvinia.chat.mgr.WebSocketClientManager;
import com.solvinia.chat.proto.ChatProtocoUtil;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.chat.util.SharePrefrenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import pb.im.Generalcontact;
import pb.im.global.Global;

import pb_corp.Corp;

/**
 * Stores corps in "_corps", keeps the local corp set in line with the corp id list in SolviniaCookie,
 * and handles corp, department and worker responses and pushes.
 */
public class CorpProcessor extends BaseProcessor<Corp.PBCorp> {

	/**
	 * Tag for debug logs here; most log calls in this class use "TW" instead.
	 */
	private final String LOG_TAG = CorpProcessor.class.getSimpleName();
	
	/**
	 * Maximum number of entries in corpCache; LruCache counts each id-to-name entry as one.
	 */
	private static final int corpCacheSize = 300;

	/**
	 * Handle of the latest submitted sync; syncCrops checks isDone on it to decide whether to
	 * start another.
	 */
	private Future<?> syncFuture;

	/**
	 * A call made while the previous sync is unfinished is dropped, not queued, so ids saved to
	 * SolviniaCookie meanwhile are only picked up by a later call.
	 */
	public void syncCrops() {
		if (null != syncFuture && !syncFuture.isDone()) {
			LogUtil.d(LOG_TAG, "skip, Pre sync task hasn't done");
		} else {
			syncFuture = SolviniaExecutor.getInstance().submit(new SyncCropsRunable());
		}
	}

	/**
	 * Reconciles the corp ids in SolviniaCookie with the ids in _corps and asks the server for
	 * what is missing. Example: cookie [1,2,3] and local [2,3,4] give exited [4], which is
	 * deleted; kept [2,3], which get the incremental change request; and new [1], which gets a
	 * full info and tree request unless it is locked.
	 */
	class SyncCropsRunable implements Runnable {

		@Override
		public void run() {
			//过滤掉被锁定的公司  故一定要保证 id是准确的
			List<Long> corpIdList = SolviniaCookie.getInstance().getCorpIdList();
			// An empty cookie list skips the whole sync, so an empty id list removes no local corp
			// here.
			if (!ListUtils.isEmpty(corpIdList)) {
				List<Long> localAllcorpIds = getAllLocalCorpInfo();
				LogUtil.v("TW", corpIdList.size() + " L  " + localAllcorpIds.size() + " start-syn-corp-info:getAllLocalCorpInfo ");
				List<Long> needSynCorpIdsList = new ArrayList<Long>();
				// Copy taken before localAllcorpIds is reduced to the exited ids below.
				needSynCorpIdsList.addAll(localAllcorpIds);
				localAllcorpIds.removeAll(corpIdList);  //拿到那些已退出的公司
				if (localAllcorpIds.size() > 0) {
					asyncDeleteCorps(localAllcorpIds);
				}
				// needSynCorpIdsList now holds the local ids still present in the cookie list;
				// these get the incremental update.
				needSynCorpIdsList.removeAll(localAllcorpIds);

				// corpIdList now holds only ids with no local row, that is, newly joined corps.
				corpIdList.removeAll(needSynCorpIdsList);
				LogUtil.v("TW", corpIdList.size() + " W  " + localAllcorpIds.size() + " start-syn-corp-info:needSynCorpIdsList "
						+ needSynCorpIdsList.size());
				if (!corpIdList.isEmpty()) {
					LogUtil.v("TW", "start-syn-corp-info:" + ListUtils.join(corpIdList));
					List<Long> lockcorpIds = SolviniaCookie.getInstance().getLockedCorpIdList();
					corpIdList.removeAll(lockcorpIds);  //排除锁定的公司
					// Locked corps are neither fetched nor stored; if every new id is locked, no
					// request is sent.
					if(!ListUtils.isEmpty(corpIdList)){
						getCorpinfos(corpIdList);
						getCorpTrees(corpIdList);
					}
				}
				// One stamp covering corps, departments and workers, so the change request starts
				// from the newest update seen in any of the three tables.
				long maxTimeStamp = getMaxTimeStamp();
				LogUtil.v("TW", "corp:--maxTimeStamp-" + maxTimeStamp + " change " + ListUtils.join(needSynCorpIdsList));
				// -1 means the query returned no row and the incremental request is skipped; the
				// request is still sent when needSynCorpIdsList is empty.
				if (maxTimeStamp != -1) {
					getCorpsChange(maxTimeStamp, needSynCorpIdsList);
				}
				fetchGeneralContacts(); //请求常用联系人
			}
		}

	}

	/**
	 * Upserts one corp by id: updates when a row with that _id exists, otherwise inserts. Returns
	 * the update's affected row count or the insert's new row id (-1 if the insert fails), and -1
	 * when getContentValues gives null.
	 */
	@Override
	public long onSaveOrUpdate(Corp.PBCorp e, SQLiteDatabase db) {
		long result = -1;
		if (isExist(e, db)) {
			ContentValues contentValues = getContentValues(e);
			if (null != contentValues) {
				String table_name = getTableName();
				result = db.update(table_name, contentValues, "_id=?", new String[] { String.valueOf(e.getId()) });
			}
		} else {
			ContentValues contentValues = getContentValues(e);
			if (null != contentValues) {
				String table_name = getTableName();
				result = db.insert(table_name, null, contentValues);
			}
		}
		return result;
	}

	/**
	 * True when a row with the corp's _id exists; the cursor is closed before returning.
	 */
	private boolean isExist(Corp.PBCorp e, SQLiteDatabase db) {
		boolean result = false;
		Cursor cursor = db.query(getTableName(), null, "_id=?", new String[] { String.valueOf(e.getId()) }, null, null, null);
		if (null != cursor) {
			result = cursor.moveToFirst();
		}
		DBHelper.closeCursor(cursor);
		return result;
	}

	/**
	 * 得到最大的更新时间
	 */
	private long getMaxTimeStamp() {
		// Stays -1 when the cursor is null or has no row.
		long result = -1;
		// Takes the maximum of each table, then the maximum again, which picks the newest
		// _update_stamp across _corps, _departments and _workers.
		String sql = "select max(_update_stamp) from( " + "select max(_update_stamp) as _update_stamp from _corps "
				+ "union " + "select max(_update_stamp) as _update_stamp from _departments " + "union "
				+ "select max(_update_stamp) as _update_stamp from _workers" + ")";

		// Runs through the content provider's raw SQL URI, not through a direct database handle.
		Cursor cursor =
				ApplicationUtil.getContentResolver().query(SolviniaUris.URI_RAW_SQL, null, sql, null, null);
		if (null != cursor && cursor.moveToFirst()) {
			result = cursor.getLong(0);
		}
		DBHelper.closeCursor(cursor);
		return result;
	}

	/**
	 * 得到所有的corp id
	 */
	private List<Long> getAllLocalCorpInfo() {
		// Returns an empty list when the cursor is null or has no rows; the list is new and
		// mutable, and SyncCropsRunable changes it in place.
		List<Long> outList = new ArrayList<Long>();
		Cursor cursor =
				ApplicationUtil.getContentResolver().query(SolviniaUris.URI_CORPS, new String[] { "_id" }, null, null, null);
		if (null != cursor) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				long id = cursor.getLong(0);
				outList.add(id);
				cursor.moveToNext();
			}
		}
		DBHelper.closeCursor(cursor);
		return outList;
	}

	/**
	 * 得到 一个公司的全部信息
	 * @param cid
	 */
	public void getCorpAllInfosByCid(long cid) {
		// Requests both the corp elements and the department tree for a single corp; the replies
		// are saved in onParseWSReceivedPayload.
		List<Long> list = new ArrayList<Long>();
		list.add(cid);
		getCorpinfos(list);
		getCorpTrees(list);
	}

	public void bindWorkerUser(String code, IWSResponseListener responseListener) {
		// Sends an invite code to bind the current user as a worker; the reply goes to the
		// caller's responseListener.
		Corp.PBReqBindWorker.Builder fBuilder = Corp.PBReqBindWorker.newBuilder();
		fBuilder.setInviteCode(code);
		Global.Payload payload = ChatProtocoUtil.getPayload(Global.PBCmd.Cmd_BindWorker, fBuilder.build(), WebSocketClientManager
				.getInstance().getSessionId());
		sendPayloadToServer(payload, responseListener);
	}

	public void fetchGeneralContacts() {
		// The request has no body and this processor is its listener; the Cmd_FetchGeneralContacts
		// branch stores the returned user ids.
		Global.Payload payload = ChatProtocoUtil.getPayload(Global.PBCmd.Cmd_FetchGeneralContacts, null, WebSocketClientManager.getInstance()
				.getSessionId());
		sendPayloadToServer(payload, this);
	}

	/**
	 * 从数据库删除 这些cropid
	 * @param corpIdList
	 */
	public void asyncDeleteCorps(List<Long> corpIdList) {
		// Ids become string selection args in order, one placeholder each; for example [4,7] give
		// "_id in(" plus makePlaceholders(2) plus ")" with args "4" and "7".
		String[] selectionArgs = new String[corpIdList.size()];
		ListUtils.getStringList(corpIdList).toArray(selectionArgs);
		asyncDeleteDataFromTable("_id in(" + makePlaceholders(corpIdList.size()) + ")", selectionArgs);
	}

	/**
	 * Reads _full_name for one corp id, or returns null when no row matches or the cursor is null.
	 */
	private String geCorpByIdFromDb(long corpId) {
		String result = null;
		Cursor cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_CORPS, new String[] { "_full_name" },
				"_id =? ", new String[] { String.valueOf(corpId) }, null);
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				result = cursor.getString(0);
			}
		}
		DBHelper.closeCursor(cursor);
		return result;
	}

	// ////////////////////////cache cropname  by id////////////////////

	private LruCache<Long, String> corpCache = new LruCache<Long, String>(corpCacheSize);

	/**
	 * Checks the cache first, then the database. A null name (no row) is not cached, so an unknown
	 * id queries the database on every call, while a cached name is returned without a read until
	 * LruCache evicts it.
	 */
	public String getCorpNameById(long corpId) {
		String name = corpCache.get(corpId);
		if (null == name) {
			name = geCorpByIdFromDb(corpId);
			if (null != name) {
				corpCache.put(corpId, name);
			}
		}
		return name;
	}

	// /////////////////////BaseProcessor/////////////////////

	@Override
	public String getTableName() {
		return "_corps";
	}

	@Override
	public void onNotifyDatabaseChangedAction() {
		LogUtil.v("TW","CorpProcessor  :  onNotifyDatabaseChangedAction");
		// Observers registered on URI_CORPS are told the corp data changed.
		ApplicationUtil.getContentResolver().notifyChange(SolviniaUris.URI_CORPS, null);
	}

	@Override
	public ContentValues getContentValues(Corp.PBCorp m) {
		ContentValues cv = new ContentValues();
		// A zero id is left out, so _id is never written as 0.
		if (m.getId() != 0) { //主key 
			cv.put("_id", m.getId());
		}
		// Status and type are stored as their protobuf enum numbers.
		cv.put("_status", m.getStatus().getNumber());
		cv.put("_corp_type", m.getType().getNumber());
		if (null != m.getName()) {
			cv.put("_full_name", m.getName());
		}
		if (null != m.getAlias()) {
			cv.put("_alias_name", m.getAlias());
		}
		if (null != m.getLogo()) {
			cv.put("_logo_file_path", m.getLogo());
		}
		// A zero stamp is left out, so an update keeps the stored _update_stamp and
		// getMaxTimeStamp is not lowered by it.
		if (m.getUpdatedAt() != 0) {
			cv.put("_update_stamp", m.getUpdatedAt());
		}
		return cv;
	}

	// ///////////接口 ///////////////////////////////////// 

	/**
	 * 得到的结果是 公司元素
	 * 响应的消息是 PBRespFetchCorpElements
	 * @param corpIds
	 */
	public void getCorpinfos(List<Long> corpIds) {
		Corp.PBReqFetchCorpElements.Builder fBuilder = Corp.PBReqFetchCorpElements.newBuilder();
		fBuilder.addAllCorpIds(corpIds);

		Global.Payload payload = ChatProtocoUtil.getPayload(Global.PBCmd.Cmd_GetCorpElements, fBuilder.build(), WebSocketClientManager
				.getInstance().getSessionId());

		// The reply is handled by the Cmd_GetCorpElements branch, which saves the corps.
		sendPayloadToServer(payload, this);
	}

	/**
	 * 得到的结果是 公司部门树
	 * 响应的是 PBRespFetchCorpsStruct
	 * @param corpIds
	 */
	private void getCorpTrees(List<Long> corpIds) {
		Corp.PBReqFetchCorpsStruct.Builder fBuilder = Corp.PBReqFetchCorpsStruct.newBuilder();
		fBuilder.addAllCorpIds(corpIds);

		Global.Payload payload = ChatProtocoUtil.getPayload(Global.PBCmd.Cmd_GetCorpStructs, fBuilder.build(), WebSocketClientManager
				.getInstance().getSessionId());
		// The reply arrives as Cmd_GetCorpStructs and is saved into departments and workers.
		sendPayloadToServer(payload, this);
	}

	/**
	 * 增量更新
	 * @param updatedStamp
	 * @param corpIds
	 */
	private void getCorpsChange(long updatedStamp, List<Long> corpIds) {
		Corp.PBReqFetchChangedCorpElements.Builder fBuilder = Corp.PBReqFetchChangedCorpElements.newBuilder();
		// The server returns changes newer than updatedStamp for the given ids; the
		// Cmd_GetCorpChange branch handles them.
		fBuilder.setUpdatedAt(updatedStamp);
		fBuilder.addAllCorpIds(corpIds);
		Global.Payload payload = ChatProtocoUtil.getPayload(Global.PBCmd.Cmd_GetCorpChange, fBuilder.build(), WebSocketClientManager
				.getInstance().getSessionId());

		sendPayloadToServer(payload, this);
	}

	/**
	 * Collects each worker's user id and asks UserInfoProcessor for their user info with no
	 * listener; nothing is sent for an empty list.
	 */
	private void getWorkerUserinfos(List<Corp.PBWorker> workerList) {
		List<Long> workerUids = new ArrayList<Long>();
		for (Corp.PBWorker worker : workerList) {
			workerUids.add(worker.getUserId());
		}
		if (!ListUtils.isEmpty(workerUids)) {
			SolviniaFactotry.getInstance().getProcessorInstance(UserInfoProcessor.class).getUserinfo(workerUids, null);
		}
	}

	@Override
	public void onParseWSReceivedPayload(Global.Payload payload) throws Exception {
		// Dispatches by command; each branch parses the extension data into its own response type
		// and does nothing when parsing gives null.
		if (payload.getHead().getCmd() == Global.PBCmd.Cmd_GetCorpStructs_VALUE) {
			if (null != payload.getExtentionData()) {
				Corp.PBRespFetchCorpsStruct response = ChatProtocoUtil.parseResponseToSubObj(payload.getExtentionData(),
						Corp.PBRespFetchCorpsStruct.class);
				if (null != response) {
					// 刷新 部门  和用户信息
					LogUtil.v("TW", "Cmd_GetCorpElements:departs:" + response.getDeptsList().size() + "  "
							+ response.getWorkersList().size());
					if (!ListUtils.isEmpty(response.getDeptsList())) {
						// Departments and workers are written by their own processors, into their
						// own tables.
						SolviniaFactotry.getInstance().getProcessorInstance(DeptProcessor.class)
								.asyncBulkSaveOrUpdateToDB(response.getDeptsList());
					}

					if (!ListUtils.isEmpty(response.getWorkersList())) {
						SolviniaFactotry.getInstance().getProcessorInstance(WorkerProcessor.class)
								.asyncBulkSaveOrUpdateToDB(response.getWorkersList());
					}
				}
			}
		} else if (payload.getHead().getCmd() == Global.PBCmd.Cmd_GetCorpElements_VALUE) {
			LogUtil.v("TW", "Cmd_GetCorpElements:" + payload.toString());
			if (null != payload.getExtentionData()) {
				Corp.PBRespFetchCorpElements response = ChatProtocoUtil.parseResponseToSubObj(payload.getExtentionData(),
						Corp.PBRespFetchCorpElements.class);
				if (null != response) {
					//刷新 公司
					LogUtil.v("TW", "Cmd_GetCorpElements:corp:" + response.getCorpsList().size());
					asyncBulkSaveOrUpdateToDB(response.getCorpsList());
				}
			}
		} else if (payload.getHead().getCmd() == Global.PBCmd.Cmd_GetCorpChange_VALUE) {
			//增量更新
			if (null != payload.getExtentionData()) {
				Corp.PBRespFetchChangedCorpElements response = ChatProtocoUtil.parseResponseToSubObj(payload.getExtentionData(),
						Corp.PBRespFetchChangedCorpElements.class);
				if (null != response) {
					LogUtil.v("TW", "Cmd_GetCorpChange:crop:" + response.getCorpsList().size() + " :depart"
							+ response.getDeptsList().size() + " :worker" + response.getWorkersList().size());
					//先更新公司  再更新部门  再更新worker
					if (!ListUtils.isEmpty(response.getCorpsList())) {
						asyncBulkSaveOrUpdateToDB(response.getCorpsList());
					}
					if (!ListUtils.isEmpty(response.getDeptsList())) {
						SolviniaFactotry.getInstance().getProcessorInstance(DeptProcessor.class)
								.asyncBulkSaveOrUpdateToDB(response.getDeptsList());
					}
					//worker如果锁定 则删除本地
					if (!ListUtils.isEmpty(response.getWorkersList())) {
						SolviniaFactotry.getInstance().getProcessorInstance(WorkerProcessor.class)
								.asyncBulkSaveOrUpdateToDB(response.getWorkersList());
						// Handles the current user's own worker rows. LOCK removes that corp from
						// _corps and adds it to the locked list. Any other status unlocks the
						// corp, or adds it to the local list if it is missing, and those corps are
						// then fully fetched. Example: locked [5], local [1]; a COMMON row for
						// corp 5 removes it from locked, adds it to local, and requests info and
						// tree for 5, listed twice, once for each rule.
						List<Long> lockcorpIds = SolviniaCookie.getInstance().getLockedCorpIdList();
						List<Long> unLockedCorpIds = new ArrayList<Long>();

						List<Long> localCorps = SolviniaCookie.getInstance().getCorpIdList();
						for (int i = 0; i < response.getWorkersList().size(); i++) {
							if (response.getWorkersList().get(i).getUserId() == SolviniaCookie.getInstance().getUserId()) {
								if(response.getWorkersList().get(i).getStatus() == Corp.PBWorker.Status.LOCK){
									// Deletes from _corps, this processor's table, by the worker's
									// corp id.
									asyncDeleteDataFromTable("_id=? ",new String[]{String.valueOf(response.getWorkersList().get(i).getCorpId())});
									lockcorpIds.add(response.getWorkersList().get(i).getCorpId());
								}else {
									if(lockcorpIds.contains(response.getWorkersList().get(i).getCorpId())){
										unLockedCorpIds.add(response.getWorkersList().get(i).getCorpId());
										lockcorpIds.remove(Long.valueOf(response.getWorkersList().get(i).getCorpId()));
									}
									if(!localCorps.contains(response.getWorkersList().get(i).getCorpId())){
										unLockedCorpIds.add(response.getWorkersList().get(i).getCorpId());
										localCorps.add(response.getWorkersList().get(i).getCorpId());
									}
								}
							}
						}
						//保存
						SolviniaCookie.getInstance().saveCorpIdList(localCorps);
						// Both lists are saved whenever the workers list is non-empty, even if
						// they did not change.
						SolviniaCookie.getInstance().saveLockCorpIdList(lockcorpIds);
						if(!ListUtils.isEmpty(unLockedCorpIds)){
							getCorpinfos(unLockedCorpIds);
							getCorpTrees(unLockedCorpIds);
						}
					}
				}
			}

		} else if (payload.getHead().getCmd() == Global.PBCmd.Cmd_BindWorker_VALUE) {
			if (null != payload.getExtentionData()) {
				Corp.PBRespBindWorker response = ChatProtocoUtil.parseResponseToSubObj(payload.getExtentionData(),
						Corp.PBRespBindWorker.class);
				// An empty list of belonged corp ids leaves the cookie and the local data
				// unchanged.
				if (null != response && !ListUtils.isEmpty(response.getBelongedCidsList())) {
					LogUtil.v("TW", "Cmd_BindWorker_VALUE:" + response.getBelongedCidsList());
					// Replaces the cookie's corp id list before syncing, so SyncCropsRunable
					// deletes corps not in it and fetches new ones.
					SolviniaCookie.getInstance().saveCorpIdList(response.getBelongedCidsList());
					syncCrops();   //从  从新拿
				}
			}
		}

		else if (payload.getHead().getCmd() == Global.PBCmd.Cmd_FetchGeneralContacts_VALUE) {
			Generalcontact.PBRespFetchGeneralContacts response = ChatProtocoUtil.parseResponseToSubObj(payload.getExtentionData(),
					Generalcontact.PBRespFetchGeneralContacts.class);
			//保存常用联系人
			if (null != response && !ListUtils.isEmpty(response.getUserIdsList())) {
				// Stored as one joined string under a key built from the current user id, so each
				// user keeps a separate list; an empty reply leaves the stored value as it was.
				SharePrefrenceUtil.getInstance(ApplicationUtil.getApplicationContext()).saveInfoToSD(SolviniaCookie.getInstance().getUserId() + "-contacts",
						ListUtils.join(response.getUserIdsList()));
				LogUtil.v("TW",
						"Cmd_FetchGeneralContacts_VALUE:" + response.getUserIdsList().size() + "   "
								+ ListUtils.join(response.getUserIdsList()));
			}
		}
	}

	@Override
	public void onWSReceivePush(Global.Payload payload) {
		// Base handling runs first for every push.
		super.onWSReceivePush(payload);
		// Same corp, department and worker handling as the Cmd_GetCorpChange reply, including the
		// current user's lock and unlock rules.
		if (payload.getHead().getCmd() == Global.PBCmd.Cmd_CorpChanged_VALUE) {
			Corp.PBCorpChangedNotification response = ChatProtocoUtil.parseResponseToSubObj(payload.getExtentionData(),
					Corp.PBCorpChangedNotification.class);
			if (null != response) {
				LogUtil.v("TW",
						"Cmd_CorpChangedNotification_VALUE:" + response.getCorpsList().size() + " :depart"
								+ response.getDeptsList().size() + " :worker" + response.getWorkersList().size());
				//先更新公司  再更新部门  再更新worker
				if (!ListUtils.isEmpty(response.getCorpsList())) {
					asyncBulkSaveOrUpdateToDB(response.getCorpsList());
				}
				if (!ListUtils.isEmpty(response.getDeptsList())) {
					SolviniaFactotry.getInstance().getProcessorInstance(DeptProcessor.class)
							.asyncBulkSaveOrUpdateToDB(response.getDeptsList());
				}
				if (!ListUtils.isEmpty(response.getWorkersList())) {
					SolviniaFactotry.getInstance().getProcessorInstance(WorkerProcessor.class)
							.asyncBulkSaveOrUpdateToDB(response.getWorkersList());
					List<Long> lockcorpIds = SolviniaCookie.getInstance().getLockedCorpIdList();
					List<Long> unLockedCorpIds = new ArrayList<Long>();

					List<Long> localCorps = SolviniaCookie.getInstance().getCorpIdList();
					for (int i = 0; i < response.getWorkersList().size(); i++) {
						if (response.getWorkersList().get(i).getUserId() == SolviniaCookie.getInstance().getUserId()) {
							if(response.getWorkersList().get(i).getStatus() == Corp.PBWorker.Status.LOCK){
								asyncDeleteDataFromTable("_id=? ",new String[]{String.valueOf(response.getWorkersList().get(i).getCorpId())});
								lockcorpIds.add(response.getWorkersList().get(i).getCorpId());
							}else {
								if(lockcorpIds.contains(response.getWorkersList().get(i).getCorpId())){
									unLockedCorpIds.add(response.getWorkersList().get(i).getCorpId());
									lockcorpIds.remove(Long.valueOf(response.getWorkersList().get(i).getCorpId()));
								}
								if(!localCorps.contains(response.getWorkersList().get(i).getCorpId())){
									unLockedCorpIds.add(response.getWorkersList().get(i).getCorpId());
									localCorps.add(response.getWorkersList().get(i).getCorpId());
								}
							}
						}
					}
					//保存
					SolviniaCookie.getInstance().saveCorpIdList(localCorps);
					SolviniaCookie.getInstance().saveLockCorpIdList(lockcorpIds);
					if(!ListUtils.isEmpty(unLockedCorpIds)){
						getCorpinfos(unLockedCorpIds);
						getCorpTrees(unLockedCorpIds);
					}
				}
			}
		}

		else if (payload.getHead().getCmd() == Global.PBCmd.Cmd_GeneralContactsChanged_VALUE) {
			// The push carries no list, so the contacts are fetched again.
			fetchGeneralContacts();
		}
	}
}
