package com.solvinia.common.constants;

/**
 * @desc  二级页面结束后，返回首页需要做的刷新或其他动作
 * @desc 1、show_myapply_and_refresh:跳转到我的申请页面;
 * 2、show_draft_and_refresh:跳转到草稿箱页面;
 * @file ActResultAction.java
 * @type ActResultAction
 */
public enum ActResultAction {
	/**
	 * What the home page does after a secondary page finishes; the show_ values switch page and
	 * then refresh.
	 */
	refresh,remove,show_myapply_and_refresh,show_draft_and_refresh
}
