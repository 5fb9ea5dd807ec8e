/*
 * Shows the replies to one diary entry inside a fragment. The entry comes from the serialized item
 * argument set by newInstance. onCreateView installs an empty adapter, then requests replies using
 * the entry's log_id together with the corp id and wid held in GOA. On success the handler passes
 * the reply list to the adapter's updateData, so later reloads through onCommentsChanged reuse the
 * same adapter.
 */
package com.solvinia.oa.diary.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.solvinia.oa.diary.bean.OpDiary;
import com.solvinia.oa.diary.bean.OpRdiarytreply;
import com.solvinia.oa.diary.http.HttpDiaryRequest;
import com.solvinia.oa.diary.widget.DiaryReplyListAdapter;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 日志详情评论列表fragment
 *
 */
public class DiaryCommentsFragment extends Fragment {

	private OpDiary item;
	private ListView commentsListView;
	private DiaryReplyListAdapter adapter;
	
	public static DiaryCommentsFragment newInstance(OpDiary item){
		DiaryCommentsFragment fragment = new DiaryCommentsFragment();
		Bundle args = new Bundle();
		args.putSerializable("item", item);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		item=(OpDiary) getArguments().getSerializable("item");
		
		View view = inflater.inflate(R.layout.oa_frag_singlelist, null);
		commentsListView = (ListView) view.findViewById(R.id.listview);
		// Starting with an empty adapter lets the list render at once and lets each response
		// update it in place.
		adapter = new DiaryReplyListAdapter(new ArrayList<>(), getActivity());
		commentsListView.setAdapter(adapter);
		getReplys();
		return view;
	}

	private void getReplys() {
		// The request is skipped while the fragment is detached, because it needs the activity as
		// its context.
		if(getActivity()!=null){
			HttpDiaryRequest.getDiaryReply(getActivity(), new GetDiaryReplyHandler(this), 0, 0, 100, String.valueOf(item.log_id), 
					String.valueOf(GOA.curCorp.getCorp().getId()),
					String.valueOf(GOA.curWid));
		}
	}
	
	/**
	 * Lets outside code trigger a reload; it sends the same request again.
	 */
	public void onCommentsChanged(){
		getReplys();
	}

	private static class GetDiaryReplyHandler extends HttpResponseHandlerFragment<DiaryCommentsFragment> {
		public GetDiaryReplyHandler(DiaryCommentsFragment context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			OpRdiarytreply result = JsonUtil.toObject(new String(content), OpRdiarytreply.class);
			if (result != null) {
				if (result.ext == null) {
					// Toasts are shown only while the fragment is attached, because they need its
					// activity. The data update below checks only that the fragment reference
					// exists.
					if(getFragment() != null && getFragment().isAdded())
						Toast.makeText(getFragment().getActivity(), "获取评论失败", Toast.LENGTH_SHORT).show();
				} else {
					if(getFragment() != null)
						getFragment().adapter.updateData(result.ext);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			if(getFragment() != null && getFragment().isAdded())
				Toast.makeText(getFragment().getActivity(), "获取评论失败", Toast.LENGTH_SHORT).show();
		}
	}
}
