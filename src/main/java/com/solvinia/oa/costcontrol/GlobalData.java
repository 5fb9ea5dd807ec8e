/*
 * Holds process-wide OA state in a lazily created singleton and resolves worker ids to Worker
 * beans. Lookups go first to an in-memory LRU cache and otherwise to the workers content provider.
 * When the provider has no row, it falls back to a name-only Worker.
 */
package com.solvinia.oa.costcontrol;

import android.database.Cursor;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.processor.UserInfoProcessor;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.oa.common.bean.Worker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalData {

	private static final int workerCacheSize = 300;

	private static GlobalData gd = null;

	// 前台用变量

	public Map<String, Object> maps = new HashMap<String, Object>();

	public String fl_id = "";

	public List<Worker> workerList = new ArrayList<Worker>();

	public String status = "";

	public String ceo = "";

	public int tableCode = 0;

	public String workName = "";

	public int tag = 0;
	
	/**
	 * Keyed by worker id string and capped at 300 entries; the least recently used entries are
	 * evicted first.
	 */
	private LruCache<String, Worker> workerCache = new LruCache<String, Worker>(workerCacheSize);

	public static GlobalData getGlobalData() {
		if (gd == null) {
			gd = new GlobalData();
		}
		return gd;
	}

	public Worker workerMap(String fm_wid) {
		return workerMap(fm_wid, null);
	}
	
	/**
	 * Only provider-backed workers that have user info are cached. When isNoUserInfo is true, a
	 * user info fetch is started and the Worker is still returned, so later calls query the
	 * provider again until the info arrives.
	 */
	public Worker workerMap(String fm_wid, String name) {
		Worker w = null;
		if(workerCache.get(fm_wid) != null){
			w = workerCache.get(fm_wid);
		} else {
			Cursor cur = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_WORKERS_USER,
					null, "_id=?",
					new String[] { fm_wid }, null);
			if (cur != null) {
				if(cur.moveToFirst()){
					WorkerInfo wif = new WorkerInfo();
					WorkerInfo wi = (WorkerInfo) wif.readFromCursor(cur);
					String avatar = cur.getString(cur.getColumnIndex("_avatar"));
					w = new Worker();
					w.id = wi.getWorker().getId();
					w.cid = wi.getWorker().getCorpId();
					w.uid = wi.getWorker().getUserId();
					w.mb = wi.getWorker().getMobile();
					w.fn = wi.getWorker().getName();
					w.ua = avatar;
					w.pdids = wi.getWorker().getDeptIdsList();
					if(wi.isNoUserInfo()){
						SolviniaFactotry.getProcessorInstance(
								UserInfoProcessor.class).getUserinfo(wi.getWorker().getUserId(), null);
					} else {
						workerCache.put(fm_wid, w);
					}
				}
				cur.close();
			} 
			if(w == null && !TextUtils.isEmpty(name)){
				w = new Worker();
				// This fallback is not cached, and Long.valueOf throws NumberFormatException when
				// fm_wid is not numeric.
				w.id = Long.valueOf(fm_wid);
				w.fn = name;
			}
		}
		
		return w;
	}
}
