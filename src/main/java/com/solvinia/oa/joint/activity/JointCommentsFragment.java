/*
 * Lists the replies for one collaboration item whose id arrives through the fragment arguments.
 * Replies are fetched when the view is created and again whenever onCommentsChanged is called,
 * using the current corporation id and worker id from GOA. A static handler reaches the fragment
 * through HttpResponseHandlerFragment, parses the JSON body and passes it to displayDetail, which
 * builds rows the same way as AppJointReplys and installs a new OASimpleAdapter.
 */
package com.solvinia.oa.joint.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.common.util.Util;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.solvinia.oa.joint.bean.opRjointreply;
import com.solvinia.oa.joint.bean.opjointreply;
import com.solvinia.oa.joint.http.HttpJointRequest;
import com.solvinia.oa.joint.widget.OASimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

public class JointCommentsFragment extends Fragment {
	
	private String detailId;
	private ListView commentsListView;
	private OASimpleAdapter adapter;

	/**
	 * The fragment must be created here, since onCreateView reads "frag_args" from getArguments(),
	 * which is null otherwise.
	 */
	public static JointCommentsFragment newInstance(String detailId) {
		JointCommentsFragment fragment = new JointCommentsFragment();
		Bundle args = new Bundle();
		args.putString("frag_args", detailId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		detailId = getArguments().getString("frag_args");
		
		View view = inflater.inflate(R.layout.oa_frag_singlelist, null);
		commentsListView = (ListView) view.findViewById(R.id.listview);
		
		commentsListView.setDivider(new ColorDrawable(getResources().getColor(R.color.common_divider)));// 设置分隔线的颜色
		commentsListView.setDividerHeight(1);

		// The list view is assigned before the request is sent, so a response arriving at any
		// point afterwards finds it set.
		getReplys();
		
		return view;
	}

	private void getReplys() {
		// When the fragment is not attached, no request is made, so onCommentsChanged on a
		// detached fragment does nothing.
		if (getActivity() != null) {
			// GOA.curCorp must be set before this runs, because getCorp() is called on it
			// directly.
			HttpJointRequest.getJointReply(getActivity(),
					new GetJointReplyHandler(this), detailId,
					String.valueOf(GOA.curCorp.getCorp().getId()),
					String.valueOf(GOA.curWid));
		}
	}

	private static class GetJointReplyHandler extends
			HttpResponseHandlerFragment<JointCommentsFragment> {

		public GetJointReplyHandler(JointCommentsFragment context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			// A null parse result is dropped silently, while a null ext list is treated as a
			// failure.
			opRjointreply result = JsonUtil.toObject(new String(content),
					opRjointreply.class);
			if (result != null) {
				if (result.ext == null) {
					if (getFragment() != null && getFragment().isAdded()) {
						Toast.makeText(getFragment().getActivity(), "获取评论失败",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// This call has no isAdded check; replies that arrive once the fragment has no
					// activity are dropped by HttpResponseHandlerFragment before reaching here.
					getFragment().displayDetail(result);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content,
				Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			// Toasts are shown only while the fragment is added, so a failure after it leaves its
			// activity makes no toast.
			if (getFragment() != null && getFragment().isAdded()) {
				Toast.makeText(getFragment().getActivity(), "获取评论失败",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	private void displayDetail(opRjointreply reply) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		// commentsListView is only set in onCreateView, so a call before the view exists does
		// nothing.
		if (commentsListView == null) {
			return;
		}

		if (reply != null && reply.ext != null) {
				list.clear();
				for (opjointreply jointreply : reply.ext) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					// Author is the worker name followed by the department in brackets when it is
					// non-empty, e.g. "Alex[Sales]".
					String author = jointreply.comment_worker_name;
					if (!Util.isStringEmptyOrNull(jointreply.comment_worker_deptname)) {
						author += "[" + jointreply.comment_worker_deptname + "]";
					}
					map.put("author", author);
					// 留言内容
					map.put("content", jointreply.comment_content);
					map.put("title", jointreply.comment_content);
					map.put("wid", jointreply.comment_wid);
					map.put("time",DateUtil.getFormatedDateAll(jointreply.comment_create_time));
					// 头像
					map.put("headpic", jointreply.comment_worker_avatar);
					list.add(map);
				}
		}
			// A new adapter replaces the old one on each refresh; with an empty list it clears the
			// rows shown before.
			adapter = new OASimpleAdapter(getActivity(), list,
					R.layout.oa_view_listitem_joint_reply);
			commentsListView.setAdapter(adapter);
	}
	
	public void onCommentsChanged() {
		getReplys();
	}
	
}
