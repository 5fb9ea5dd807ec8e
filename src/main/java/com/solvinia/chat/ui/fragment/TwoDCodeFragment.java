/*
 * Shows the signed-in user's card: the name and avatar from SolviniaCookie, plus a 2D code that
 * CreateBarcCodeUtil encodes from a fixed prefix joined with the user id and draws into the
 * ImageView.
 */
package com.solvinia.chat.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welravio.util.CreateBarcCodeUtil;
import com.dornelio.ibs.R;
import com.google.zxing.WriterException;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;

public class TwoDCodeFragment extends BaseFragment {

	private LoadableUserAvatar avaterImageView;

	private TextView nameTextView;

	private ImageView twoDCard;
	
	private TextView tvTitle = null;

	/**
	 * The user id is appended directly, so the encoded text is this prefix followed by the id's
	 * string form.
	 */
	private static final String BASE_BARCODE_IDENTIFY = "http://passport.m.app.example/?uid=";

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_2dcode_card;
	}

	@Override
	protected void setUpView(View view) {
		this.setBackButton(view.findViewById(R.id.id_back));
		tvTitle = (TextView) view.findViewById(R.id.id_title);
		tvTitle.setText(R.string.code_vcard);
		avaterImageView = (LoadableUserAvatar) view.findViewById(R.id.avatar);
		nameTextView = (TextView) view.findViewById(R.id.name);
		twoDCard = (ImageView) view.findViewById(R.id.twodcode_card);

		// Empty cookie values leave the layout's default name and avatar in place.
		if (!TextUtils.isEmpty(SolviniaCookie.getInstance().getUserName())) {
			nameTextView.setText(SolviniaCookie.getInstance().getUserName());
		}
		if (!TextUtils.isEmpty(SolviniaCookie.getInstance().getUserAvatar())) {
			avaterImageView.setUrl(SolviniaCookie.getInstance().getUserAvatar());
		}
		// An encoding failure is only printed, which leaves the code image unset while the name
		// and avatar still show.
		try {
			CreateBarcCodeUtil.set2DcodeImageView(BASE_BARCODE_IDENTIFY
					+ SolviniaCookie.getInstance().getUserId(), twoDCard,getActivity());
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

}
