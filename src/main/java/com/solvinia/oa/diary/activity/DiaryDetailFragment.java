/*
 * Renders one diary entry's HTML body in a WebView that is the fragment's whole view. The entry id
 * comes from the serialized item argument, and the corp id and wid come from GOA.
 * GetDiaryDetialHandler parses the response and calls displayDetail. Besides loading the body,
 * displayDetail hands any attachments to the host DiaryMainContainer through onAttachsChanged, the
 * same host that DiaryAttachFragment reads its list from.
 */
package com.solvinia.oa.diary.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.solvinia.common.global.GOA;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.solvinia.oa.diary.bean.OpDiary;
import com.solvinia.oa.diary.bean.OpRDiaryDetail;
import com.solvinia.oa.diary.http.HttpDiaryRequest;

import org.apache.http.Header;

/**
 * 日志详情主体部分fragment
 *
 */
public class DiaryDetailFragment extends Fragment {

	private OpDiary item;
	private WebView webView;

	public static DiaryDetailFragment newInstance(OpDiary item){
		DiaryDetailFragment fragment = new DiaryDetailFragment();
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
		// The WebView is created in code instead of being inflated, and it is returned as the root
		// view.
		webView = new WebView(getActivity());
		// Without an item no request is made, and the WebView stays blank.
		if (item != null) {
			getDetails(String.valueOf(item.log_id));
		}
		return webView;
	}

	private void getDetails(String id) {
		HttpDiaryRequest.getDiaryDetail(getActivity(), new GetDiaryDetialHandler(this), id,
				String.valueOf(GOA.curCorp.getCorp().getId()),
				String.valueOf(GOA.curWid));
	}

	private void displayDetail(OpRDiaryDetail detail) {
		// Null base URL and explicit UTF-8, so non-ASCII text in the HTML body decodes correctly.
		if (detail != null && detail.ext.log_cot != null) {
			webView.getSettings().setDefaultTextEncodingName("UTF-8");
			webView.loadDataWithBaseURL(null, detail.ext.log_cot, "text/html", "UTF-8", null);
		}
		// onAttachsChanged is called only when there is at least one attachment and the host is a
		// DiaryMainContainer; an empty list calls nothing.
		if (detail.ext.attach != null && detail.ext.attach.size() > 0) {
			if(getActivity() instanceof DiaryMainContainer){
				DiaryMainContainer parentAct = (DiaryMainContainer)getActivity();
				parentAct.onAttachsChanged(detail.ext.attach);
			}
		}
	}

	private static class GetDiaryDetialHandler extends HttpResponseHandlerFragment<DiaryDetailFragment> {
		public GetDiaryDetialHandler(DiaryDetailFragment context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			// A null parse result is ignored. A result without ext shows a toast if the fragment
			// is attached, and anything else goes to displayDetail.
			OpRDiaryDetail result = JsonUtil.toObject(new String(content), OpRDiaryDetail.class);
			if (result != null) {
				if (result.ext == null) {
					if(getFragment() != null && getFragment().isAdded())
						Toast.makeText(getFragment().getActivity(), "获取详情失败", Toast.LENGTH_SHORT).show();
				} else {
					// Only the fragment reference is checked here; displayDetail itself checks the
					// host's type before passing attachments on.
					if(getFragment() != null)
						getFragment().displayDetail(result);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			if(getFragment() != null && getFragment().isAdded())
				Toast.makeText(getFragment().getActivity(), "获取详情失败", Toast.LENGTH_SHORT).show();
		}
	}
}
