/*
 * Lists roster requests, each row showing the other user's avatar, name, a status line and a state
 * button. For a request the current user sent, the button is hidden and the text reflects its
 * status. For one the user received, it shows the verify text and a button that stays clickable
 * only while the request is pending. Tapping the button builds an accept request for
 * NoticeControl.onAgree, and tapping the row opens that user's profile. Both listeners are made
 * once, when a view is inflated, and find their item through the position tag rewritten on each
 * bind.
 */
package com.solvinia.chat.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.chat.bean.RosterNotice;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.control.NoticeControl;
import com.solvinia.chat.ui.activity.ActSolviniaPersonDetail;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;

import pb.im.Roster;

public class NoticeAdapter extends ArrayAdapter<RosterNotice> {

	/**
	 * Caches the child views of one row so rebinding a recycled view does not search the layout
	 * again.
	 */
	private static class MessageViewHolder {
		public LoadableUserAvatar lAvatar;
		public TextView tvName;
		public TextView tvMessage;
		public Button btnState;
	}

	/**
	 * Receives accept requests from the button; while null, taps on the button do nothing.
	 */
	private NoticeControl noticeControl;

	public NoticeAdapter(Context context) {
		super(context, R.layout.chat_view_list_item_notice);
	}

	private int getInflateLayout() {
		return R.layout.chat_view_list_item_notice;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder messageViewHolder = null;
		// Listeners are attached only on inflation, because a recycled view keeps them and they
		// look up the item through the position tag, not a captured value.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					getInflateLayout(), null);
			messageViewHolder = new MessageViewHolder();
			messageViewHolder.lAvatar = (LoadableUserAvatar) convertView
					.findViewById(R.id.id_avatar);
			messageViewHolder.tvName = (TextView) convertView
					.findViewById(R.id.id_name);
			messageViewHolder.tvMessage = (TextView) convertView
					.findViewById(R.id.id_notice_content);
			messageViewHolder.btnState = (Button) convertView
					.findViewById(R.id.id_confirm);
			messageViewHolder.btnState.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the position stored on the button at the end of getView, so a recycled
					// row acts on the item it currently shows.
					int position = (Integer) v.getTag(R.id.id_position);
					RosterNotice notice = getItem(position);
					// Only a pending request (Requesting, or Nil as the sync marks a seen one) is
					// accepted. For any other status, or when no NoticeControl is set, the tap does
					// nothing.
					if (notice.getRosterRequest().getStatus() == Roster.PBRosterRequest.Status.Status_Requesting
							|| notice.getRosterRequest().getStatus() == Roster.PBRosterRequest.Status.Status_Nil) {
						Roster.PBReqHandleRosterRequest.Builder request = Roster.PBReqHandleRosterRequest
								.newBuilder();
						request.setRequestId(notice.getRosterRequest().getId());
						request.setHandleType(Roster.PBReqHandleRosterRequest.HandleType.HandleType_Accept);

						if (noticeControl != null) {
							noticeControl.onAgree(request.build());
						}
					}
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag(R.id.id_position);
					RosterNotice notice = getItem(position);
					UserInfo userInfo = new UserInfo();
					userInfo.setUserId(notice.getUserId());
					userInfo.setUserName(notice.getUserName());
					userInfo.setAvatar(notice.getUserAvatar());
					Intent intent = new Intent(getContext(),
							ActSolviniaPersonDetail.class);
					intent.putExtra("user_info", userInfo);
					getContext().startActivity(intent);
				}
			});
		} else {
			// The holder was stored as the plain tag at the end of the previous bind of this view.
			messageViewHolder = (MessageViewHolder) convertView.getTag();
		}

		RosterNotice notice = getItem(position);
		messageViewHolder.lAvatar.setUrl(notice.getUserAvatar());
		messageViewHolder.tvName.setText(notice.getUserName());
		// A request whose sender is the current user is an outgoing one, so there is nothing to
		// accept and the button is hidden.
		if (notice.getRosterRequest().getFromUserId() == SolviniaCookie
				.getInstance().getUserId()) {
			messageViewHolder.btnState.setVisibility(View.GONE);
			if (notice.getRosterRequest().getStatus() == Roster.PBRosterRequest.Status.Status_Accepted) {
				messageViewHolder.tvMessage.setText(getContext().getString(
						R.string.agreed, notice.getUserName()));
			} else if (notice.getRosterRequest().getStatus() == Roster.PBRosterRequest.Status.Status_Rejected) {
				messageViewHolder.tvMessage.setText(getContext().getString(
						R.string.rejected, notice.getUserName()));
			} else if (notice.getRosterRequest().getStatus() == Roster.PBRosterRequest.Status.Status_Requesting
					|| notice.getRosterRequest().getStatus() == Roster.PBRosterRequest.Status.Status_Nil) {
				messageViewHolder.tvMessage.setText(getContext().getString(
						R.string.wating_agreed, notice.getUserName()));
			} else {
				// Any other status gets empty text, so a recycled row does not keep the text of
				// the notice it showed before.
				messageViewHolder.tvMessage.setText("");
			}
		} else {
			messageViewHolder.tvMessage.setText(notice.getRosterRequest()
					.getVerifyText());
			messageViewHolder.btnState.setVisibility(View.VISIBLE);

			// A pending incoming request shows a grey clickable waiting button; any settled status
			// removes the background and turns off clicking.
			if (notice.getRosterRequest().getStatus() == Roster.PBRosterRequest.Status.Status_Requesting
					|| notice.getRosterRequest().getStatus() == Roster.PBRosterRequest.Status.Status_Nil) {
				messageViewHolder.btnState.setText(R.string.wating);
				messageViewHolder.btnState.setBackgroundDrawable(getContext()
						.getResources().getDrawable(R.drawable.grey_button));
				messageViewHolder.btnState.setClickable(true);
			} else {
				// Only Accepted shows the agree label; every other settled status, not just
				// Rejected, shows the reject label.
				if (notice.getRosterRequest().getStatus() == Roster.PBRosterRequest.Status.Status_Accepted) {
					messageViewHolder.btnState.setText(R.string.agree);
					messageViewHolder.btnState.setBackgroundColor(0);
					messageViewHolder.btnState.setClickable(false);
				} else {
					messageViewHolder.btnState.setText(R.string.reject);
					messageViewHolder.btnState.setBackgroundColor(0);
					messageViewHolder.btnState.setClickable(false);
				}
			}
		}

		// Tags are set on every bind, both for new and recycled views, so the two listeners always
		// see the current position.
		convertView.setTag(messageViewHolder);
		convertView.setTag(R.id.id_position, position);
		messageViewHolder.btnState.setTag(R.id.id_position, position);
		return convertView;
	}

	public void setNoticeControl(NoticeControl noticeControl) {
		this.noticeControl = noticeControl;
	}

}
