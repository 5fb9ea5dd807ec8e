/*
 * Holds a chat group as a protobuf PBGroup and rebuilds it from a database row, and also acts as a
 * section item in alphabet lists. Each column is copied only if present. getSection returns 0, so
 * section lists get no headers for groups.
 */
package com.solvinia.chat.bean;

import android.database.Cursor;
import android.text.TextUtils;

import com.solvinia.android.bean.IAlphabetSection;

import pb.im.Group;

/**
 * 群组
 *
 */
public class GroupInfo extends BaseBean implements IAlphabetSection {

	private Group.PBGroup group;
	
	
	public Group.PBGroup getGroup() {
		return group;
	}

	public void setGroup(Group.PBGroup group) {
		this.group = group;
	}

	public int getSectionType() {
		return sectionType;
	}

	public void setSectionType(int sectionType) {
		this.sectionType = sectionType;
	}

	public String getSectionText() {
		return sectionText;
	}

	public void setSectionText(String sectionText) {
		this.sectionText = sectionText;
	}

	private int sectionType ;
	
	private String sectionText;

	@Override
	public int getSection() {
		return 0;
	}
	
	@Override
	public IAlphabetSection instanceSectionItem() {
		return new GroupInfo();
	}

	@Override
	public BaseBean readFromCursor(Cursor cursor) {
		GroupInfo gi = new GroupInfo();
		Group.PBGroup.Builder groupB = Group.PBGroup.newBuilder();
		
		// A null cursor yields a bean whose group was never set, so getGroup returns null.
		if(cursor == null) {
			return gi;
		}
		
		int index = cursor.getColumnIndex("_id");
		// Each unbraced if guards only the next statement, so a line inserted after one of them
		// would run unguarded.
		if(index != -1)
		groupB.setId(cursor.getLong(index));
		
		index = cursor.getColumnIndex("_group_name");
		if(index != -1)
		groupB.setName(cursor.getString(index));
		
		index = cursor.getColumnIndex("_group_logo");
		if(index != -1)
		if(!TextUtils.isEmpty(cursor.getString(index))) {
			groupB.setLogo(cursor.getString(index));
		}
		
		index = cursor.getColumnIndex("_creator_user_id");
		if(index != -1)
		groupB.setCreatorUserId(cursor.getLong(index));
		
		index = cursor.getColumnIndex("_group_type");
		if(index != -1)
		
		if(cursor.getInt(index) == 1) {
			groupB.setType(Group.PBGroup.Type.Type_Normal);
		} else if(cursor.getInt(index) == 3) {
			groupB.setType(Group.PBGroup.Type.Type_Corp);
		}
		
		index = cursor.getColumnIndex("_update_stamp");
		if(index != -1)
		groupB.setUpdatedAt(cursor.getLong(index));
		
		index = cursor.getColumnIndex("_remove_stamp");
		if(index != -1)
		groupB.setRemovedAt(cursor.getLong(index));
		
		gi.setGroup(groupB.build());
		return gi;
	}
}
