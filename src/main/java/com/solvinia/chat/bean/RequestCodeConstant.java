/*
 * Collects integer request codes, numbered 100 to 111 with no value repeated, so each can be told
 * apart from the rest.
 */
package com.solvinia.chat.bean;

/**
 * Fields of an interface are implicitly public, static and final, so any class can read these
 * codes directly or by implementing it.
 */
public interface RequestCodeConstant {
	
	/** 通讯录邀请对话框 **/
	public static final int REQUEST_WORKER_LIST=100;
	/** 创建群组  **/
	public static final int REQUEST_CREATE_GROUP=101;
	/** 查看群组 **/
	public static final int REQUEST_VIEW_GROUP=102;
	/** 拍照 **/
	public static final int REQUEST_TAKE_PHOTO =103;
	/** 选择照片 **/
	public static final int REQUEST_PICK_PHOTO =104;
	/** 修改签名 **/
	public static final int REQUEST_SIG_EDIT = 105;
	/***修改名字**/
	public static final int REQUEST_NAME_EDIT = 106;
	/** 裁剪照片  **/
	public static final int REQUEST_CORP_IMAGE =107;
	/** 修改个人资料**/
	public static final int PROFILE_EDIT =108;
	/**注册**/
	public static final int REQUEST_REGISTRE=109;
	/** 添加好友 **/
	public static final int REQUEST_ADD_ROSTER =110;
	/** 注册公司  **/
	public static final int REQUEST_REGISTER_CORP=111;
}
