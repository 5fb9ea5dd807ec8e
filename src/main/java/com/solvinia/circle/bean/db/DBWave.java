/*
 * Pairs a circle wave protobuf with its summary of counts and top comment ids, and converts both
 * to and from database rows. makeDBWaveListFromCursor decodes each row's serialized wave blob and
 * rebuilds the summary from separate columns through readBasicInfo. getContentValues does the
 * reverse, storing the wave as bytes beside indexed columns and the summary as plain columns.
 * checkWaveBodyConstruction sorts the body's items into a display mode and caches the result in
 * commonWaveType.
 */
package com.solvinia.circle.bean.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;

import solvinia.protobuf.circle.Circle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DBWave implements Serializable{

	private static final long serialVersionUID = 9023356852587999140L;
	public static int WAVE_TYPE_NONE = 0;//其他模式
	public static int WAVE_TYPE_IMAGE = 1;//图文模式
	public static int WAVE_TYPE_LINK= 2;//链接模式
	public static int NOT_SENDED_BY_SYSTEM = 0;//无系统用户发送标记
	public static int SENDED_BY_SYSTEM = 1;//系统用户发送标记
	
	private Circle.PBWave pbWave;
	private Circle.PBWaveAbstract basicInfo;
	
	/**
	 * -1 means not yet classified; checkWaveBodyConstruction fills this in once and reuses it on
	 * later calls.
	 */
	private int commonWaveType = -1;
	
	public DBWave(Circle.PBWave wave,Circle.PBWaveAbstract basicInfo){
		this.pbWave = wave;
		this.basicInfo = basicInfo;
	}

	public Circle.PBWave getPBWave() {
		return pbWave;
	}
	
	/**
	 * 从cursor 中 构建DBWave
	 * @param cursor
	 * @return
	 */
	public static List<DBWave> makeDBWaveListFromCursor(Cursor cursor){
		List<DBWave> dbWaves = new ArrayList<DBWave>();
		// A null cursor yields null rather than an empty list, so callers must check for both.
		if( cursor== null ){
			dbWaves=null;
		}else{
			// Reading starts from the cursor's current position.
			while(cursor.moveToNext() ){
				byte[] blobWave = cursor.getBlob(cursor.getColumnIndex("_wave"));
				Circle.PBWave pbwave = null ;
				try {
					// A null blob leaves pbwave null, so the DBWave is still added with only its
					// summary; a blob that fails to parse throws before the add, and that row is
					// skipped.
					if(blobWave!=null)
					pbwave = Circle.PBWave.parseFrom(blobWave);
					Circle.PBWaveAbstract basicInfo = readBasicInfo(cursor);
					dbWaves.add(new DBWave(pbwave, basicInfo) );
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
				}
			}
		}
		return dbWaves;
	}

	public static Circle.PBWaveAbstract readBasicInfo(Cursor cursor) {
		Circle.PBWaveAbstract.Builder basicInfo = Circle.PBWaveAbstract.newBuilder() ;
		basicInfo.setLikeCommentCount(cursor.getInt(cursor.getColumnIndex("_like_count")));
		basicInfo.setTextCommentCount(cursor.getInt(cursor.getColumnIndex("_comment_count")));
		basicInfo.setWaveId(cursor.getInt(cursor.getColumnIndex("_wave_id")));
		basicInfo.setYouLikeCommentId(cursor.getLong(cursor.getColumnIndex("_your_like_id")));
		// _comment_ids holds comma-separated ids, so "12,34" becomes [12, 34]; a null or empty
		// value gives an empty list, and a non-numeric entry throws NumberFormatException.
		String commentIdString =cursor.getString( cursor.getColumnIndex("_comment_ids"));
		List<Long> commentIds = new ArrayList<Long>( );
		if( !TextUtils.isEmpty( commentIdString) ){
			String[] commentIdStrArray =  commentIdString.split(",");
			for( String ids : commentIdStrArray )
				commentIds.add( Long.valueOf(ids) );
		}
		basicInfo.addAllTopTextCommentIds( commentIds );
		return basicInfo.build();
	}
	
	public int checkWaveBodyConstruction(){
		if(this.getPBWave()!=null){
			Circle.PBWaveBody waveBody = getPBWave().getBody();
			if(waveBody!=null){
				if(commonWaveType == -1){
					commonWaveType = WAVE_TYPE_NONE;
					boolean hasPicture = false;
					boolean hasVoice= false ;
					boolean hasText = false ;
					boolean hasLink = false ; 
					boolean hasVideo = false ;
					for(Circle.PBWaveBody.Item item :waveBody.getItemsList()){
						if( !hasText )
							hasText =item.hasText();
						if( !hasPicture )
							hasPicture =item.hasPictureUrl();
						if( !hasVoice )
							hasVoice =item.hasVoice();
						if( !hasLink )
							hasLink =item.hasLink();
						if( !hasVideo )
							hasVideo =item.hasVideo();
					}
					// Traced rules: only text and pictures give WAVE_TYPE_IMAGE; a link with no
					// voice or video gives WAVE_TYPE_LINK even alongside pictures, because the
					// second test runs last; any voice or video, or no items at all, leaves
					// WAVE_TYPE_NONE.
					if(!hasVoice && !hasLink && !hasVideo && (hasPicture || hasText)){
						commonWaveType = WAVE_TYPE_IMAGE;
					}
					if(!hasVoice && hasLink && !hasVideo ){
						commonWaveType = WAVE_TYPE_LINK;
					}
				}
				return commonWaveType;
			}
		}
		// -1 is returned when there is no wave, and that value is not cached.
		return -1;
	}

	public ContentValues getContentValues(){
		ContentValues cv = new ContentValues();
		if( this.pbWave!=null ){
			// When both parts are present, the _wave_id written from the summary below replaces
			// this one.
			cv.put("_wave_id", pbWave.getId());
			cv.put("_created_at", pbWave.getCreatedAt());
			cv.put("_deleted_at", pbWave.getDeletedAt());
			cv.put("_updated_at", pbWave.getUpdatedAt());
			cv.put("_wave", pbWave.toByteArray());
			// A system sender with a positive id marks the row as system-sent and makes that id
			// the author; otherwise the sender passport id is the author.
			if( pbWave.getSystemSender() !=null && pbWave.getSystemSender().getId()>0 ){  //系统用户
				cv.put("_is_sended_by_system", SENDED_BY_SYSTEM);
				cv.put("_author_id",pbWave.getSystemSender().getId());
			}else{
				cv.put("_is_sended_by_system", NOT_SENDED_BY_SYSTEM);
				cv.put("_author_id",pbWave.getSenderPassportId());
			}
		}
		if(this.basicInfo!=null){
			cv.put("_wave_id", basicInfo.getWaveId());
			cv.put("_comment_count", basicInfo.getTextCommentCount());
			cv.put("_like_count", basicInfo.getLikeCommentCount());
			cv.put("_your_like_id", basicInfo.getYouLikeCommentId());
			if( basicInfo.getTopTextCommentIdsList() !=null ){
				// Ids are joined with commas in list order, so [12, 34] becomes "12,34", the
				// format readBasicInfo splits; the empty-string check detects the first id, and an
				// empty list stores an empty string.
				String commentIds ="" ;
				for(long id : basicInfo.getTopTextCommentIdsList() ){
					if(TextUtils.isEmpty(commentIds))
						commentIds =String.valueOf(id);
					else
						commentIds = commentIds+","+id;
				}
				cv.put("_comment_ids", commentIds);
			}
		}
		return cv;
	}

	public Circle.PBWaveAbstract getBasicInfo() {
		return basicInfo;
	}

	public void setBasicInfo(Circle.PBWaveAbstract basicInfo) {
		this.basicInfo = basicInfo;
	}
	
	public void setPBWave(Circle.PBWave wave) {
		this.pbWave = wave;
	}
	
	
}
