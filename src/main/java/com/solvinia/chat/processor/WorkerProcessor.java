/*
 * Turns corporate worker protobufs into rows for the _workers table, and after changes notifies
 * the worker, roster, conversation and message URIs so their observers re-query. getContentValues
 * writes fixed values for the create and fired stamps and leaves out zero ids and zero stamps.
 */
package com.solvinia.chat.processor;

import android.content.ContentValues;

import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.pinyin.PinyinComparatorUtil;
import com.solvinia.chat.provider.SolviniaUris;

import pb_corp.Corp.PBWorker;

/**
 * Worker processor.
 */
public class WorkerProcessor extends BaseProcessor<PBWorker> {

	@Override
	public String getTableName() {
		return "_workers";
	}

	@Override
	public void onNotifyDatabaseChangedAction() {
		ApplicationUtil.getContentResolver().notifyChange(SolviniaUris.URI_USER_CENTER,
				null);
		ApplicationUtil.getContentResolver().notifyChange(SolviniaUris.URI_WORKS, null);
		ApplicationUtil.getContentResolver().notifyChange(SolviniaUris.URI_WORKERS_USER,
				null);

		ApplicationUtil.getContentResolver().notifyChange(
				SolviniaUris.URI_CONVERSATIONS, null);
		ApplicationUtil.getContentResolver().notifyChange(SolviniaUris.URI_ROSTERS, null);

		ApplicationUtil.getContentResolver().notifyChange(
				SolviniaUris.URI_WORKERS_USER_ROSTERS, null);
		ApplicationUtil.getContentResolver().notifyChange(
				SolviniaUris.URI_INSTANT_MESSAGES, null);
	}

	@Override
	public ContentValues getContentValues(PBWorker worker) {
		ContentValues contentValues = new ContentValues();
		if (worker.getId() != 0) {
			contentValues.put("_id", worker.getId());
		}
		// COMMON maps to 1, and every other status maps to -1.
		if (worker.getStatus() != PBWorker.Status.COMMON) {
			contentValues.put("_status", -1);
		} else {
			contentValues.put("_status", 1);
		}
		if (worker.getName() != null) {
			contentValues.put("_name", worker.getName());
			// The pinyin initials come from the same name, so the two columns are always written
			// together.
			contentValues.put("_pinyin",
					PinyinComparatorUtil.getPinyinInitials(worker.getName()));
		}
		if (worker.getUserId() != 0) {
			contentValues.put("_w_user_id", worker.getUserId());
		}
		if (worker.getId() != 0) {
			contentValues.put("_corp_id", worker.getCorpId());
		}

		// Department ids are joined into one text column, and an empty list leaves that column
		// out.
		if (!ListUtils.isEmpty(worker.getDeptIdsList())) {
			contentValues.put("_parent_dep_ids",
					ListUtils.join(worker.getDeptIdsList()));
		}
		if (worker.getMobile() != null) {
			contentValues.put("_mobile", worker.getMobile());
		}
		// The create stamp is always 1 and the fired stamp is always 0, whatever the worker
		// carries.
		contentValues.put("_create_stamp", 1);
		if (worker.getUpdatedAt() != 0) {
			contentValues.put("_update_stamp", worker.getUpdatedAt());
		}
		contentValues.put("_fired_stamp", 0);
		return contentValues;
	}
}
