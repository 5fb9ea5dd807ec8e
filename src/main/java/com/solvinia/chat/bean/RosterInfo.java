/*
 * Represents one roster entry read from a database Cursor, plus the section data IAlphabetSection
 * needs for an alphabet-indexed list. readFromCursor builds a PBRoster from the id and timestamp
 * columns and picks a display name. It uses the remark if set, otherwise getRosterName's chain,
 * otherwise a default formatted from the roster user id, which also sets noUserInfo. getSection
 * and equals both work off namePinying, which readFromCursor leaves unset; it is filled only
 * through setNamePinying.
 */
package com.solvinia.chat.bean;

import android.database.Cursor;
import android.text.TextUtils;

import com.dornelio.ibs.R;
import com.solvinia.android.bean.IAlphabetSection;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.common.util.Util;

import pb.im.Roster;

public class RosterInfo extends BaseBean implements IAlphabetSection {
	private Roster.PBRoster roster;
	private String rosterName;
	private String rosterAvatar;
	private String namePinying;
	private boolean noUserInfo;
	private int sectionType;
	private String sectionText;

	@Override
	public int getSectionType() {
		return sectionType;
	}

	@Override
	public void setSectionType(int sectionType) {
		this.sectionType = sectionType;

	}

	@Override
	public String getSectionText() {
		return sectionText;
	}

	@Override
	public void setSectionText(String sectionText) {
		this.sectionText = sectionText;
	}

	@Override
	public int getSection() {

		// Returns the code of the upper-cased first letter of namePinying, e.g. "zhang" gives 'Z',
		// which is 90; a null or empty value gives 0.
		if (!TextUtils.isEmpty(namePinying)) {
			String firstString = namePinying.toUpperCase();
			return (int) firstString.charAt(0);
		}
		return 0;
	}

	@Override
	public IAlphabetSection instanceSectionItem() {
		return null;
	}

	public Roster.PBRoster getRoster() {
		return roster;
	}

	public void setRoster(Roster.PBRoster roster) {
		this.roster = roster;
	}

	public String getRosterName() {
		return rosterName;
	}

	public void setRosterName(String rosterName) {
		this.rosterName = rosterName;
	}

	public String getRosterAvatar() {
		return rosterAvatar;
	}

	public void setRosterAvatar(String rosterAvatar) {
		this.rosterAvatar = rosterAvatar;
	}

	public String getNamePinying() {
		return namePinying;
	}

	public void setNamePinying(String namePinying) {
		this.namePinying = namePinying;
	}

	public boolean isNoUserInfo() {
		return noUserInfo;
	}

	public void setNoUserInfo(boolean noUserInfo) {
		this.noUserInfo = noUserInfo;
	}

	@Override
	public BaseBean readFromCursor(Cursor cursor) {
		RosterInfo personInfo = new RosterInfo();
		Roster.PBRoster.Builder rosterBuilder = Roster.PBRoster.newBuilder();
		int columnIndex = cursor.getColumnIndex("_user_id");
		if (columnIndex != -1) {
			rosterBuilder.setUserId(cursor.getLong(columnIndex));
		}
		columnIndex = cursor.getColumnIndex("_roster_user_id");
		if (columnIndex != -1) {
			rosterBuilder.setRosterUserId(cursor.getLong(columnIndex));
		}
		String rosterName = null;
		columnIndex = cursor.getColumnIndex("_remark");
		if (columnIndex != -1) {
			// A non-empty remark wins outright and skips the fallback chain, so noUserInfo stays
			// false.
			rosterName = cursor.getString(columnIndex);
			rosterBuilder.setRosterRemark(rosterName);
		}
		// 名字显示的优先级 备注，成员名称，真实姓名，昵称，账号，默认名称
		if (TextUtils.isEmpty(rosterName)) {
			rosterName = getRosterName(cursor);
			if (TextUtils.isEmpty(rosterName)) {
				// noUserInfo is set only when the remark and every getRosterName source are empty;
				// the default name built next does not clear it.
				personInfo.setNoUserInfo(true);
				columnIndex = cursor.getColumnIndex("_roster_user_id");
				if (columnIndex != -1) {
					// If _roster_user_id is absent, the name stays as getRosterName returned it,
					// null or empty.
					rosterName = ApplicationUtil.getApplicationContext().getString(R.string.name_default_format ,cursor.getLong(columnIndex));
				}
			}
		}
		
		personInfo.setRosterName(rosterName);
		columnIndex = cursor.getColumnIndex("_create_stamp");
		if (columnIndex != -1) {
			rosterBuilder.setCreatedAt(cursor.getLong(columnIndex));
		}
		columnIndex = cursor.getColumnIndex("_update_stamp");
		if (columnIndex != -1) {
			rosterBuilder.setUpdatedAt(cursor.getLong(columnIndex));
		}
		columnIndex = cursor.getColumnIndex("_remove_stamp");
		if (columnIndex != -1) {
			rosterBuilder.setRemovedAt(cursor.getLong(columnIndex));
		}
		personInfo.setRoster(rosterBuilder.build());
		columnIndex = cursor.getColumnIndex("_avatar");
		if (columnIndex != -1) {
			personInfo.setRosterAvatar(cursor.getString(columnIndex));
		}
		return personInfo;
	}
	
	/**
	 * Tries _worker_name, _real_name, _nick_name and finally the _account value passed through
	 * Util.getHandlerAccount, moving on only while the result is null or empty. It returns "" when
	 * none of these columns exist.
	 */
	private String getRosterName(Cursor cursor){
		String rosterName = "";
		int columnIndex = cursor.getColumnIndex("_worker_name");
		if (columnIndex != -1) {
			rosterName = cursor.getString(columnIndex);
		}
		if (TextUtils.isEmpty(rosterName)) {
			columnIndex = cursor.getColumnIndex("_real_name");
			if (columnIndex != -1) {
				rosterName = cursor.getString(columnIndex);
			}
		}
		if (TextUtils.isEmpty(rosterName)) {
			columnIndex = cursor.getColumnIndex("_nick_name");
			if (columnIndex != -1) {
				rosterName = cursor.getString(columnIndex);
			}
		}
		if (TextUtils.isEmpty(rosterName)) {
			columnIndex = cursor.getColumnIndex("_account");
			if (columnIndex != -1) {
				rosterName = Util.getHandlerAccount(cursor.getString(columnIndex));
			}
		}
		return rosterName;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof RosterInfo) {
			// Two entries count as equal when their namePinying strings start with the same letter
			// ignoring case, e.g. "li" and "Lu"; this groups entries by initial letter rather than
			// comparing identity.
			String next = ((RosterInfo) o).getNamePinying().substring(0, 1);
			String first = this.getNamePinying().substring(0, 1);
			if (next != null && next.equalsIgnoreCase(first)) {
				return true;
			}
		}
		return false;
	}

}
