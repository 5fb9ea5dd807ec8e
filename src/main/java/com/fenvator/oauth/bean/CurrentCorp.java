package com.fenvator.oauth.bean;

/**
 * @description 用于存储当前用户的所选的公司
 */
public class CurrentCorp {
	private static CurrentCorp instance;
	private Corp curCorp;

	private CurrentCorp() {
	}

	public synchronized static CurrentCorp getInstance() {
		if (instance == null) {
			instance = new CurrentCorp();
		}
		return instance;
	}

	public void clearData() {
		this.curCorp = null;
	}

	/**
	 * @param curCorp
	 *            the curCorp to set
	 */
	public void setCurCorp(Corp curCorp) {
		this.curCorp = curCorp;
	}

	/**
	 * @return the curCorp
	 */
	public Corp getCurCorp() {
		return curCorp;
	}

}
