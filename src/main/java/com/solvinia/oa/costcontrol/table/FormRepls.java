package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;

/**
 * 备忘录数据结构,审批完成后给出原因
 * 
 */
public class FormRepls implements Serializable {
	/**
	 * A reply or memo attached to a form. Keep this id fixed. fm_isdel is the text "0" or "1", so
	 * compare it as a string, not a number.
	 */
	private static final long serialVersionUID = 8206221505424777016L;

	// `fm_tit` char(32) NOT NULL COMMENT '标题',
	public String fm_tit;
	// `fm_msg` char(255) NOT NULL COMMENT '内容',
	public String fm_msg;
	// `fm_cid` int(11) NOT NULL COMMENT '公司id',
	public String fm_cid;
	// `fm_flid` char(32) NOT NULL COMMENT '申请单id',
	public String fm_flid;
	// `towid` int(11) NOT NULL COMMENT '座率回复给的人',
	public String towid;
	// `fm_wid` int(11) NOT NULL COMMENT '创建人',
	public String fm_wid;
	// `tit` char(32) NOT NULL COMMENT '未知',
	public String tit;
	// `fm_time` char(32) NOT NULL COMMENT '创建时间',
	public String fm_time;
	// `fm_id` int(11) NOT NULL AUTO_INCREMENT COMMENT '自增id',
	public String fm_id;
	// `fm_isdel` char(1) NOT NULL COMMENT '是否删除，0为否，1为是',
	public String fm_isdel;
	// `fm_worker_name` char(64) NOT NULL COMMENT '员工名字',
	public String fm_worker_name ;
}
