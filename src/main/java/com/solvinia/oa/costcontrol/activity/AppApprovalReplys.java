/*
 * Shows the reply history of one approval request. onCreate fills the header from the intent
 * extras, then a worker thread fetches the replies and converts them to row maps for the list
 * adapter. The worker thread hands its result back through the main-thread handler, either with
 * GET_REPLYS_COMPLETE, after which the list is shown, or with EXCEPTION_CAUT carrying the error
 * text. The progress dialog opened before the fetch is dismissed in both cases.
 */
package com.solvinia.oa.costcontrol.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;
import com.solvinia.common.util.DateFormatUtil;
import com.solvinia.oa.costcontrol.Utils;
import com.solvinia.oa.costcontrol.adapter.OACostControlAdapter;
import com.solvinia.oa.costcontrol.http.SolviniaAppServiceImpl;
import com.solvinia.oa.costcontrol.model.opRapprovalreplys;
import com.solvinia.oa.costcontrol.model.opapprovalreplys;

import java.util.ArrayList;
import java.util.HashMap;

public class AppApprovalReplys extends ActSolviniaFragmentBase {


	private long cid;
	private long wid;
	
	private ProgressDialog pd;
	
	/**
	 * Message codes posted from the fetch thread to the handler.
	 */
	private static final int EXCEPTION_CAUT = -1;
	private static final int GET_REPLYS_COMPLETE = 1;
	
	/**
	 * Row data written by the fetch thread and read by the handler only after the completion
	 * message is posted.
	 */
	ArrayList<HashMap<String, Object>> replys;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_act_approval_replys);
		setBackButton(findViewById(R.id.id_back));
		((TextView)findViewById(R.id.id_title)).setText("审批详情");
		
		int sqid;
		Intent it;
		Bundle extras;
		it = getIntent();
		extras = it.getExtras();
		// "id" arrives as a string, as AppApprovalDetails reads it.
		sqid = Integer.parseInt(extras.getString("id"));
		Utils.setTextView(this, R.id.tVapproval_replys_title, extras.getString("title"));
		Utils.setTextView(this, R.id.tVapproval_replys_dept, extras.getString("dept"));
		Utils.setTextView(this, R.id.tVapproval_replys_user, extras.getString("user"));
		Utils.setTextView(this, R.id.tVapproval_replys_time, extras.getString("time"));
		
		String head = extras.getString("pic");
		LoadableUserAvatar avatar = (LoadableUserAvatar)findViewById(R.id.iVapproval_replys_headpic);
		avatar.setUrl(head);
		
		cid = extras.getLong("cid",0);
		wid = extras.getLong("wid", 0);
		
		init(sqid);
	}
	
	private void init(final int id){
		pd = new ProgressDialog(this);
		pd.setMessage("加载中...");
		pd.show();
		new Thread(new Runnable(){

			@Override
			public void run() {
				try {
					// A null result leaves replys as an empty list, and completion is still
					// posted, so the list shows no rows rather than an error.
					opRapprovalreplys result = SolviniaAppServiceImpl.getApprovalReplys(cid, wid, id);
					
					replys = new ArrayList<HashMap<String, Object>>();
					
					if(result != null){
						for(opapprovalreplys op : result.ext){
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("headpic", op.headpic);
							// The author shows as "[dept]user" when a department name exists,
							// otherwise just the user name.
							if(op.dept_name == null){
								map.put("author", op.username);
							} else {
								map.put("author", "["+op.dept_name+"]"+op.username);
							}
							map.put("wid", op.worker_id);
							map.put("comment", op.comment);
							// Both "comment" and "title" hold the comment text.
							map.put("title", op.comment);
							map.put("time", DateFormatUtil.getFormatedDateAll(op.post_time));
							replys.add(map);
						}
					}
					
					handler.sendEmptyMessage(GET_REPLYS_COMPLETE);
				} catch (Exception e) {
					// The exception message travels in the bundle under "error"; a null message is
					// shown as the text "null" by String.valueOf in the handler.
					Bundle bundle=new Bundle();
					bundle.putString("error", e.getMessage());
					Message msg=new Message();
					msg.setData(bundle);
					msg.what=EXCEPTION_CAUT;
					handler.sendMessage(msg);
				}
			}
			
		}).start();
	}
		
	private OACostControlAdapter setAdapter(){
		return new OACostControlAdapter(this, replys, R.layout.oa_view_approval_replys_list_item);
	}
	
	private void setLVContent(OACostControlAdapter adapter){
		ListView lv = (ListView)findViewById(R.id.lVapproval_replys_listview);
		if(lv != null){
			lv.setAdapter(adapter);
			lv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Bound to the main thread because the field is initialised during activity construction, so
	 * the list and dialog are updated on the UI thread.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == EXCEPTION_CAUT){
				pd.dismiss();
				Utils.alertDialog(AppApprovalReplys.this, String.valueOf(msg.getData().getString("error"))).show();
				Log.e("flo", "AppApprovalReplys:"+"handler");
			} else if(msg.what == GET_REPLYS_COMPLETE){
				// The adapter is built only after completion, so it reads the fully filled replys
				// list.
				setLVContent(setAdapter());
				pd.dismiss();
			}
		};
	};
	
}
