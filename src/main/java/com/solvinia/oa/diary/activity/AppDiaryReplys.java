/*
 * Lists the replies to one diary entry. onCreate fills the header from the launching intent's
 * extras and registers a receiver for the refresh_diary_reply broadcast. The list itself is
 * requested in onResume, so it reloads each time the screen returns to the foreground, and again
 * whenever that broadcast arrives. GetDiaryReplyHandler parses each response, and displayReply
 * installs a fresh adapter built from it. The receiver registered in onCreate is unregistered in
 * onDestroy.
 */
package com.solvinia.oa.diary.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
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
import com.solvinia.oa.diary.bean.OpRdiarytreply;
import com.solvinia.oa.diary.http.HttpDiaryRequest;
import com.solvinia.oa.diary.widget.DiaryReplyListAdapter;

import org.apache.http.Header;

public class AppDiaryReplys extends ActSolviniaFragmentBase {
	
	private ListView lv;
	String wid;
    String cid;
    public Dialog loadingDialog;
    String id;
    /**
     * Created and registered in bindReceiver and unregistered in onDestroy; both calls must refer
     * to this one instance.
     */
    private RefreshReceiver receiver;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_view_joint_replys);
        Intent localIntent = getIntent();
        cid = localIntent.getStringExtra("cid");
        wid = localIntent.getStringExtra("wid");
        // Expects the extras that AppDiaryDetail forwards: title, time, author, id and headpic,
        // besides the cid and wid read above.
        Bundle localBundle = localIntent.getExtras();
        lv = (ListView) findViewById(R.id.app_joint_reply_listView);
        
        InitUIHelper.setTextView(this, R.id.tv_app_joint_tile, "日志详情");
        InitUIHelper.setButtonText(this, R.id.tv_app_joint_bBack, "日志");
        
        InitUIHelper.setTextView(this, R.id.jointReplyTitle, localBundle.getString("title"));
        InitUIHelper.setTextView(this, R.id.jointReplyTime, formatDate(localBundle.getString("time")));
        InitUIHelper.setTextView(this, R.id.jointReplyAuthor, localBundle.getString("author"));
        // id is kept in a field because every later request in getReplys needs it, including the
        // ones triggered by the broadcast.
        id = localBundle.getString("id");
        ImageView iv = (ImageView) findViewById(R.id.jointReplyHead);
        bindReceiver();
        String head = localBundle.getString("headpic");
        if (!Util.isStringEmptyOrNull(head)) {
			GImageLoader.getInstance().getImageLoader()
					.displayImage(head, iv, GImageLoader.getInstance().getOptions(), new ImageLoaderDisplayAsCircleListener());
        }
    }
    
    @Override
    protected void onResume() {
    	// The request is issued here rather than in onCreate, so coming back from another screen
    	// reloads the list.
    	super.onResume();
    	getReplys();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	unregisterReceiver(receiver);
    }
    
    @SuppressLint("SimpleDateFormat")
	private String formatDate(String dateString) {
		long l = DateUtil.getStamp(dateString, "yyyy-MM-dd HH:mm:ss");
		return DateUtil.getFormatedDate(l);
	}
	
	public void iReply_Back_Click(View v){
		finish();
	}
    
    private void getReplys() {
        // Requests the replies for this entry's id, cid and wid. The 0, 0 and 100 arguments are
        // passed unchanged to HttpDiaryRequest.getDiaryReply.
        HttpDiaryRequest.getDiaryReply(this, new GetDiaryReplyHandler(this), 0, 0, 100, id, cid, wid);
    }

    private void displayReply(OpRdiarytreply detail) {
        final ListView lv=(ListView) findViewById(R.id.app_joint_reply_listView);
        // Each response replaces the adapter instead of appending, so the list shows only the
        // latest result.
        DiaryReplyListAdapter adapter = new DiaryReplyListAdapter(detail.ext, this);
        lv.setDivider(null);
        lv.setAdapter(adapter);
        // Tapping a row only hides the soft keyboard, using the tapped row's window token.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	        	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        	imm.hideSoftInputFromWindow(arg1.getWindowToken(),0);				
			}});
    }
    
    private static class GetDiaryReplyHandler extends HttpResponseHandlerActivity<AppDiaryReplys> {
        public GetDiaryReplyHandler(AppDiaryReplys context) {
            super(context);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] content) {
            super.onSuccess(statusCode, headers, content);
            // A null parse result is ignored. A result without ext shows a toast, and anything
            // else is handed to displayReply.
            OpRdiarytreply result = JsonUtil.toObject(new String(content), OpRdiarytreply.class);
            if (result != null) {
                if (result.ext == null) {
					Toast.makeText(getActivity(), "获取评论失败", Toast.LENGTH_SHORT).show();
                } else {
                    getActivity().displayReply(result);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
            super.onFailure(statusCode, headers, content, error);
			Toast.makeText(getActivity(), "获取评论失败", Toast.LENGTH_SHORT).show();
        }
    }
    
	/**
	 * Any component that sends the action refresh_diary_reply makes this screen fetch its replies
	 * again for as long as the receiver stays registered.
	 */
	private void bindReceiver() {
		receiver = new RefreshReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("refresh_diary_reply");
		registerReceiver(receiver, filter);
	}
    
    private class RefreshReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter already limits delivery to this action; the check still guards the
			// getReplys call.
			if(intent.getAction().equals("refresh_diary_reply")){
				getReplys();
			}
		}
    }
}
