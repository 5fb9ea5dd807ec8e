/*
 * Renders an approval's reply history. For each reply record it inflates one row view and fills in
 * the message, a status label derived from the reply's tit code, the time, and the author's name
 * and avatar looked up through GlobalData, then appends the row to the layout passed in. All of
 * this happens in the constructor. The Handler path instead builds a ListView from the replys list
 * through OASimpleAdapter and adds it to the same layout.
 */
package com.solvinia.oa.costcontrol;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;
import com.solvinia.oa.common.bean.Worker;
import com.solvinia.oa.costcontrol.table.FormRepls;
import com.solvinia.oa.joint.widget.OASimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApprovalReplys {

	private static final int GET_REPLYS_COMPLETE = 1;
	private static final int EXCEPTION_CAUT = -1;

	private TextView tvTitle;
	private TextView tvStatus;
	private TextView tvTime;
	private TextView tvAuthor;
	private LoadableUserAvatar ivHead;
	ArrayList<HashMap<String, Object>> replys;
	// 布局加载器
	LayoutInflater mInflater;

	List<FormRepls> formsmsg;

	LinearLayout view;

	Context context;
	LinearLayout layout;

	ProgressDialog pd;

	public ApprovalReplys() {

	}

	/**
	 * The int argument is not stored or read.
	 */
	public ApprovalReplys(Context context, int i, LinearLayout ly,
			List<FormRepls> msg) {
		this.context = context;
		layout = ly;
		formsmsg = msg;
		init();

	}

	private void init() {
		replys = new ArrayList<HashMap<String, Object>>();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A null or empty list adds nothing to the layout.
		if (formsmsg != null && formsmsg.size() > 0) {

			for (FormRepls fr : formsmsg) {

				LinearLayout layoutItem = (LinearLayout) mInflater.inflate(
						R.layout.oa_view_approval_replys_list_item, null);

				// These fields are overwritten on every iteration, so after the loop they point
				// only at the last row's views.
				tvTitle = (TextView) layoutItem
						.findViewById(R.id.tVapp_approval_reply_item_reply);
				tvStatus = (TextView) layoutItem
						.findViewById(R.id.tVapp_approval_reply_item_status);
				tvTime = (TextView) layoutItem
						.findViewById(R.id.tVapp_approval_reply_item_time);
				tvAuthor = (TextView) layoutItem
						.findViewById(R.id.tVapp_approval_reply_item_name);
				ivHead = (LoadableUserAvatar) layoutItem
						.findViewById(R.id.iVapp_approval_reply_item_headpic);

				tvTitle.setText(fr.fm_msg);

				if (fr != null && fr.tit != null && !"".equals(fr.tit)) {
					// Order matters because contains is a substring test: a code holding
					// disagree2over also contains agree2over, so testing disagree first keeps it
					// from showing as agree. agree2over and agree2next show the same label, and
					// any other non-empty code shows the unknown label.
					if (fr.tit.contains("disagree2over")) {
						tvStatus.setText("  不同意");
					} else if (fr.tit.contains("agree2over")) {
						tvStatus.setText("  同意");
					} else if (fr.tit.contains("agree2next")) {
						tvStatus.setText("  同意");
					} else if (fr.tit.contains("back2next")) {
						tvStatus.setText("  回退");
					} else if (fr.tit.contains("reply2next")) {
						tvStatus.setText("  回复");
					} else {
						// 未知处理
						tvStatus.setText("  未知");
					}

				}

				tvTime.setText(fr.fm_time);
				// The lookup hits the worker cache or the provider. When it returns null, the
				// author text is blanked and the avatar is left as inflated.
				if (GlobalData.getGlobalData().workerMap(fr.fm_wid, fr.fm_worker_name) != null) {
					Worker worker = GlobalData.getGlobalData().workerMap(fr.fm_wid, fr.fm_worker_name);
					tvAuthor.setText(worker.fn);
					ivHead.setUrl(worker.ua);
				} else {
					tvAuthor.setText("");
				}

				layout.addView(layoutItem);
			}
		}

	}

	private OASimpleAdapter setAdapter() {
		return new OASimpleAdapter(context, replys,
				R.layout.oa_view_approval_replys_list_item);
	}

	private View setLVContent(OASimpleAdapter adapter) {
		LayoutInflater mi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		view = (LinearLayout) mi.inflate(R.layout.oa_view_replays_listview_item,
				null);
		ListView lv = (ListView) view.findViewById(R.id.replys_listview);
		if (lv != null) {
			lv.setAdapter(adapter);
			lv.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * A message with what 1 builds and attaches the list view and dismisses pd; -1 only logs.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == EXCEPTION_CAUT) {
				Log.e("flo", "AppApprovalReplys:handler");
			} else if (msg.what == GET_REPLYS_COMPLETE) {
				setLVContent(setAdapter());
				layout.addView(view);
				pd.dismiss();
			}
		}

	};



}
