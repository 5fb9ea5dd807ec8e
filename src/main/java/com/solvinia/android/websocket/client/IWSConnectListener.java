/*
 * Connection-state callbacks for a websocket client, with a code on disconnect.
 */
package com.solvinia.android.websocket.client;

/**
 * 主要为UI提供不同的状态显示
 * websocket建立连接的状态机
 *
 */
public interface IWSConnectListener {
	/**
	 *  连通了
	 */
	public void onWSConnect();

	public void onWSDisconnect(int code);
}
