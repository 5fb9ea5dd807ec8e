package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;

/**
 * 附件信息项
 * 
 */
public class Attach implements Serializable {
	/**
	 * Keep this id fixed so serialized items still load. Numeric columns such as fa_downnum and
	 * fa_bytesize are strings, so parse them before arithmetic or ordering.
	 */
	private static final long serialVersionUID = -5520063581660421847L;
	// `fa_id` int(11) NOT NULL AUTO_INCREMENT COMMENT '自增id',
	public String fa_id;
	// `fa_fl_id` int(11) NULL COMMENT '申请单id',
	public String fa_fl_id;
	// `fa_corp_id` int(11) NULL COMMENT '公司id',
	public String fa_corp_id;
	// `fa_worker_id` int(11) NULL COMMENT '上传员工id',
	public String fa_worker_id;
	// `fa_showname` char(255) NULL COMMENT '上传时候的文件名字',
	public String fa_showname;
	// `fa_create_time` char(32) NULL COMMENT '上传时间',
	public String fa_create_time;
	// `fa_url` char(255) NULL COMMENT '下载链接',
	public String fa_url;
	// `fa_file_id` char(255) NULL COMMENT '文件id',
	public String fa_file_id;
	// `fa_showtype` char(32) NULL COMMENT '文件后缀',
	public String fa_showtype;
	// `fa_downnum` int(11) NULL COMMENT '下载次数',
	public String fa_downnum;
	// `fa_file_authkey` char(255) NULL COMMENT '文件授权密钥',
	public String fa_file_authkey;
	// `fa_bytesize` char(64) NULL COMMENT '文件大小',
	public String fa_bytesize;
}
