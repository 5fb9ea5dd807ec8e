/*
 * Shows the header of a collaboration item (title, author, time, avatar) from the launching
 * Intent's extras, plus a list of its replies fetched over HTTP. Replies are fetched on every
 * onResume and again whenever a "refresh_joint_reply" broadcast arrives while the screen is in the
 * foreground. The receiver is registered in onResume and unregistered in onPause, so those two
 * calls must stay paired. A static nested handler reaches the activity through
 * HttpResponseHandlerActivity, parses the JSON body into opRjointreply and passes it to
 * displayDetail, which turns each reply into one row for OASimpleAdapter.
 */
package com.solvinia.oa.joint.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.common.util.Util;
import com.solvinia.common.util.imageloader.ImageLoaderDisplayAsCircleListener;
import com.solvinia.oa.common.InitUIHelper;
import com.solvinia.oa.common.http.HttpResponseHandlerActivity;
import com.solvinia.oa.joint.bean.opRjointreply;
import com.solvinia.oa.joint.bean.opjointreply;
import com.solvinia.oa.joint.http.HttpJointRequest;
import com.solvinia.oa.joint.widget.OASimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

public class AppJointReplys extends ActSolviniaFragmentBase {
	 Bundle localBundle;
	 Intent localIntent;
	 String cid, wid;
	 opRjointreply reply;
	 ImageView iv;
	 RefreshReceiver receiver;
	 Bitmap bmap;

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.oa_view_joint_replys);

	        localIntent = getIntent();
	        // getStringExtra returns null when the extra was stored as another type, and these
	        // values go straight into the reply request.
	        cid = localIntent.getStringExtra("cid");
	        wid = localIntent.getStringExtra("wid");

	        /*
	         * 更新标题,作者，时间,头像等
	         */
	        localBundle = localIntent.getExtras();
	        /*标题*/
	        InitUIHelper.setTextView(this, R.id.jointReplyTitle,
	        		localBundle.getString("title"));
	        /*作者*/
	        InitUIHelper.setTextView(this, R.id.jointReplyAuthor,
	        		localBundle.getString("author"));
	        /*时间*/
	        InitUIHelper.setTextView(this, R.id.jointReplyTime,
	        		DateUtil.getFormatedDate(
							DateUtil.getStamp(
									localBundle.getString("time"),
									"yyyy-MM-dd HH:mm:ss")));
	        /*头像*/
	        ImageView iv = (ImageView) findViewById(R.id.jointReplyHead);
	        String head = localBundle.getString("pic");
	        if (!Util.isStringEmptyOrNull(head)) {
	            GImageLoader
	            	.getInstance()
	            	.getImageLoader()
	            	.displayImage(
	            			head, 
	            			iv,
	            			GImageLoader.getInstance().getOptions(),
	                		new ImageLoaderDisplayAsCircleListener());
	        }
	    }

	    @Override
	    protected void onResume() {
	        super.onResume();
	        // Fetching on each resume means replies posted from another screen appear on return
	        // without waiting for a broadcast.
	        bindReceiver();
	        getJointReply();
	    }

	    @Override
	    protected void onPause() {
	        super.onPause();
	        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
	        // registered, so this must only run after bindReceiver, which the onResume/onPause
	        // pairing guarantees.
	        unbindReceiver();
	    }

	    private void bindReceiver() {
	        // A new receiver object is created on every resume and overwrites the field, so
	        // unbindReceiver always removes the one most recently registered.
	        receiver = new RefreshReceiver();
	        IntentFilter intentFilter = new IntentFilter();
	        intentFilter.addAction("refresh_joint_reply");
	        registerReceiver(receiver, intentFilter);
	    }

	    private void unbindReceiver() {
	        unregisterReceiver(receiver);
	    }

	    private class RefreshReceiver extends BroadcastReceiver {

	        @Override
	        public void onReceive(Context context, Intent intent) {
	            // The filter already admits only this action; the check keeps the handler from
	            // reacting to anything else if the filter grows.
	            if (intent.getAction().equals("refresh_joint_reply")) {
	                getJointReply();
	            }
	        }

	    }

	    /**
	     * This View overload just finishes the activity, returning to whatever is beneath it,
	     * unlike the no-argument overload further down, which restarts AppJoint with CLEAR_TOP.
	     */
	    public void iReply_Back_Click(View v) {
	        finish();
	    }

	    private void getJointReply() {
	        // The request combines the id extra from the bundle with the cid and wid string extras
	        // read in onCreate.
	        HttpJointRequest.getJointReply(this,
	                new GetJointReplyHandler(this), 
	                localBundle.getString("id"),
	                cid,
	                wid);
	    }

	    static class GetJointReplyHandler extends HttpResponseHandlerActivity<AppJointReplys> {

	        public GetJointReplyHandler(AppJointReplys context) {
	            super(context);
	        }

	        @Override
	        public void onSuccess(int statusCode, Header[] headers, byte[] content) {
	            super.onSuccess(statusCode, headers, content);
	            // new String(content) decodes with the platform default charset. A null parse
	            // result is dropped silently, while a parsed result with a null ext list is
	            // treated as a failure and shown as a toast.
	            opRjointreply result = JsonUtil.toObject(new String(content), opRjointreply.class);
	            if (result != null) {
	                if (result.ext == null) {
	                    Toast.makeText(getActivity(), "获取评论失败", Toast.LENGTH_SHORT).show();
	                } else {
	                    // getActivity() here is the accessor inherited from
	                    // HttpResponseHandlerActivity, which yields the AppJointReplys passed to
	                    // the constructor.
	                    getActivity().displayDetail(result);
	                }
	            }
	        }

	        @Override
	        public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
	            super.onFailure(statusCode, headers, content, error);
	            Toast.makeText(getActivity(), "获取评论失败", Toast.LENGTH_SHORT).show();
	        }

	    }

	    private void displayDetail(opRjointreply reply) {
	    	/*添加列表*/
	        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	        
	        // If the layout has no list view, nothing is shown and no adapter is set.
	        ListView lv = (ListView) findViewById(R.id.app_joint_reply_listView);
	        if (lv == null) {
	            return;
	        }
	        // When reply or its ext list is null, the loop is skipped and the adapter below is
	        // built from an empty list, so any rows shown earlier are cleared.
	        if (reply != null && reply.ext != null) {
		            list.clear();
	            	for (opjointreply jointreply : reply.ext) {
	                    HashMap<String, Object> map = new HashMap<String, Object>();
	                    // Author is the worker name with the department in brackets when present,
	                    // e.g. name Alex and department Sales give "Alex[Sales]", and no
	                    // department gives just "Alex".
	                    String author = jointreply.comment_worker_name;
	                    if (!Util.isStringEmptyOrNull(jointreply.comment_worker_deptname)) {
	                        author += "[" + jointreply.comment_worker_deptname + "]";
	                    }
	                    map.put("author", author);
	                    //留言内容
	                    map.put("content", jointreply.comment_content);
	                    // The comment text is stored under both the content and title keys, so
	                    // either key the row layout binds shows the same text.
	                    map.put("title", jointreply.comment_content);
	                    map.put("wid", jointreply.comment_wid);
	                    map.put("time", DateUtil.getFormatedDateAll(jointreply.comment_create_time));
	                    //头像
	                    map.put("headpic",jointreply.comment_worker_avatar);
                        list.add(map);
                    }
	        }
	            // Each call builds a new adapter and replaces the old one instead of updating it,
	            // so every refresh rebuilds the whole list.
	            OASimpleAdapter adapter = new OASimpleAdapter(this,list,R.layout.oa_view_listitem_joint_reply);
	            lv.setAdapter(adapter);
	            lv.setVisibility(View.VISIBLE);
		         // Tapping a reply opens nothing; it only hides the soft keyboard for the window
		         // of the tapped row.
		         lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		             @Override
		             public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		                 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		                 imm.hideSoftInputFromWindow(arg1.getWindowToken(), 0); //强制隐藏键盘
		             }
		         });
	    }

	    public void iReply_Back_Click() {
	        Intent intent = new Intent(this, AppJoint.class);
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        this.startActivity(intent);
	    }
	    @Override
	    public void onBackPressed() {
	        // super is not called, so the back key leaves this screen only by starting AppJoint
	        // with CLEAR_TOP, which removes the activities above it.
	        Intent intent = new Intent(this, AppJoint.class);
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(intent);
	    }
}
