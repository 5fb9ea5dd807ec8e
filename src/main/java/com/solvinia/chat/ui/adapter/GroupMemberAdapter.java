/*
 * Fills a grid of group members, each cell showing a name and an avatar, plus a delete mark when
 * removeMode is on. An item whose member data has a positive user id is drawn as a real member.
 * Any other item with member data is drawn as the add button, and an item without member data is
 * drawn as a blank cell.
 */
package com.solvinia.chat.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.chat.bean.GroupMember;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;

public class GroupMemberAdapter extends ArrayAdapter<GroupMember> {

	/**
	 * Read only in getView, so after setRemoveMode the caller must refresh the grid, for example
	 * with notifyDataSetChanged, before cells change.
	 */
	private boolean removeMode = false;

	public GroupMemberAdapter(Context context) {
		super(context, -1);
	}

	protected int getInflateLayout() {
		return R.layout.chat_view_grid_item_gmember;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					getInflateLayout(), null);
		}
		GroupMember member = getItem(position);
		// Hidden first on every bind so a recycled cell never keeps a delete mark from an earlier
		// member.
		convertView.findViewById(R.id.id_delete).setVisibility(View.GONE);
		if (member != null && member.getPbGroupMember() != null) {
			if (member.getPbGroupMember().getUserId() > 0) {// 恩聊成员
				// The delete mark shows only in removeMode, and never on the cell whose user id
				// equals SolviniaCookie's user id. The name shown is the nickname, or the member
				// name when the nickname is empty.
				if (member.getPbGroupMember().getUserId() != SolviniaCookie
						.getInstance().getUserId() && removeMode) {
					convertView.findViewById(R.id.id_delete).setVisibility(
							View.VISIBLE);
				}
				((TextView) convertView.findViewById(R.id.id_name))
						.setText(TextUtils.isEmpty(member.getPbGroupMember()
								.getNickName()) ? member.getMemberName() : member
								.getPbGroupMember().getNickName());
				((LoadableUserAvatar) convertView.findViewById(R.id.id_avatar))
						.setUrl(member.getAvatar());
			} else {// 增加按钮项
				((TextView) convertView.findViewById(R.id.id_name))
						.setText("");
				((LoadableUserAvatar) convertView.findViewById(R.id.id_avatar))
						.setUrl(null);
				((LoadableUserAvatar) convertView.findViewById(R.id.id_avatar))
						.setImageResource(R.drawable.btn_add);
			}
		} else {
			((TextView) convertView.findViewById(R.id.id_name))
					.setText("");
			((LoadableUserAvatar) convertView.findViewById(R.id.id_avatar))
					.setUrl(null);
		}
		// Stored so a handler reading id_position can map the tapped cell back to its item.
		convertView.setTag(R.id.id_position, Integer.valueOf(position));
		return convertView;
	}

	public boolean isRemoveMode() {
		return removeMode;
	}

	public void setRemoveMode(boolean removeMode) {
		this.removeMode = removeMode;
	}

}
