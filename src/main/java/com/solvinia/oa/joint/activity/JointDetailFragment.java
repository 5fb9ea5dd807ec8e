/*
 * Shows a collaboration item's body in a WebView built in code, taking the item serialized through
 * the fragment arguments set by newInstance. Newlines in the content become <br> tags before it is
 * loaded as UTF-8 HTML; a null item leaves the WebView blank.
 */
package com.solvinia.oa.joint.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solvinia.oa.joint.bean.opjointdetails;

public class JointDetailFragment extends Fragment {

	private opjointdetails detail;
	private WebView webView;

	public static JointDetailFragment newInstance(opjointdetails detail) {
		JointDetailFragment fragment = new JointDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable("frag_args", detail);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		detail = (opjointdetails) getArguments().getSerializable("frag_args");
		webView = new WebView(getActivity());
		if (detail != null) {
			webView.getSettings().setDefaultTextEncodingName("UTF-8");
			// Plain line breaks would collapse in HTML, so "a\nb" becomes "a<br>b"; a null
			// cot_content throws here.
			String content = detail.cot_content.replace("\n", "<br>");
			webView.loadDataWithBaseURL(null, content,
					"text/html", "UTF-8", null);
		}
		return webView;
	}
}
