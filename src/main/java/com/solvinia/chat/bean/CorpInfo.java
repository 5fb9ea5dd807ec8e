/*
 * Holds a corporation as a protobuf PBCorp and rebuilds it from a database row, and also serves as
 * a section item in alphabet lists. readFromCursor copies each column that exists into a builder
 * and leaves absent columns at the builder's defaults.
 */
package com.solvinia.chat.bean;

import android.database.Cursor;
import android.text.TextUtils;

import com.solvinia.android.bean.IAlphabetSection;

import pb_corp.Corp;

/**
 * 集团信息
 */
public class CorpInfo extends BaseBean implements IAlphabetSection {
	private Corp.PBCorp corp;
	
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

	private int sectionType;
	
	private String sectionText;
	
	/**
	 * Always returns 0, so readListSectionFromCursor inserts no headers for corporations.
	 */
	@Override
	public int getSection() {
		return 0;
	}
	
	@Override
	public IAlphabetSection instanceSectionItem() {
		return new CorpInfo();
	}

	public Corp.PBCorp getCorp() {
		return corp;
	}

	public void setCorp(Corp.PBCorp corp) {
		this.corp = corp;
	}
	
	@Override
	public BaseBean readFromCursor(Cursor cursor) {
		CorpInfo sf = new CorpInfo();
		Corp.PBCorp.Builder corpBuilder = Corp.PBCorp.newBuilder();
		int id = cursor.getColumnIndex("_id");
		if(id != -1 ) {
			corpBuilder.setId(cursor.getLong(id));
		}
		id = cursor.getColumnIndex("_status");
		if(id != -1 ) {
			// Status 1 maps to COMMON and 0 to LOCK; any other value leaves the status unset.
			if(cursor.getInt(id) == 1) {
				corpBuilder.setStatus(Corp.PBCorp.Status.COMMON);
			} else if(cursor.getInt(id) == 0) {
				corpBuilder.setStatus(Corp.PBCorp.Status.LOCK);
			}
		}
		
		id = cursor.getColumnIndex("_corp_type");
		if(id != -1 ) {
			// Type 1 maps to CORP and 2 to ORG; any other value leaves the type unset.
			if(cursor.getInt(id) == 1) {
				corpBuilder.setType(Corp.PBCorp.PBCorpType.CORP);
			} else if(cursor.getLong(id) == 2) {
				corpBuilder.setType(Corp.PBCorp.PBCorpType.ORG);
			}
		}
		id = cursor.getColumnIndex("_logo_file_path");
		if(id != -1 ) {
			// A null or empty logo path is not copied, which keeps the builder's default logo.
			if(!TextUtils.isEmpty(cursor.getString(id)) ) {
				corpBuilder.setLogo(cursor.getString(id));
			}
		}
		id = cursor.getColumnIndex("_full_name");
		if(id != -1 ) {
			corpBuilder.setName(cursor.getString(id));
		}
		
		id = cursor.getColumnIndex("_alias_name");
		if(id != -1 ) {
			corpBuilder.setAlias(cursor.getString(id));
		}
		
		id = cursor.getColumnIndex("_update_stamp");
		if(id != -1 ) {
			corpBuilder.setUpdatedAt(cursor.getLong(id));
		}
		
		sf.setCorp(corpBuilder.build());
		return sf;
	}

}
