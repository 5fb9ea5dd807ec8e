/*
 * Full body of one announcement: the same notice_* fields as AnnListItem plus notice_content and a
 * list of AnnAttach attachments, with all scalar values kept as Strings. Unlike AnnListItem it is
 * not Serializable, so it cannot be passed as a Serializable Intent extra the way list rows are.
 */
package com.solvinia.oa.annoucement.bean;

import com.solvinia.oa.approve.bean.FieldIngnorableJsonBean;

import java.util.ArrayList;

public class AnnDetail implements FieldIngnorableJsonBean{
	private String notice_id;
    private String notice_cid;	
    private String notice_wid;
    private String  notice_cat_id;
    private String notice_title;
    private String notice_excerpt;
    /**
     * notice_content exists only here. AnnListItem carries just notice_excerpt, so the full text
     * needs this type.
     */
    private String notice_content;
    private String  notice_listorder;
    /**
     * Create and update times are plain strings; no format or parsing is fixed here.
     */
    private String notice_create_time;
    private String notice_update_time;
    /**
     * notice_has_attach is a separate string, and nothing in this class keeps it in step with
     * notice_attaches, so test the list itself before iterating.
     */
    private String  notice_has_attach;
    private String notice_delete_at;
    /**创建人*/
    private String notice_worker_name;
    /**
     * 该公告所拥有的附件
     */
    private ArrayList<AnnAttach> notice_attaches;
	public String getNotice_id() {
		return notice_id;
	}
	public void setNotice_id(String notice_id) {
		this.notice_id = notice_id;
	}
	public String getNotice_cid() {
		return notice_cid;
	}
	public void setNotice_cid(String notice_cid) {
		this.notice_cid = notice_cid;
	}
	public String getNotice_wid() {
		return notice_wid;
	}
	public void setNotice_wid(String notice_wid) {
		this.notice_wid = notice_wid;
	}
	public String getNotice_cat_id() {
		return notice_cat_id;
	}
	public void setNotice_cat_id(String notice_cat_id) {
		this.notice_cat_id = notice_cat_id;
	}
	public String getNotice_title() {
		return notice_title;
	}
	public void setNotice_title(String notice_title) {
		this.notice_title = notice_title;
	}
	public String getNotice_excerpt() {
		return notice_excerpt;
	}
	public void setNotice_excerpt(String notice_excerpt) {
		this.notice_excerpt = notice_excerpt;
	}
	public String getNotice_content() {
		return notice_content;
	}
	public void setNotice_content(String notice_content) {
		this.notice_content = notice_content;
	}
	public String getNotice_listorder() {
		return notice_listorder;
	}
	public void setNotice_listorder(String notice_listorder) {
		this.notice_listorder = notice_listorder;
	}
	public String getNotice_create_time() {
		return notice_create_time;
	}
	public void setNotice_create_time(String notice_create_time) {
		this.notice_create_time = notice_create_time;
	}
	public String getNotice_update_time() {
		return notice_update_time;
	}
	public void setNotice_update_time(String notice_update_time) {
		this.notice_update_time = notice_update_time;
	}
	public String getNotice_has_attach() {
		return notice_has_attach;
	}
	public void setNotice_has_attach(String notice_has_attach) {
		this.notice_has_attach = notice_has_attach;
	}
	public String getNotice_delete_at() {
		return notice_delete_at;
	}
	public void setNotice_delete_at(String notice_delete_at) {
		this.notice_delete_at = notice_delete_at;
	}
	/**
	 * Returns the stored list itself, or null if it was never set. A caller that changes the
	 * returned list changes this object.
	 */
	public ArrayList<AnnAttach> getNotice_attaches() {
		return notice_attaches;
	}
	public void setNotice_attaches(ArrayList<AnnAttach> notice_attaches) {
		this.notice_attaches = notice_attaches;
	}
	public String getNotice_worker_name() {
		return notice_worker_name;
	}
	public void setNotice_worker_name(String notice_worker_name) {
		this.notice_worker_name = notice_worker_name;
	}
	
	
}
