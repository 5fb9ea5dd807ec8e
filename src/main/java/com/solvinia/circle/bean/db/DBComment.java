/*
 * Wraps a circle comment protobuf and flattens it into a database row: getContentValues copies its
 * id, type number, timestamps, both passport ids and wave id into named columns, and stores the
 * whole serialized message under _comment.
 */
package com.solvinia.circle.bean.db;

import android.content.ContentValues;

import solvinia.protobuf.circle.Circle;

public class DBComment {
	private Circle.PBWaveComment pbComment;
	
	public DBComment(Circle.PBWaveComment comment){
		pbComment = comment; 
	}
	
	public Circle.PBWaveComment getPbComment() {
		return pbComment;
	}
	public void setPbComment(Circle.PBWaveComment comment) {
		this.pbComment = comment;
	}
	
	

	public ContentValues getContentValues(){  
		ContentValues cv = new ContentValues();
		// With no comment set, an empty ContentValues is returned.
		if(this.pbComment !=null ){
			Circle.PBWaveComment.Type waveType = pbComment.getType();
			cv.put("_comment_id",pbComment.getId());
			cv.put("_comment_type",waveType.getNumber());
			cv.put("_created_at",pbComment.getCreatedAt());
			cv.put("_deleted_at",pbComment.getDeletedAt());
			cv.put("_from_passport_id", pbComment.getFromPassportId());
			cv.put("_to_passport_id",pbComment.getToPassportId());
			cv.put("_updated_at",pbComment.getUpdatedAt());
			cv.put("_wave_id", pbComment.getWaveId());
			cv.put("_comment", pbComment.toByteArray());
		}
		return cv;
	}

	
	
}
