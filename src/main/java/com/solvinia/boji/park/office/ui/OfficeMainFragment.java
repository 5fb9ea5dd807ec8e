/*
 * Office home screen showing the current company's name and logo, a grid of OA apps, a grid of IBS
 * apps that hides when empty, a notice banner and an unread-message dot. The current company lives
 * in the shared GOA.curCorp. It is set to the first entry when setCorpsList receives companies, or
 * to the row picked in a drop-down. On each change, the app JSON cached for that user and company
 * is shown first, ParkOfficeControl is asked to refresh apps and the notice, and push ids are
 * bound with both the IBS and merchants services. Parsing the OA list also rebuilds GOA.appMap
 * keyed by app name.
 */
package com.solvinia.boji.park.office.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.boji.park.common.ProtobufUtils;
import com.solvinia.boji.park.office.control.ParkOfficeControl;
import com.solvinia.boji.park.office.ui.widget.AppInforGridLayout;
import com.solvinia.chat.bean.CorpInfo;
import com.solvinia.chat.ui.activity.ActSolviniaConversation;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;
import com.solvinia.chat.util.SharePrefrenceUtil;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.oa.annoucement.activity.ActAnnDetail;
import com.solvinia.oa.annoucement.bean.AnnListItem;
import com.solvinia.oa.approve.bean.OfficeAppInfo;
import com.solvinia.oa.common.widget.NaviDropDownAdapter;
import com.solvinia.oa.common.widget.PopwindowManager;
import com.solvinia.oa.merchants.http.MerchantsHttpRequest;
import com.solvinia.oa.order.ibs.http.IBSMainHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Phpframe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * @describe 办公-首页显示界面
 * 
 */

public class OfficeMainFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Created in onCreate and registered with setControl; setCorpsList and the drop-down click use
	 * it to set the worker and request apps and the notice.
	 */
	private ParkOfficeControl control;
	private FrameLayout corpLogoLayout;
	private TextView companyNameView,tvNews;
	private RelativeLayout topLayout;
	private LoadableUserAvatar ivCorpLogo;
	/**
	 * Used to reach SharePrefrenceUtil; it falls back to the application context when onCreate
	 * runs without an activity.
	 */
	public Context context;
	private View pointView;

	/**
	 * Static, so shared by all instances and kept after this fragment goes away; index of the
	 * selected company in corpsList, used to highlight its row in the drop-down.
	 */
	public static int curPos = 0;
	public AppInforGridLayout corpAppLayout;
	public AppInforGridLayout ibsViewPageLayout;
	
	private PopupWindow corpDownNaviList;	
	/**
	 * Set only when setCorpsList gets a non-empty list; while it is null or empty, tapping the
	 * company name does nothing.
	 */
	private List<CorpInfo> corpsList;
	/**
	 * Last notice that had a title; the banner opens it in ActAnnDetail.
	 */
	private AnnListItem corpNotice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		control = new ParkOfficeControl();
		setControl(control);
		if (this.getActivity() == null) {
			this.context = ApplicationUtil.getApplicationContext();
		} else {
			this.context = this.getActivity();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Guarded because loadLocalAppinfos dereferences GOA.curCorp in its first lookup without a
		// check.
		if(GOA.curCorp != null) {
			loadLocalAppinfos();
		}
	}
		
	@Override
	protected int getInflateLayout() {
		return R.layout.park_office_main_layout;
	}

	@Override
	protected void setUpView(View view) {
		topLayout = (RelativeLayout) view.findViewById(R.id.id_top);
		companyNameView = (TextView) view.findViewById(R.id.tv_company_name);
		pointView = view.findViewById(R.id.message_red_point);
		tvNews = (TextView) view.findViewById(R.id.tv_news);
		// Hidden until setCurrentCorpNotice receives a notice with a title.
		tvNews.setVisibility(View.GONE);
		tvNews.setOnClickListener(this);
		
		ivCorpLogo = (LoadableUserAvatar) view.findViewById(R.id.id_avatar);
		corpLogoLayout = (FrameLayout)view.findViewById(R.id.fr_corp_logo);
		companyNameView.setOnClickListener(this);
		view.findViewById(R.id.message_container).setOnClickListener(this);
		
		corpAppLayout = (AppInforGridLayout) view.findViewById(R.id.corp_app_layout);
		corpAppLayout.setFragment(this);			
		ibsViewPageLayout = (AppInforGridLayout) view.findViewById(R.id.ibs_app_layout);
		ibsViewPageLayout.setFragment(this);
		
	}
	/**
	 * 获取应用是否处于编辑状态
	 * @return boolean 是否处于编辑状态
	 */
	public boolean getOfficeAppinfosIsRemoveMode(){
		// False before setUpView has created the grid.
		return corpAppLayout != null?corpAppLayout.isRemoveMode():false;
	}

	public void onBack() {
		if (corpAppLayout != null) {
		}
	}
	
	/**
	 * 是否显示消息未读数据红点
	 * @param show 是否显示
	 */
	public void showMessageRedPoint(boolean show) {
		if(pointView != null) {
			if(show) {
				pointView.setVisibility(View.VISIBLE);
			} else {
				pointView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 填充当前所在企业OA应用
	 * 如果参数str_appInfors为空则显示空的应用列表
	 * 
	 * @param str_appInfors	OA应用基本信息数据
	 * @param catName 模块名称
	 */
	public void setCorpAppinfos(String str_appInfors,String catName) {	
		// An empty or null string still calls setAppInfoData, with an empty list.
		List<OfficeAppInfo> appInfos = new ArrayList<OfficeAppInfo>();
		if(!TextUtils.isEmpty(str_appInfors)) {
			// Flag 0 makes the parse also rebuild GOA.appMap.
			getLocalAppinfos(appInfos,str_appInfors,0);	
		}		
		corpAppLayout.setAppInfoData(appInfos,catName,true);
	}
	/**
	 * 填充当前所在企业IBS应用
	 * 如果没有IBS应用则隐藏IBS应用区
	 * 
	 * @param str_appInfors	IBS应用基本信息数据
	 * @param catName 模块名称
	 */
	public void setIbsAppinfos(String str_appInfors,String catName) {
		List<OfficeAppInfo> ibsAppInfo = new ArrayList<OfficeAppInfo>();
		// When GOA.curCorp is null, nothing is parsed and the IBS area is hidden below.
		if(!TextUtils.isEmpty(str_appInfors) && GOA.curCorp != null ) {
			getLocalAppinfos(ibsAppInfo,str_appInfors,1);
		}
		// A JSON parse failure also leaves the list empty, so the IBS area hides in that case too.
		if(ibsAppInfo.size() == 0) {
			ibsViewPageLayout.setVisibility(View.GONE);
		} else {
			ibsViewPageLayout.setVisibility(View.VISIBLE);
			ibsViewPageLayout.setAppInfoData(ibsAppInfo,catName,false);
		}	
	}
	
	
	public void setCurrentCorpNotice(AnnListItem item) {
		// A notice with an empty title is treated like no notice.
		if(item != null && !TextUtils.isEmpty(item.getNotice_title())) {
			corpNotice = item;
			tvNews.setText(item.getNotice_title());
			tvNews.setVisibility(View.VISIBLE);
		} else {
			tvNews.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置用户绑定的组织列表 默认为第一个组织
	 * 如果参数corpsList为空则隐藏组织名称,只显示日程应用
	 * 
	 * @param corpsList 绑定公司列表
	 */
	public void setCorpsList(List<CorpInfo> corpsList) { 
		// With no companies, the company name is hidden and a single schedule app with id 0 is
		// serialised to JSON and fed through setCorpAppinfos, the same path used for cached data.
		if(ListUtils.isEmpty(corpsList)) {
			this.companyNameView.setVisibility(View.GONE);
			List<OfficeAppInfo> temp_appInfos = new ArrayList<OfficeAppInfo>();			
			OfficeAppInfo scheduleAppInfo = new OfficeAppInfo();
			scheduleAppInfo.setAppName("日程");
			scheduleAppInfo.setAppId(0);
			temp_appInfos.add(scheduleAppInfo);
			String str_appinfors = JsonUtil.toJsonString(temp_appInfos);
			setCorpAppinfos(str_appinfors,"办公应用");
		} else {
			this.companyNameView.setVisibility(View.VISIBLE);	
			this.corpsList = corpsList;		    
			// Sets GOA.curCorp to the first company before the control calls and the null check
			// below.
			setCurrentCorpInfor();
			control.setCurrentWorker();
			if(GOA.curCorp != null) {
				control.requestForAppInfo();
				control.getCurrentCorpNotice();
			} 
		}
	}
	/**
	 * 获得本地已经缓存的OA信息列表
	 * @param office_Appinfos 本地已经缓存的OA信息列表
	 * @param str_appInfors 应用列表的JSON字符串
	 * @param flag 0:OA应用 1:IBS应用
	 * @return 本地已经缓存的OA信息列表
	 */
	private List<OfficeAppInfo> 
	getLocalAppinfos(List<OfficeAppInfo> office_Appinfos,String str_appInfors,int flag) {		
		// Parses the JSON with Jackson. The caller's list is cleared and refilled only after a
		// successful parse; on any exception it is left unchanged and the error is only printed.
		// Both callers ignore the return value.
		List<OfficeAppInfo> tempAppInfos =  new ArrayList<OfficeAppInfo>();
		ObjectMapper  mapper = new ObjectMapper();
		try {
			tempAppInfos =  mapper.readValue(str_appInfors,  new TypeReference<List<OfficeAppInfo>>() {});
			office_Appinfos.clear();
			office_Appinfos.addAll(tempAppInfos);
			
			if (flag == 0) {
				// A fresh map replaces the old one on every OA parse; when two apps share a name,
				// the later one wins. IBS parses (flag 1) leave the map alone.
				GOA.appMap = new HashMap<String, OfficeAppInfo>();
				for (int i = 0; i < office_Appinfos.size(); i++) {
					GOA.appMap.put(office_Appinfos.get(i).getAppName(), office_Appinfos.get(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return office_Appinfos;
		
	}
	
	/**
	 * 判断本地是否已经缓存了OA信息  如果本地有缓存  加载到应用区显示
	 */
	public void loadLocalAppinfos() {		
		// Cache keys are "<userId>-<corpId>-office_appInfors" and "-ibs_appInfors"; for user 7 and
		// company 12 the first is "7-12-office_appInfors". GOA.curCorp is dereferenced here before
		// the check below, so callers must ensure it is set.
		if(SharePrefrenceUtil.getInstance(context).getInfoFromSD(SolviniaCookie.getInstance().getUserId()+"-"+GOA.curCorp.getCorp().getId()+"-office_appInfors") != null) {
			setCorpAppinfos(SharePrefrenceUtil.getInstance(context).getInfoFromSD(SolviniaCookie.getInstance().getUserId()+"-"+GOA.curCorp.getCorp().getId()+"-office_appInfors"),"办公应用");
		} 
		if( GOA.curCorp != null) {
			if(SharePrefrenceUtil.getInstance(context).getInfoFromSD(SolviniaCookie.getInstance().getUserId()+"-"+GOA.curCorp.getCorp().getId()+"-ibs_appInfors") != null) {
				setIbsAppinfos(SharePrefrenceUtil.getInstance(context).getInfoFromSD(SolviniaCookie.getInstance().getUserId()+"-"+GOA.curCorp.getCorp().getId()+"-ibs_appInfors"),"园区管理");
			}			
		}
		
	}
	
	/**
	 * 设置当前所在组织为列表中的第一个组织
	 * 显示组织名称和logo并加载本地缓存的应用
	 */
	public void setCurrentCorpInfor() {
		// Always takes index 0 and resets curPos, dropping any earlier drop-down choice; corpsList
		// must be non-empty.
		GOA.curCorp = corpsList.get(0);
		curPos = 0;
		companyNameView.setText(GOA.curCorp.getCorp().getName());
		// The logo frame is hidden when the company has no logo URL.
		if(TextUtils.isEmpty(GOA.curCorp.getCorp().getLogo())) {
			corpLogoLayout.setVisibility(View.GONE);
		} else {
			corpLogoLayout.setVisibility(View.VISIBLE);
			ivCorpLogo.setUrl(GOA.curCorp.getCorp().getLogo());		
		}
		loadLocalAppinfos();
		
		bindBaiduPush();
	}
	
	/**
	 * 绑定百度推送
	 */
	private void bindBaiduPush() {
		// Both ids default to an empty string when nothing is stored; the same pair goes to both
		// services, each with its own handler that only logs.
		SharedPreferences sp = ApplicationUtil.getApplicationContext().getSharedPreferences("_baidu_sp_key", Context.MODE_PRIVATE);
		String baiduPushUserId = sp.getString("_baidu_sp_user_id", "");
		String baiduPushChannelId = sp.getString("_baidu_sp_channel_id", "");
		// IBS的百度推送
		IBSMainHttpRequest.bindBaiduPushService(baiduPushUserId, baiduPushChannelId, new BindBaiduPushHandler());
		// 商户的百度推送
		MerchantsHttpRequest.addBaiduPushRequest(baiduPushUserId, baiduPushChannelId, new BindBaiduPushHandler());
	}
	
	/**
	 * 切换组织后加载该组织本地缓存的应用,并重新请求应用和公告
	 */
	private void changeCompOrInsti() {
		if(GOA.curCorp != null) {
			// If nothing is cached for the new company, the setters are not called and both grids
			// keep what they showed before.
			String oaAppInfoStr = SharePrefrenceUtil.getInstance(context).getInfoFromSD(SolviniaCookie.getInstance().getUserId()+"-"+GOA.curCorp.getCorp().getId()+"-office_appInfors"); 
			if(oaAppInfoStr != null) {
				setCorpAppinfos(oaAppInfoStr,"办公应用");
			} 
			String ibsAppInfoStr = SharePrefrenceUtil.getInstance(context).getInfoFromSD(SolviniaCookie.getInstance().getUserId()+"-"+GOA.curCorp.getCorp().getId()+"-ibs_appInfors");
			if(GOA.curCorp != null && ibsAppInfoStr != null) {
				setIbsAppinfos(ibsAppInfoStr,"园区管理");
			}
			// Hides the previous company's notice until the new request returns one.
			tvNews.setVisibility(View.GONE);
			control.requestForAppInfo();
			control.getCurrentCorpNotice();
		}	
	}
	
	@Override
	public void onClick(View v) {
		// The two fields are matched by identity, and the message container by id.
		if(v == companyNameView) {
			onCorpNameClick();
		} else if(v == tvNews ){
			if(corpNotice != null) {
				Intent it = new Intent(getActivity(), ActAnnDetail.class);
				it.putExtra("item",corpNotice);
				startActivity(it);
			}
		} else if(v.getId() == R.id.message_container) {
			Intent intent = new Intent(getActivity(), ActSolviniaConversation.class);
			startActivity(intent);
		}
	}
	
	/*
	 * 当用户点击组织导航栏时，判断当前的组织列表；如果组织列表为空，不做处理
	 * 如果组织列表的个数为1，toast提示 用户没有其他组织；如果个数大于1，弹出用户选择处于哪个组织的下拉菜单
	 */
	private void onCorpNameClick() {
		if(corpsList == null || corpsList.size() == 0) {
			
		}else if (corpsList.size() == 1) {
			showShortToast(R.string.company_no_other);
		} else {
			NaviDropDownAdapter adapter = new NaviDropDownAdapter(corpsList, getActivity());
			// Highlights the currently selected company in the list.
			adapter.setSelectedItemPos(curPos);
			corpDownNaviList = PopwindowManager.getSelectCorpWindow(getActivity(), adapter, corpsList.get(0).getCorp().getName(),companyNameView,new CorpNaviListItemClick(),0);
			corpDownNaviList.showAsDropDown(companyNameView);
		}
	}
	
	private class CorpNaviListItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Records the picked index and makes the adapter's item the current company before the
			// worker, push binding and header are updated.
			curPos = position;
			Adapter adapter = parent.getAdapter();
			GOA.curCorp = (CorpInfo) adapter.getItem(position);
			control.setCurrentWorker();
			bindBaiduPush();
			companyNameView.setText(GOA.curCorp.getCorp().getName());
			if(TextUtils.isEmpty(GOA.curCorp.getCorp().getLogo())) {
				corpLogoLayout.setVisibility(View.GONE);
			} else {
				corpLogoLayout.setVisibility(View.VISIBLE);
				ivCorpLogo.setUrl(GOA.curCorp.getCorp().getLogo());
			}
			changeCompOrInsti();
			// The popup is closed only after the switch and the new requests have been started.
			corpDownNaviList.dismiss();
		}

	}
	
	class BindBaiduPushHandler extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// An error code of 0 is logged as a successful binding; any other code is logged with
			// its detail. Failures are ignored.
			if (responseBody != null) {
				Phpframe.PBPHPFrame frame = ProtobufUtils.parseResponseToPBPHPFrame(responseBody);
				if (frame != null) {
					if (frame.getErrorCode() == 0) {
						LogUtil.d("ZLOVE", "绑定成功");
					} else {
						LogUtil.e("ZLOVE", "errCode---" + frame.getErrorCode() + "---" + frame.getDetail());
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		}
	}
	
}
