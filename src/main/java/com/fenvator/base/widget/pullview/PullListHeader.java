/*
 * The contract for the header of a pull-to-refresh list. The header exposes its view and refresh
 * height, lets the owner read and set its visible height, and receives notices of state and height
 * changes.
 */
package com.fenvator.base.widget.pullview;

import android.view.View;

/**
 * Pull List Header view Interface
 */
public interface PullListHeader {
	public enum State {
		STATE_NORMAL, STATE_READY_TO_REFRESH, STATE_REFRESH_ING, STATE_REFRESH_COMPLETE, 
	}

	public abstract View getView();
	
	public abstract int getRefreshHeight();

	public abstract int getVisiableHeight();
	
	public abstract void setVisiableHeight(int vh);
	
	public abstract void enableRefresh(boolean enable);
	
	public abstract void onStateChange(State newState);
	
	public abstract void onHeaderHeightChange(int headerHeight);
}
