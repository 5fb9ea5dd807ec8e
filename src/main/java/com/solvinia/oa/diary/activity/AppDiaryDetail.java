/*
 * Shows one diary entry. The title, time, author and avatar come straight from the launching
 * intent's extras, and the body is fetched over HTTP using the id, cid and wid extras.
 * GetDiaryDetialHandler parses the response and calls displayDetail. displayDetail renders the
 * HTML body in the WebView and, when attachments exist, writes their names and URIs back into the
 * same intent. iB_Diary_Opinion_Click reuses that intent to open AppDiaryReplys, so the attachment
 * lists reach that screen only if the click comes after the detail response has been displayed.
 */
package com.solvinia.oa.diary.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.solvinia.oa.diary.bean.OpDiaryAttach;
import com.solvinia.oa.diary.bean.OpRDiaryDetail;
import com.solvinia.oa.diary.http.HttpDiaryRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class AppDiaryDetail extends ActSolviniaFragmentBase {
	String wid;
	String cid;
	WebView wv;
	/**
	 * Both are kept as fields so displayDetail can add the attachment lists and the opinion click
	 * can forward everything to the next screen.
	 */
	Intent localIntent;
	Bundle localBundle;
	RelativeLayout attathList;
	ArrayList<CharSequence> names;
	ArrayList<CharSequence> urls;
	OpRDiaryDetail detail;
	Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_act_diary_details);
		setBackButton(findViewById(R.id.id_back));
		((TextView) findViewById(R.id.id_title)).setText("日志详情");
		wv = (WebView) this.findViewById(R.id.wVdiaryDetailsWebView);
		localIntent = getIntent();
		cid = localIntent.getStringExtra("cid");
		wid = localIntent.getStringExtra("wid");
		localBundle = localIntent.getExtras();
		InitUIHelper.setTextView(this, R.id.tVdiary_detail_title, localIntent.getStringExtra("title"));
		// The time extra is expected in the yyyy-MM-dd HH:mm:ss form that formatDate parses.
		InitUIHelper.setTextView(this, R.id.tVdiary_detail_time, formatDate(localIntent.getStringExtra("time")));
		InitUIHelper.setTextView(this, R.id.tVdiary_detail_user, localIntent.getStringExtra("author"));
		String id = localIntent.getStringExtra("id");
		String head = localIntent.getStringExtra("headpic");
		ImageView iv = (ImageView) findViewById(R.id.iVdiary_detail_headpic);
		// The avatar is loaded only when a headpic URL is present, and the listener draws it as a
		// circle. Otherwise the layout's own image stays.
		if (!Util.isStringEmptyOrNull(head)) {
			GImageLoader.getInstance().getImageLoader()
					.displayImage(head, iv, GImageLoader.getInstance().getOptions(), new ImageLoaderDisplayAsCircleListener());
		}
		getDetails(id);
	}

	@SuppressLint("SimpleDateFormat")
	private String formatDate(String dateString) {
		// Parses the string into a timestamp with the fixed pattern, then lets DateUtil render
		// that timestamp in its display format.
		long l = DateUtil.getStamp(dateString, "yyyy-MM-dd HH:mm:ss");
		return DateUtil.getFormatedDate(l);
	}

	private void getDetails(String id) {
		HttpDiaryRequest.getDiaryDetail(this, new GetDiaryDetialHandler(this), id, cid, wid);
	}

	private void displayDetail(OpRDiaryDetail detail) {
		// The body is HTML. It is loaded with a null base URL and an explicit UTF-8 encoding so
		// non-ASCII text is decoded correctly.
		if (detail != null && detail.ext.log_cot != null) {
			wv.getSettings().setDefaultTextEncodingName("UTF-8");
			Log.i("default encode", "Default Encoding = " + wv.getSettings().getDefaultTextEncodingName());
			wv.loadDataWithBaseURL(null, detail.ext.log_cot, "text/html", "UTF-8", null);
		}
		// The attachment count is shown on a button in the parent activity's layout; three
		// attachments give the label 附件(3).
		if (detail.ext.attach != null && detail.ext.attach.size() > 0) {
			((Button) getParent().findViewById(R.id.joint_middle))
					.setText("附件(" + detail.ext.attach.size() + ")");
			List<OpDiaryAttach> list = detail.ext.attach;
			names = new ArrayList<CharSequence>();
			urls = new ArrayList<CharSequence>();
			for (OpDiaryAttach attach : list) {
				names.add(attach.attach_name);
				urls.add(attach.attach_uri);
			}
			// Names and URIs go into two parallel lists under attach_names and attach_uris, where
			// index i of one matches index i of the other. The bundle is then put back onto the
			// intent so the intent itself carries them.
			localBundle.putCharSequenceArrayList("attach_names", names);
			localBundle.putCharSequenceArrayList("attach_uris", urls);
			localIntent.putExtras(localBundle);
		}
	}

	public void iB_Diary_Opinion_Click(View v) {
		// The launching intent is reused, so AppDiaryReplys receives the original title, time,
		// author, headpic, id, cid and wid extras plus any attachment lists added by
		// displayDetail.
		localIntent.setClass(this, AppDiaryReplys.class);
		localIntent.putExtras(localBundle);
		startActivity(localIntent);
	}

	public void iBack_Button_Click(View v) {
		finish();
	}

	/**
	 * The class is static, so it reaches the activity only through the base class's getActivity,
	 * not through an implicit outer reference.
	 */
	private static class GetDiaryDetialHandler extends HttpResponseHandlerActivity<AppDiaryDetail> {
		public GetDiaryDetialHandler(AppDiaryDetail context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			// The bytes are decoded with the platform default charset before JSON parsing. A null
			// parse result is ignored, while a parsed result without ext is treated as a failure
			// and shows a toast.
			OpRDiaryDetail result = JsonUtil.toObject(new String(content), OpRDiaryDetail.class);
			if (result != null) {
				if (result.ext == null) {
					Toast.makeText(getActivity(), "获取详情失败", Toast.LENGTH_SHORT).show();
				} else {
					getActivity().displayDetail(result);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			Toast.makeText(getActivity(), "获取详情失败", Toast.LENGTH_SHORT).show();
		}
	}
}
