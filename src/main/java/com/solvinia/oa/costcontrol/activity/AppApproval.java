package com.solvinia.oa.costcontrol.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.common.util.DateFormatUtil;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.oa.costcontrol.OaMemoryCache;
import com.solvinia.oa.costcontrol.Utils;
import com.solvinia.oa.costcontrol.adapter.OACostControlAdapter;
import com.solvinia.oa.costcontrol.http.SolviniaAppServiceImpl;
import com.solvinia.oa.costcontrol.model.opRapproval;
import com.solvinia.oa.costcontrol.model.opRapprovalcc;
import com.solvinia.oa.costcontrol.model.opRapprovalmine;
import com.solvinia.oa.costcontrol.model.opapproval;
import com.solvinia.oa.costcontrol.model.opapprovalcc;
import com.solvinia.oa.costcontrol.model.opapprovalmine;
import com.solvinia.oa.costcontrol.view.ApprovalTabContainer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every list operation acts on whichever tab cache.approvalButtonStatus names at that moment, so
 * the tab setters (the four click handlers) must run before any fetch or display for that tab.
 */
public class AppApproval extends ActSolviniaFragmentBase implements PullableViewListener{
	private PullListView lv;
	/**
	 * cid and wid come from the launching intent, default to 0, and are passed to every service
	 * call and to each detail screen opened from a row.
	 */
	private long cid;
	private long wid;
	/**
	 * Replaced by a new dialog on each first-page load; handleMessage dismisses it on success and
	 * on error alike.
	 */
	private ProgressDialog pd;
	/**
	 * These codes equal the tab indexes 0 to 3, so a worker can send or return
	 * cache.approvalButtonStatus directly as the "load finished" code.
	 */
	private static final int GET_APPROVAL_TODO_OVER = 0;
	private static final int GET_APPROVAL_DONE_OVER = 1;
	private static final int GET_APPROVAL_MINE_OVER = 2;
	private static final int GET_APPROVAL_CC_OVER = 3;
	/**
	 * Negative so it can never clash with a tab index; used both as a Handler message code and as
	 * an AsyncTask result.
	 */
	private static final int EXCEPTION_CAUT = -1;
	/**
	 * Page size for every service call, and also the threshold getNetData uses to decide whether
	 * to probe for another page.
	 */
	private int rowsOfPage = 10;
	/**
	 * Written by getNetData on a background thread and read later by setConetnt on the UI thread,
	 * after the message or task result has been delivered.
	 */
	private boolean hasNextPage;
	/**
	 * Process-wide singleton, so its lists and flags persist across instances of this screen until
	 * onDestroy clears them.
	 */
	OaMemoryCache cache;
	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread even
	 * though setViewData's worker thread posts to it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		// Tab index 0 → flag 2, index 1 → flag 1, index 2 → flag 3, index 3 → flag 1. fresh is 0
		// because this path only handles the first page, and cache is false because the data just
		// came from the network.
		public void handleMessage(android.os.Message msg) {
			if(msg.what==GET_APPROVAL_TODO_OVER){
				setConetnt(setAdapter(cache.approvalToDo),2,0,false);
			}else if(msg.what==GET_APPROVAL_DONE_OVER){
				setConetnt(setAdapter(cache.approvalDone),1,0,false);
			}else if(msg.what== GET_APPROVAL_MINE_OVER){
				setConetnt(setAdapter(cache.approvalMine),3,0,false);
			}else if(msg.what== GET_APPROVAL_CC_OVER){
				setConetnt(setAdapter(cache.approvalCC),1,0,false);
			}else if(msg.what==EXCEPTION_CAUT){
				// String.valueOf turns a null exception message into the text "null" instead of
				// failing.
				Utils.alertDialog(AppApproval.this, String.valueOf(msg.getData().getString("error"))).show();
				Log.e("flo", "AppApproval:handleMessage");
			}
			// Runs after every branch, including the error branch, so the loading dialog never
			// stays up once a result arrives.
			pd.dismiss();
		}
	};
	
	/**
	 * Only sets up the list and its listener here; the actual loading starts in onResume, which
	 * replays the stored tab's click handler.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_act_cost_approval);
		setBackButton(findViewById(R.id.id_back));
		((TextView)findViewById(R.id.id_title)).setText("成本管理");
		setTitle("成本");
		if(getIntent()!=null){
			this.cid = getIntent().getLongExtra("cid", 0);
			this.wid = getIntent().getLongExtra("wid", 0);
			cache =  OaMemoryCache.getInstance();

			
			lv = (PullListView) findViewById(R.id.app_app_listViews);
			// Load-more starts enabled; setConetnt later turns it on or off per tab from
			// hasNextPage or from the cached footer flag.
			lv.setPullLoadEnable(true);
			lv.setPullableViewListener((PullableViewListener) this);
			lv.setRefreshTime(DateFormatUtil.getSysTime("yyyy-MM-dd HH:mm:ss"));
			
		}else{
			finish();
		}
	}
	
	/**
	 * Disables this tab's button and enables the other three. It then stores the tab index, and
	 * only then loads, because setViewData and setAdapter read the index. An empty cached list
	 * triggers a network load; otherwise the cached rows are redisplayed with cache=true and no
	 * request.
	 */
	public void iB_Approval_Todo_Click(View view){
		Utils.setLayoutEnabled(this, R.id.iBapp_app_todo, R.id.tv_iBapp_app_todo, false);
		Utils.setLayoutEnabled(this, R.id.iBapp_app_done, R.id.tv_iBapp_app_done, true);
		Utils.setLayoutEnabled(this, R.id.iBapp_app_mine, R.id.tv_iBapp_app_mine, true);
		Utils.setLayoutEnabled(this, R.id.iBapp_app_cc, R.id.tv_iBapp_app_cc, true);
		cache.approvalButtonStatus = 0;
		
		if(cache==null||cache.approvalToDo.size()==0)		
			setViewData();
		else
			setConetnt(setAdapter(cache.approvalToDo),2,0,true);
			
	}
	
	public void iB_Approval_Done_Click(View view){
		Utils.setLayoutEnabled(this, R.id.iBapp_app_todo, R.id.tv_iBapp_app_todo, true);
		Utils.setLayoutEnabled(this, R.id.iBapp_app_done, R.id.tv_iBapp_app_done, false);
		Utils.setLayoutEnabled(this, R.id.iBapp_app_mine, R.id.tv_iBapp_app_mine, true);
		Utils.setLayoutEnabled(this, R.id.iBapp_app_cc, R.id.tv_iBapp_app_cc, true);
		cache.approvalButtonStatus = 1;
		
		if(cache==null||cache.approvalDone.size()==0)		
			setViewData();
		else
			setConetnt(setAdapter(cache.approvalDone),1,0,true);
	}
	
	/**
	 * Same sequence for tab 2; flag 3 gives its rows the mine click behaviour and setAdapter gives
	 * them the mine row layout.
	 */
	public void iB_Approval_Mine_Click(View view){
		Utils.setLayoutEnabled(this, R.id.iBapp_app_todo, R.id.tv_iBapp_app_todo, true);
		Utils.setLayoutEnabled(this, R.id.iBapp_app_done, R.id.tv_iBapp_app_done, true);
		Utils.setLayoutEnabled(this, R.id.iBapp_app_mine, R.id.tv_iBapp_app_mine, false);
		Utils.setLayoutEnabled(this, R.id.iBapp_app_cc, R.id.tv_iBapp_app_cc, true);
		cache.approvalButtonStatus = 2;
		
		if(cache==null||cache.approvalMine.size()==0)		
			setViewData();
		else
			setConetnt(setAdapter(cache.approvalMine),3,0,true);
	}
	
	/**
	 * Same sequence for tab 3; it shares flag 1 with the done tab.
	 */
	public void iB_Approval_CC_Click(View view){
		Utils.setLayoutEnabled(this, R.id.iBapp_app_todo, R.id.tv_iBapp_app_todo, true);
		Utils.setLayoutEnabled(this, R.id.iBapp_app_done, R.id.tv_iBapp_app_done, true);
		Utils.setLayoutEnabled(this, R.id.iBapp_app_mine, R.id.tv_iBapp_app_mine, true);
		Utils.setLayoutEnabled(this, R.id.iBapp_app_cc, R.id.tv_iBapp_app_cc, false);
		cache.approvalButtonStatus = 3;
		
		if(cache==null||cache.approvalCC.size()==0)		
			setViewData();
		else
			setConetnt(setAdapter(cache.approvalCC),1,0,true);
	}
	/**
	 * First-page load for the current tab: shows a modal progress dialog, then fetches from offset
	 * 0 on a worker thread, appends with fresh 0, and posts the tab index to the handler.
	 */
	private void setViewData() {
			
		pd = new ProgressDialog(AppApproval.this);
		pd.setMessage("加载中...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new Runnable() {

			public void run() {
				try {
					readyForData(getNetData(0), 0);
					// Sends the tab index read after the fetch; handleMessage maps it to the
					// matching list and flag.
					handler.sendEmptyMessage(cache.approvalButtonStatus);
				} catch (Exception e) {
					// Any failure, including a network error or a NumberFormatException from
					// readyForData, is turned into an EXCEPTION_CAUT message carrying the
					// exception text.
					Bundle bundle = new Bundle();
					bundle.putString("error", e.getMessage());
					Message msg = new Message();
					msg.setData(bundle);
					msg.what = EXCEPTION_CAUT;
					handler.sendMessage(msg);
				}
			}
		}).start();
	
	}
	/**
	 * Removes at most one leading and one trailing slash, for example "/a/b/" becomes "a/b". Null
	 * and empty input are returned unchanged.
	 */
	public static String getString(String str) {
		if (!"".equals(str) && str!=null) {
			if (str.startsWith("/")) {
				str = str.substring(1);
			}
			if (str.endsWith("/")) {
				str = str.substring(0, (str.length() - 1));
			}
		}
		return str;
	}
	/**
	 * Returns the last path segment after dropping one trailing slash, for example
	 * "/Head/Finance/" becomes "Finance". Text with no slash is kept whole, because lastIndexOf
	 * gives -1 and the substring then starts at 0.
	 */
	public static String getDept(String str) {
		if (!"".equals(str) && str!=null) {
			if (str.endsWith("/")) {
				str = str.substring(0, (str.length() - 1));
			}
			// Runs only after the null and empty checks, so lastIndexOf is never called on null.
			str = str.substring(str.lastIndexOf("/")+1);
				
		}
		return str;
	}
	
	/**
	 * Converts a raw service result into list rows for the current tab. The cast type follows
	 * cache.approvalButtonStatus, so it must match the tab getNetData fetched for. fresh 2
	 * (refresh) inserts the rows at the front, while fresh 0 (first load) and fresh 1 (load more)
	 * append them. A null result or null ext adds nothing.
	 */
	private void readyForData(Object returnresult,int fresh) {
		
		if(cache.approvalButtonStatus == 0){
			opRapproval result = (opRapproval) returnresult;
			if(result!=null&&result.ext!=null){
				ArrayList<HashMap<String,Object>> more = new ArrayList<HashMap<String,Object>>();
				for(opapproval op:result.ext){
					HashMap<String,Object> map = new HashMap<String,Object>();
					// Integer.parseInt throws on a missing or non-numeric id; the exception leaves
					// this method and the caller reports a load failure.
					map.put("id", Integer.parseInt(op.fl_id));
					map.put("than", Integer.parseInt(op.fl_id));
					map.put("ftid", Integer.parseInt(op.fl_ftid));
					map.put("headpic", op.fl_wid_headpic);
					map.put("wid", op.fl_wid);
					map.put("title", op.fl_formtype);
					// With a department, the author shows as "[Finance]name" using getDept's last
					// segment; without one, the name alone, and a null name concatenates to the
					// text "null".
					map.put("author", op.fl_wid_dept!=null?"["+getDept(op.fl_wid_dept)+"]"+op.fl_wid_name:""+op.fl_wid_name);
					map.put("back",op.fd_tag);
					map.put("time",DateFormatUtil.getFormatedDateAll(op.fl_update_time));
					map.put("realtime", op.fl_update_time);
					map.put("tip", op.fl_tips);
					more.add(map);
				}
				if(fresh == 2)
					cache.approvalToDo.addAll(0, more);
				else if(fresh <= 1)
					cache.approvalToDo.addAll(more);
				}
			Log.d("ioppiepofjiiaojfoi",cache.approvalToDo.size()+"--------"+cache);
		}
		else if(cache.approvalButtonStatus == 1){
			opRapproval result = (opRapproval) returnresult;
			if(result!=null&&result.ext!=null){
				ArrayList<HashMap<String,Object>> more = new ArrayList<HashMap<String,Object>>();
				for(opapproval op:result.ext){
					HashMap<String,Object> map = new HashMap<String,Object>();
					map.put("id", Integer.parseInt(op.fl_id));
					map.put("than", Integer.parseInt(op.fl_id));
					map.put("ftid", Integer.parseInt(op.fl_ftid));
					map.put("headpic", op.fl_wid_headpic);
					map.put("wid", op.fl_wid);
					map.put("title", op.fl_formtype);
					map.put("author", op.fl_wid_dept!=null?"["+getDept(op.fl_wid_dept)+"]"+op.fl_wid_name:""+op.fl_wid_name);
					map.put("time",DateFormatUtil.getFormatedDateAll(op.fl_update_time));
					map.put("realtime", op.fl_update_time);
					map.put("updatetime",op.fd_done_time);
					map.put("tip", op.fl_tips);
					map.put("fl_title_flag", op.fl_title_flag);
					more.add(map);
				}
				if(fresh == 2)
					cache.approvalDone.addAll(0, more);
				else if(fresh <= 1)
					cache.approvalDone.addAll(more);
			}
			// Only the done tab is deduplicated after merging, and the field is reassigned to the
			// list Utils.distinctList returns.
			cache.approvalDone = Utils.distinctList(cache.approvalDone);
		}
		else if(cache.approvalButtonStatus == 2){
			opRapprovalmine result = (opRapprovalmine) returnresult;
			if(result!=null&&result.ext!=null){
				ArrayList<HashMap<String,Object>> more = new ArrayList<HashMap<String,Object>>();
				for(opapprovalmine op:result.ext){
					HashMap<String,Object> map = new HashMap<String,Object>();
					map.put("id", Integer.parseInt(op.fl_id));
					map.put("than", Integer.parseInt(op.fl_id));
					map.put("ftid", Integer.parseInt(op.fl_ftid));
					// Rows in the mine tab all show the signed-in user's avatar from
					// SolviniaCookie instead of a per-row picture.
					map.put("headpic", SolviniaCookie.getInstance().getUserAvatar());;
					map.put("title", op.fl_formtype);
					map.put("time",DateFormatUtil.getFormatedDateAll(op.fl_beign_time));
					map.put("realtime", op.fl_beign_time);
					// "status" is stored only for the mine tab, and only the mine click listener
					// forwards it to the detail screen.
					map.put("status",op.fl_result);
					map.put("wid", op.fl_wid);
					map.put("tip", op.fl_tips);
					map.put("back",op.fl_title_flag);

					
					more.add(map);
				}
				if(fresh == 2)
					cache.approvalMine.addAll(0, more);
				else if(fresh <= 1)
					cache.approvalMine.addAll(more);
			}
		}
		else if(cache.approvalButtonStatus == 3){
			opRapprovalcc result = (opRapprovalcc) returnresult;
			if(result!=null&&result.ext!=null){
				ArrayList<HashMap<String,Object>> more = new ArrayList<HashMap<String,Object>>();
				for(opapprovalcc op:result.ext){
					HashMap<String,Object> map = new HashMap<String,Object>();
					map.put("id", Integer.parseInt(op.fl_id));
					map.put("cc_id", Integer.parseInt(op.fl_cid));
					map.put("than", Integer.parseInt(op.fc_id));
					map.put("ftid", Integer.parseInt(op.fl_ftid));
					map.put("wid", op.fl_wid);
					map.put("headpic", op.fl_wid_headpic);
					map.put("title", op.fl_formtype);
					map.put("author", op.fl_wid_dept!=null?"["+getDept(op.fl_wid_dept)+"]"+op.fl_wid_name:""+op.fl_wid_name);
					map.put("time",DateFormatUtil.getFormatedDateAll(op.fl_update_time));
					map.put("realtime", op.fl_update_time);
					map.put("tip", op.fl_tips);
					map.put("back",op.fl_title_flag);
					more.add(map);
				}
				if(fresh == 2)
					cache.approvalCC.addAll(0, more);
				else if(fresh <= 1)
					cache.approvalCC.addAll(more);
			}
		}
		
	
	}
	
	/**
	 * The mine tab (index 2) uses its own row layout; all other tabs share oa_view_applistitem.
	 */
	private OACostControlAdapter setAdapter(ArrayList<HashMap<String,Object>> o){
		if(cache.approvalButtonStatus == 2){
			return new OACostControlAdapter(this,o, R.layout.oa_view_appmine_listitem);
		}else{
			return new OACostControlAdapter(this,o, R.layout.oa_view_applistitem);
		}
	}
	
	/**
	 * Inside this method the boolean parameter cache hides the OaMemoryCache field, which is why
	 * the listeners below write AppApproval.this.cache. flag selects the click behaviour and is
	 * passed on to the detail screen; fresh is 0 for a first load, 1 for load-more and 2 for
	 * refresh.
	 */
	private void setConetnt(OACostControlAdapter adapter, final int flag,int fresh,boolean cache){
		lv.setAdapter(adapter);
		lv.setSelection(getShowPosition());
		
		// For cached redisplay, load-more enablement comes from the footer flag stored for this
		// tab. Otherwise the tab is marked cached, and hasNextPage from the last fetch decides the
		// footer.
		if(cache)
			lv.setPullLoadEnable(getFooterVisable());
		else{
			//加载缓存
			setCachedFlag();

				// Refresh (fresh 2) leaves the load-more state as it was; only a first load or
				// load-more rewrites it and saves it in the tab's footer flag.
				if(fresh < 2){
					if(!hasNextPage){
						lv.setPullLoadEnable(false);
						setFooterVisable(false);
					}else{
						lv.setPullLoadEnable(true);
						setFooterVisable(true);
					}
			
				}
		}
		
	
		
		// After load-more the list jumps to the position Utils.getSelPosition computes; every
		// other case ends at position 1.
		if(fresh == 1){
			lv.setSelection(getShowPosition());
		}else{
			lv.setSelection(1);
		}
		
		// Mine rows (flag 3) open the detail screen with a status extra and no user extra, and
		// they do not touch the refresh or selection state in the cache.
		if(flag==3){
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					
					HashMap<String, Object> item = (HashMap<String, Object>) lv
								.getItemAtPosition(position);
						Intent localIntent = new Intent(AppApproval.this,
								ApprovalTabContainer.class);
						Bundle localBundle = new Bundle();
						localIntent.putExtras(localBundle);
						localIntent.putExtra("flag", flag);
						localIntent.putExtra("cid", cid);
						localIntent.putExtra("wid", wid);
						localIntent.putExtra("id", String.valueOf(item.get("id")));
						localIntent.putExtra("ftid", String.valueOf(item.get("ftid")));
						localIntent.putExtra("title", (String) item.get("title"));
						localIntent.putExtra("pic", (String) item.get("headpic"));
						localIntent.putExtra("time", (String) item.get("time"));
						localIntent.putExtra("realtime", (String) item.get("realtime"));
						localIntent.putExtra("tip", String.valueOf(item.get("tip")));
						localIntent.putExtra("status", String.valueOf(item.get("status")));
						startActivity(localIntent);
					}
			});
		}else{
	
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Log.d("position", position+"xxxxxx");
					if(flag==2){
						AppApproval.this.cache.app_Fresh=true;
					}
					if(AppApproval.this.cache.approvalButtonStatus==0 && AppApproval.this.cache!=null)
						AppApproval.this.cache.ApprovalSelPos = position;
					
					HashMap<String, Object> item = (HashMap<String, Object>) lv
								.getItemAtPosition(position);
						Intent localIntent = new Intent(AppApproval.this,
								ApprovalTabContainer.class);
						Bundle localBundle = new Bundle();
						localIntent.putExtras(localBundle);
						localIntent.putExtra("flag", flag);
						localIntent.putExtra("cid", cid);
						localIntent.putExtra("wid", wid);
						localIntent.putExtra("title", (String) item.get("title"));
						localIntent.putExtra("ftid", String.valueOf(item.get("ftid")));
						// Done and cc rows send the formatted "[dept]name" author text as the user
						// extra.
						localIntent.putExtra("user", (String) item.get("author") );	
						localIntent.putExtra("time", (String) item.get("time"));
						localIntent.putExtra("realtime", (String) item.get("realtime"));
						localIntent.putExtra("id",String.valueOf(item.get("id")));
						localIntent.putExtra("tip", String.valueOf(item.get("tip")));
						Log.d("getItemAtPosition", String.valueOf(item.get("id")));
						localIntent.putExtra("pic", (String) item.get("headpic"));
						startActivity(localIntent);
					}
			});
		}
		
	}
	 /**
	  * Blocking network call; the service method is chosen by the current tab. It returns the raw
	  * result, typed opRapproval for tabs 0 and 1, opRapprovalmine for 2 and opRapprovalcc for 3,
	  * or null for any other index. Service exceptions pass through to the caller.
	  */
	 public Object getNetData(int older_than) throws Exception{
			Object o = null;
			opRapproval result = null; 
			Log.d("cache.approvalButtonStatus",cache.approvalButtonStatus+"");
			if(cache.approvalButtonStatus == 0){
				result = SolviniaAppServiceImpl.getApprovalTodo(this.cid,this.wid,older_than,rowsOfPage);
				o =  result;
				// Only a full page (at least rowsOfPage rows) can have a successor, so a short or
				// empty page sets hasNextPage to false without another request.
				if(o!=null&& result.ext!=null && result.ext.size()>=rowsOfPage){
					// The probe asks for a page starting at the number of rows just returned, for
					// example 10 after a full first page. It costs a second request for each full
					// page.
					opRapproval hasnextresult = SolviniaAppServiceImpl.getApprovalTodo(this.cid,this.wid,result.ext.size(),rowsOfPage);
					// A non-null ext list in the probe counts as a next page; its size is not
					// checked.
					if(hasnextresult!=null&&hasnextresult.ext!=null){
						hasNextPage = true;
					}else{
						hasNextPage = false;
					}
						
				}else{
					hasNextPage = false;
				}
				
			}
			else if(cache.approvalButtonStatus == 1){
				result = SolviniaAppServiceImpl.getApprovalDone(this.cid,this.wid,older_than,rowsOfPage);
				o= result;
				if(o!=null&& result.ext!=null && result.ext.size()>=rowsOfPage){
					opRapproval hasnextresult = SolviniaAppServiceImpl.getApprovalDone(this.cid,this.wid,result.ext.size(),rowsOfPage);
					if(hasnextresult!=null&&hasnextresult.ext!=null){
						hasNextPage=true;
					}else{
						hasNextPage = false;
					}
						
				}else{
					hasNextPage = false;
				}
			}
			else if(cache.approvalButtonStatus == 2){
				opRapprovalmine mresult = SolviniaAppServiceImpl.getApprovalMine(this.cid,this.wid,older_than,rowsOfPage);
				o = mresult;
				if(o!=null&& mresult.ext!=null && mresult.ext.size()>=rowsOfPage){
					opRapprovalmine hasnextresult = SolviniaAppServiceImpl.getApprovalMine(this.cid,this.wid,mresult.ext.size(),rowsOfPage);
					if(hasnextresult!=null&&hasnextresult.ext!=null){
						hasNextPage=true;
					}else{
						hasNextPage=false;
					}
						
				}else{
					hasNextPage=false;
				}
			}
			else if(cache.approvalButtonStatus == 3){
				opRapprovalcc cresult = SolviniaAppServiceImpl.getApprovalCC(this.cid,this.wid,older_than,rowsOfPage);
				o = cresult;
				if(o!=null&& cresult.ext!=null && cresult.ext.size()>=rowsOfPage){
					opRapprovalcc hasnextresult = SolviniaAppServiceImpl.getApprovalCC(this.cid,this.wid,cresult.ext.size(),rowsOfPage);
					if(hasnextresult!=null&&hasnextresult.ext!=null){
						hasNextPage=true;
					}else{
						hasNextPage=false;
					}
						
				}else{
					hasNextPage = false;
				}
			}
			
				return o;
	}
	 /**
	  * Delegates to Utils.getSelPosition with the current tab's list and the page size. A status
	  * outside 0 to 3 gives position 0.
	  */
	 private int getShowPosition(){
			int position = 0;
			switch (cache.approvalButtonStatus) {
			case 0:
				position = Utils.getSelPosition(cache.approvalToDo, rowsOfPage);
				break;
			case 1:
				position = Utils.getSelPosition(cache.approvalDone, rowsOfPage);
				break;
			case 2:
				position = Utils.getSelPosition(cache.approvalMine, rowsOfPage);
				break;
			case 3:
				position = Utils.getSelPosition(cache.approvalCC, rowsOfPage);
				break;
			default:
				break;
			}
			
			return position;
		}

	/**
	 * Closes this screen; the shared cache is reset in onDestroy.
	 */
	public void iB_Approval_Back_Click(View view){
		this.finish();
	}
	public void approval_exit_click(View view){
		this.finish();
	}
	/**
	 * Replays the click handler for the stored tab each time the screen comes back. Cached rows
	 * are shown again, or the first page is fetched if that tab's list is empty.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		switch(cache.approvalButtonStatus) {
		
		case 0:
				iB_Approval_Todo_Click(null);
			break;
		case 1:
				iB_Approval_Done_Click(null);
				break;
		case 2:
				iB_Approval_Mine_Click(null);
				break;
		case 3:
				iB_Approval_CC_Click(null);
				break;
		default:
			break;

		}
		
	}
	/**
	 * Cancels any refresh still running before starting a new one, so only the latest refresh task
	 * is kept in getDataTask.
	 */
	@Override
	public void onRefresh() {
		Log.d("flo", "refresh.......");
		if (getDataTask != null) {
				getDataTask.cancel(true);
		}
		getDataTask = new GetDataTask();
		getDataTask.execute();
	}

	/**
	 * Each pull-up starts a new task; earlier load-more tasks are not tracked or cancelled.
	 */
	@Override
	public void onLoadMore() {
		Log.d("flo", "refreshMore.......");
		new GetDataTaskMore().execute();
	}

	/**
	 * Loads the next page for the current tab, using the tab's row count as the offset, and
	 * appends it with fresh 1.
	 */
	private class GetDataTaskMore extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				switch (cache.approvalButtonStatus)
				{
				case 0:
					// An empty list skips the request, but the task still returns the tab index
					// and redisplays.
					if(cache.approvalToDo.size()>0){
						readyForData(getNetData(cache.approvalToDo.size()),1);	
					}
					break;
				case 1:
					if(cache.approvalDone.size()>0){
						readyForData(getNetData(cache.approvalDone.size()),1);	
					}
					break;
				case 2:
					if(cache.approvalMine.size()>0){
						readyForData(getNetData(cache.approvalMine.size()),1);	
					}
					break;
				case 3:
					if(cache.approvalCC.size()>0){
						readyForData(getNetData(cache.approvalCC.size()),1);	
					}
					break;
				default:
					break;
				}
				
			} catch (Exception e) {
				// Any exception, including parse errors in readyForData, is reduced to
				// EXCEPTION_CAUT and a fixed alert; the message text is dropped.
				return EXCEPTION_CAUT;
			}
			return cache.approvalButtonStatus;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// A failed load skips setConetnt but still reaches onLoad, so the pull indicators
			// always stop.
			if (lv != null) {
				switch (result)
				{
				case EXCEPTION_CAUT:
					Utils.alertDialog(AppApproval.this, "更新失败").show();
					Log.e("flo", "AppApproval:onPostExecute194");
					break;
				case GET_APPROVAL_TODO_OVER:
					setConetnt(setAdapter(cache.approvalToDo),2,1,false);
					break;
				case GET_APPROVAL_DONE_OVER:
					setConetnt(setAdapter(cache.approvalDone),1,1,false);
					break;
				case GET_APPROVAL_MINE_OVER:
					setConetnt(setAdapter(cache.approvalMine),3,1,false);
					break;
				case GET_APPROVAL_CC_OVER:
					setConetnt(setAdapter(cache.approvalCC),1,1,false);
					break;
				}
				onLoad();
			}
			super.onPostExecute(result);
		}
	
	}
	
	/**
	 * Holds the most recent refresh task so onRefresh can cancel it before starting another.
	 */
	private GetDataTask getDataTask;
	/**
	 * Refresh: empties the current tab's list, fetches the first page again and inserts it with
	 * fresh 2.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			int than =0;
			try {
				switch (cache.approvalButtonStatus)
				{
				case 0:
					if(cache!=null&&cache.approvalToDo.size()>0){
						// The first row's "than" value is read before the clear; the fetch below
						// still starts at offset 0.
						than = (Integer) cache.approvalToDo.get(0).get("than");
						// The list is cleared on the background thread while the adapter built
						// from it may still be on screen, until onPostExecute installs a new
						// adapter.
						cache.approvalToDo.clear();
					}
					break;
				case 1:
					if(cache!=null&&cache.approvalDone.size()>0){
						than = (Integer) cache.approvalDone.get(0).get("than");
						cache.approvalDone.clear();
					}
					break;
				case 2:
					if(cache!=null&&cache.approvalMine.size()>0){
						than = (Integer) cache.approvalMine.get(0).get("than");
						cache.approvalMine.clear();
					}
					break;
				case 3:
					if(cache!=null&&cache.approvalCC.size()>0){
						than = (Integer) cache.approvalCC.get(0).get("than");
						cache.approvalCC.clear();
					}
					break;
				default:
					break;
				}
				
				readyForData(getNetData(0),2);
				try {
					// Holds the task for half a second after the data is stored, before the result
					// is posted to the UI thread.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				return EXCEPTION_CAUT;
			}
			
			return cache.approvalButtonStatus;
		}
		@Override
		protected void onPostExecute(Integer result) {
			if (lv != null) {
				switch (result)
				{
				case EXCEPTION_CAUT:
					Utils.alertDialog(AppApproval.this, "更新失败").show();
					Log.e("flo", "AppApproval:onPostExecute");
					break;
				case GET_APPROVAL_TODO_OVER:
					setConetnt(setAdapter(cache.approvalToDo),2,2,false);
					break;
				case GET_APPROVAL_DONE_OVER:
					setConetnt(setAdapter(cache.approvalDone),1,2,false);
					break;
				case GET_APPROVAL_MINE_OVER:
					setConetnt(setAdapter(cache.approvalMine),3,2,false);
					break;
				case GET_APPROVAL_CC_OVER:
					setConetnt(setAdapter(cache.approvalCC),1,2,false);
					break;
				}
				onLoad();
			}
			super.onPostExecute(result);
		}
	}
	/**
	 * Marks the current tab's list as loaded from the network at least once; setConetnt calls this
	 * on every non-cached display.
	 */
	private void setCachedFlag(){
		switch (cache.approvalButtonStatus)
		{
		case 0:
			if(!cache.appToDoCached)
				cache.appToDoCached=true;
			break;
		case 1:
			if(!cache.appDoneCached)
				cache.appDoneCached=true;
			break;
		case 2:
			if(!cache.appMineCached)
				cache.appMineCached=true;
			break;
		case 3:
			if(!cache.appCCCached)
				cache.appCCCached=true;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Chained ternary: indexes 0, 1 and 2 pick their own flag, and any other value falls through
	 * to the cc flag.
	 */
	private boolean getFooterVisable(){
			return 
				(cache.approvalButtonStatus == 0)?cache.isapprovalToDoFotter:
					(cache.approvalButtonStatus == 1)?cache.isapprovalDoneFotter:
						cache.approvalButtonStatus ==2?cache.isapprovalMineFotter:
							cache.isapprovalCCFotter;
	}
	/**
	 * Stores the load-more state per tab so cached redisplay can restore it; an index outside 0 to
	 * 3 stores nothing.
	 */
	private void setFooterVisable(boolean flag){
		 switch (cache.approvalButtonStatus)
			{
			case 0:
				cache.isapprovalToDoFotter = flag;
				break;
			case 1:
				cache.isapprovalDoneFotter = flag;
				break;
			case 2:
				cache.isapprovalMineFotter =flag;
				break;
			case 3:
				cache.isapprovalCCFotter = flag;
				break;
			default:
				break;
			}
	}
	
	/**
	 * Stops both pull indicators and sets the refresh-time label to a fixed string instead of a
	 * timestamp.
	 */
	private void onLoad() {
	     lv.stopRefresh();
	     lv.stopLoadMore();
	     lv.setRefreshTime("刚刚");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(pd!=null)
			pd.dismiss();
		cache.approvalButtonStatus = 0;
		cache.appToDoCached = false;
		cache.appDoneCached = false;
		cache.appMineCached = false;
		cache.appCCCached = false;
		cache.approvalToDo.clear();
		cache.approvalDone.clear();
		cache.approvalCC.clear();
		cache.approvalMine.clear();
	}

}
