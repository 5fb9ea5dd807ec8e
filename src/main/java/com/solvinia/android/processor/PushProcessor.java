package com.solvinia.android.processor;

/**
 * The push payload arrives untyped; each subclass decides how to read it.
 */
public abstract class PushProcessor{

	/**
	 * 处理推送消息
	 * @param pushJsonData 推送数据
	 * @throws Exception
	 */
	public abstract void onWSReceivePush(Object pushJsonData) 
			throws Exception;
	
	/**
	 * 常规推送回调接口
	 * 
	 */
	public interface OnWSPushListener {
		/**
		 * 推送处理回调
		 * 
		 * @param vo
		 *            推送信令
		 */
		public void onWSPush(Object vo);
	}
}
