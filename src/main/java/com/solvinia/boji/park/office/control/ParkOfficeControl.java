/*
 * Drives the office home fragment. Two cursor loaders started in onActivityCreated give the
 * fragment the corporations list and cache the current user's avatar and display name in
 * SolviniaCookie. Three public HTTP methods all read the current corporation from GOA.curCorp, so
 * it must be set before any of them runs. setCurrentWorker stores the worker id in GOA.curWid, and
 * getCurrentCorpNotice sends whatever GOA.curWid holds when it is called. requestForAppInfo builds
 * filtered app lists, caches them as JSON in preferences and passes them back to the fragment.
 */
package com.solvinia.boji.park.office.control;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.dornelio.ibs.R;
import com.common.http.JsonHttpResponseListener;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.ui.control.BaseLoaderControl;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.boji.park.office.bean.UserWidRes;
import com.solvinia.boji.park.office.http.OfficeHttpClient;
import com.solvinia.boji.park.office.ui.OfficeMainFragment;
import com.solvinia.chat.bean.BaseBean;
import com.solvinia.chat.bean.CorpInfo;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.chat.util.SharePrefrenceUtil;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.oa.annoucement.bean.AnnListItem;
import com.solvinia.oa.annoucement.bean.AnnListWrapper;
import com.solvinia.oa.approve.bean.OfficeAppCat;
import com.solvinia.oa.approve.bean.OfficeAppInfo;
import com.solvinia.oa.approve.bean.OfficeAppsObj;
import com.solvinia.oa.approve.http.HttpApproveRequest;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;

public class ParkOfficeControl extends BaseLoaderControl<OfficeMainFragment> {
	/**
	 * Loads corporations whose type is bound to "1" and whose state is fixed at 3 in the
	 * selection.
	 */
	private LoaderManager.LoaderCallbacks<Cursor> loaderCallBack = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {

			// The selection has one "?", so selectionArgs must keep exactly one element.
			return new CursorLoader(getContext(), SolviniaUris.URI_CORPS, null, "_corp_type=? AND _corp_state=3", new String[] { String.valueOf(1) }, null);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
			List<CorpInfo> corpsList = BaseBean.readListFromCursor(data, new CorpInfo());
			// A load that finishes after the fragment is detached is dropped instead of touching a
			// fragment that is not added.
			if (getFragment().isAdded()) {
				getFragment().setCorpsList(corpsList);
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {

		}
	};

	//用来获取当前用户信息，并保存头像和名字
	private LoaderManager.LoaderCallbacks<Cursor> userInfoLoaderCallBack = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			String userId = String.valueOf(SolviniaCookie.getInstance().getUserId());
			// The selection is null, yet the user id is passed twice as selection arguments, so
			// how they are applied is up to the provider behind URI_USER_CENTER.
			return new CursorLoader(getContext(),
					SolviniaUris.URI_USER_CENTER,
					null, null, new String[] { String.valueOf(userId),String.valueOf(userId) }, null);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

			UserInfo user = new UserInfo();

			// Only the first row is read; with a null or empty cursor nothing is saved and the
			// cookie keeps its earlier values.
			if (cursor != null && cursor.moveToFirst()) {
				user = (UserInfo) user.readFromCursor(cursor);
				SolviniaCookie.getInstance().saveUserAvatar(user.getAvatar());
				// The real name is preferred, and the user name is used when the real name is null
				// or empty.
				SolviniaCookie.getInstance().saveUserName( !TextUtils.isEmpty(user.getRealName()) ? user.getRealName() :user.getUserName());
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {

		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Each callback is registered under its own resource id so the two loaders stay separate.
		initLoader(R.id.id_loader_corps_homepage, null, loaderCallBack);
		initLoader(R.id.id_loader_user_info_main, null, userInfoLoaderCallBack);
	}

	public void requestForAppInfo() {
		HttpApproveRequest.getInstalledAppsInfo(getContext(), String.valueOf(GOA.curCorp.getCorp().getId()), new GetAppInfosHandler(getFragment()));
	}

	public void getCurrentCorpNotice() {
		// The result handler uses only the first announcement in the returned list.
		HttpApproveRequest.requestForAnnList(getContext(), "0", "0", "1", String.valueOf(GOA.curCorp.getCorp().getId()), String.valueOf(GOA.curWid), new GetCorpNoticeHandler(getFragment()));
	}

	public void setCurrentWorker() {
		OfficeHttpClient.requestUserWid(String.valueOf(GOA.curCorp.getCorp().getId()), String.valueOf(SolviniaCookie.getInstance().getUserId()), new JsonHttpResponseListener<UserWidRes>(UserWidRes.class) {

			@Override
			protected void onPreProcessSuccess(UserWidRes jsonObject) {
				// Only a result of "1" updates GOA.curWid; any other result shows the server
				// message and leaves the old id in place.
				if ("1".equals(jsonObject.getResult())) {
					GOA.curWid=Long.valueOf(jsonObject.getExtendObject().getSolviniaWorkerId());
				}else{
					showShortToast(jsonObject.getMessage());
				}
			}

			@Override
			protected void onPreProcessFailure(UserWidRes jsonObject) {
				super.onPreProcessFailure(jsonObject);
				// Network or parse failure still runs the base handling first, then shows a fixed
				// toast.
				showShortToast("获取身份失败");
				
			}
		});
		
	}

	class GetCorpNoticeHandler extends HttpResponseHandlerFragment<OfficeMainFragment> {
		public GetCorpNoticeHandler(OfficeMainFragment context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			// These checks return early, leaving the fragment unchanged, if it has left its
			// activity, no corporation is current, or the body is missing.
			if (getFragment().getActivity() == null) return;
			if (GOA.curCorp == null) return;
			if (null == content) return;

			AnnListWrapper annListWrapper = JsonUtil.toObject(new String(content), AnnListWrapper.class);
			if (annListWrapper != null && !ListUtils.isEmpty(annListWrapper.getExt())) {
				ArrayList<AnnListItem> annList = annListWrapper.getExt();
				// If the list is null or empty, the fragment keeps whatever notice it already
				// shows.
				getFragment().setCurrentCorpNotice(annList.get(0));
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);

		}

		@Override
		public void onFinish() {
			super.onFinish();
			// This handler never opens the progress dialog itself; it dismisses one that may be
			// open, such as the one GetAppInfosHandler shows.
			if(getFragment() != null && getFragment().isAdded()&& !getFragment().getActivity().isFinishing()) {
				dismissInteractingProgressDialog();
			}
		}
	}

	class GetAppInfosHandler extends HttpResponseHandlerFragment<OfficeMainFragment> {
		public GetAppInfosHandler(OfficeMainFragment context) {
			super(context);
			// Constructing this handler is what opens the dialog, so each request shows it and
			// onFinish closes it.
			showInteractingProgressDialog("正在加载公司信息...");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			if (getFragment().getActivity() == null) return;
			if (GOA.curCorp == null) return;
			if (null == content) return;
			OfficeAppsObj obj = JsonUtil.toObject(new String(content), OfficeAppsObj.class);
	
			if (obj != null && obj.getExtendObject() != null && !ListUtils.isEmpty(obj.getExtendObject().getInstanceList())) {
				String office_cat_name=null;
				List<OfficeAppInfo> officeAppInfos=new ArrayList<OfficeAppInfo>();
				List<OfficeAppInfo> ibsAppInfos=new ArrayList<OfficeAppInfo>();
				// The first category is treated as the office apps only when its key is exactly
				// "office".
				if(obj.getExtendObject().getInstanceList().get(0)!=null&&obj.getExtendObject().getInstanceList().get(0).getKey().equals("office")&&obj.getExtendObject().getInstanceList().get(0).getInstanceList()!=null){
					List<OfficeAppInfo> appInfos = obj.getExtendObject().getInstanceList().get(0).getInstanceList();
					office_cat_name=obj.getExtendObject().getInstanceList().get(0).getName();
					// A schedule entry with app id 0 is added before the server apps, so it always
					// comes first.
					OfficeAppInfo scheduleAppInfo=new OfficeAppInfo();
					scheduleAppInfo.setAppName("日程");
					scheduleAppInfo.setAppId(0);
					officeAppInfos.add(scheduleAppInfo);
					// The map is replaced on every successful response, and when two apps share a
					// name, the later one wins.
					GOA.appMap = new HashMap<String, OfficeAppInfo>();
					for (OfficeAppInfo appInfo : appInfos) {
						// These two names are left out of both the map and the list.
						if (appInfo.getAppName().equals("HOSS")
								|| appInfo.getAppName().equals("通讯录")) {
							continue;
						}
						
						GOA.appMap.put(appInfo.getAppName(), appInfo);
						officeAppInfos.add(appInfo);
					}
					// An entry with app id -1 is appended last as the add-app tile.
					OfficeAppInfo addAppInfo=new OfficeAppInfo();
					addAppInfo.setAppId(-1);
					addAppInfo.setAppName("添加应用");
					officeAppInfos.add(addAppInfo);
					String str_all_appinfors=JsonUtil.toJsonString(officeAppInfos);
					// The full list is stored before trimming, under the key
					// "<userId>-<corpId>-all-office_appInfors".
					SharePrefrenceUtil.getInstance(getFragment().context).saveInfoToSD(SolviniaCookie.getInstance().getUserId()+"-"+GOA.curCorp.getCorp().getId()+"-all-office_appInfors", str_all_appinfors);
					
					String strAppinfos="日程,审批,协同,任务,公告,日志,考勤,添加应用";
					for (Iterator<OfficeAppInfo> iterator = officeAppInfos.iterator(); iterator.hasNext();) {
						OfficeAppInfo appInfo = iterator.next();
						// This is a substring test on the comma-joined string: "考勤" is kept, "报销"
						// is removed, and any name that appears inside the string, even a fragment
						// such as "日", is kept too.
						if(!strAppinfos.contains(appInfo.getAppName())){
							iterator.remove();
						}
					}
					LogUtil.v("TW", "local--appinfos "+officeAppInfos.size());
					
					String str_appinfors=JsonUtil.toJsonString(officeAppInfos);
					// The trimmed list is stored under the "-office_appInfors" key, and the
					// fragment reads it back from that key below.
					SharePrefrenceUtil.getInstance(getFragment().context).saveInfoToSD(SolviniaCookie.getInstance().getUserId()+"-"+GOA.curCorp.getCorp().getId()+"-office_appInfors", str_appinfors);
				}
				if(obj.getExtendObject().getInstanceList().size()>1){
					// The second category is used only when it exists and its key is exactly
					// "IBS".
					if(obj.getExtendObject().getInstanceList().get(1)!=null&&obj.getExtendObject().getInstanceList().get(1).getKey().equals("IBS")&&obj.getExtendObject().getInstanceList().get(1).getInstanceList()!=null){
						List<OfficeAppInfo> appInfos = obj.getExtendObject().getInstanceList().get(1).getInstanceList();
						obj.getExtendObject().getInstanceList().get(1).getName();
						if(!ListUtils.isEmpty(appInfos)){
							ibsAppInfos.addAll(appInfos);
							for(Iterator<OfficeAppInfo> iterator=ibsAppInfos.iterator();iterator.hasNext();){
								OfficeAppInfo appInfo =iterator.next();
								// An app is kept when its name contains any of the six keywords;
								// for example "在线收费系统" stays, while a name with none of them is
								// removed.
								if(!appInfo.getAppName().contains("成本")&&!appInfo.getAppName().contains("超市")&&!appInfo.getAppName().contains("招商")&&!appInfo.getAppName().contains("驾驶舱")&&!appInfo.getAppName().contains("在线收费")&&!appInfo.getAppName().contains("基础服务")){
									iterator.remove();
								}
							}
						
								// Saving happens only when the IBS category has apps; otherwise
								// the value stored under "-ibs_appInfors" from an earlier response
								// is left in place.
								String str_appinfors=JsonUtil.toJsonString(ibsAppInfos);
								SharePrefrenceUtil.getInstance(getFragment().context).saveInfoToSD(SolviniaCookie.getInstance().getUserId()+"-"+GOA.curCorp.getCorp().getId()+"-ibs_appInfors", str_appinfors);
						}
					
					}
				}
				// The fragment gets the lists read back from preferences, not the in-memory ones,
				// so a missing or malformed category yields earlier cached data. office_cat_name
				// stays null when the first category is not "office", while the IBS section always
				// gets the fixed title.
				getFragment().setCorpAppinfos(SharePrefrenceUtil.getInstance(getFragment().context).getInfoFromSD(SolviniaCookie.getInstance().getUserId() + "-" + GOA.curCorp.getCorp().getId() + "-office_appInfors"),office_cat_name);
				getFragment().setIbsAppinfos(SharePrefrenceUtil.getInstance(getFragment().context).getInfoFromSD(SolviniaCookie.getInstance().getUserId() + "-" + GOA.curCorp.getCorp().getId() + "-ibs_appInfors"),"园区管理");
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// This closes the dialog opened in the constructor, but only while the activity exists
			// and is not finishing.
			if(getFragment().getActivity() != null && !getFragment().getActivity().isFinishing()) {
				dismissInteractingProgressDialog();
			}
		}
	}

}
