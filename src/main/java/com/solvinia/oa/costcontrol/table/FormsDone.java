package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;

/**
 * 审批过程描述
 * 
 * 
 */
public class FormsDone implements Serializable {
	/**
	 * One approval step. fd_nextid and fd_preid may be null, and fd_tag and fd_result are strings.
	 * Keep this id fixed.
	 */
	private static final long serialVersionUID = -7425251699882334690L;

	// `fd_flid` int(11) NOT NULL COMMENT '申请单id',
	public String fd_flid;
	// `fd_wid` int(11) NOT NULL COMMENT '审批人id',
	public String fd_wid;
	// `fd_nextid` int(11) NULL COMMENT '下一个审批人id',
	public String fd_nextid;
	// `fd_preid` int(11) NULL COMMENT '前一个审批人id',
	public String fd_preid;
	// `fd_id` int(11) NOT NULL AUTO_INCREMENT COMMENT '自增id',
	public String fd_id;
	// `fd_tag` char(32) NOT NULL COMMENT '审批状态值（根据状态值自定义）',
	public String fd_tag;
	// `fd_result` char(32) NOT NULL COMMENT '审批结果',
	public String fd_result;
}
