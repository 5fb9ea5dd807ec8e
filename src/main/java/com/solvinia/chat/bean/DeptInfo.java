/*
 * Holds a department as a protobuf PBDept plus a pinyin string kept outside the message, and
 * rebuilds both from a database row, leaving absent columns at builder defaults. Its section
 * methods are empty stubs. Equality and hashing use only the department id, so two beans with the
 * same id match in sets and maps.
 */
package com.solvinia.chat.bean;

import android.database.Cursor;

import com.solvinia.android.bean.IAlphabetSection;

import pb_corp.Corp;

/**
 * 部门信息
 */
public class DeptInfo extends BaseBean implements IAlphabetSection {

	private String pinYin;
	public Corp.PBDept getDept() {
		return dept;
	}

	public void setDept(Corp.PBDept dept) {
		this.dept = dept;
	}
	
	public String getPinYin() {
		return pinYin;
	}

	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}

	private Corp.PBDept dept;

	@Override
	public BaseBean readFromCursor(Cursor cursor) {
		DeptInfo sf = new DeptInfo();
		Corp.PBDept.Builder deptBuilder = Corp.PBDept.newBuilder();
		int id = cursor.getColumnIndex("_id");
		if(id != -1 ) {
	    	deptBuilder.setId(cursor.getLong(id));
		}
		 id = cursor.getColumnIndex("_status");
		if(id != -1 ) {
			// 1 maps to COMMON and 0 to LOCK; other values leave the status unset.
			if(cursor.getInt(id) == 1) {
				deptBuilder.setStatus(Corp.PBDept.Status.COMMON);
			} else if(cursor.getInt(id) == 0) {
				deptBuilder.setStatus(Corp.PBDept.Status.LOCK);
			}
		}
		
		id = cursor.getColumnIndex("_depart_name");
		if(id != -1 ) {
			deptBuilder.setName(cursor.getString(id));
		}

		id = cursor.getColumnIndex("_d_pinyin");
		if(id != -1 ) {
			sf.setPinYin(cursor.getString(id));
		}
		
		id = cursor.getColumnIndex("_corp_id");
		if(id != -1 ) {
			deptBuilder.setCorpId(cursor.getLong(id));
		}
		
		id = cursor.getColumnIndex("_parent_dep_id");
		if(id != -1 ) {
			deptBuilder.setParentDeptId(cursor.getLong(id));
		}
		
		
		id = cursor.getColumnIndex("_update_stamp");
		if(id != -1 ) {
			deptBuilder.setUpdatedAt(cursor.getLong(id));
		}
		
		id = cursor.getColumnIndex("_deleted_stamp");
		if(id != -1 ) {
			deptBuilder.setDeletedAt(cursor.getLong(id));
		}
		
		sf.setDept(deptBuilder.build());
		return sf;
	}

	@Override
	public int getSectionType() {
		return 0;
	}

	@Override
	public void setSectionType(int sectionType) {
	}

	@Override
	public String getSectionText() {
		return null;
	}

	@Override
	public void setSectionText(String sectionText) {
	}

	/**
	 * Returns 0, which readListSectionFromCursor treats as no section, so it never calls
	 * instanceSectionItem, which returns null.
	 */
	@Override
	public int getSection() {
		return 0;
	}

	@Override
	public IAlphabetSection instanceSectionItem() {
		return null;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof DeptInfo) {
			return (this.getDept().getId() == ((DeptInfo) o).getDept()
					.getId());
		}
		return false;
	}

	@Override
	public int hashCode() {
		if (dept == null) {
			return 0;
		}
		long deptId = dept.getId();
		return (int) (deptId ^ (deptId >>> 32));
	}
}
