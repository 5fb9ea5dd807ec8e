/*
 * Contract for a pull-to-refresh header. Its visible height can be set and read, it is told each
 * State change and height change, and it reports its view and the height needed to refresh.
 */
package com.solvinia.common.wediget.pullableview.headerfooter;

import android.view.View;

/**
 * Description : PullListHeader
 */

public interface PullListHeader {


    /**
     * 当前状态
     */
    public enum State {
        STATE_NORMAL, STATE_READY_TO_REFRESH, STATE_REFRESH_ING, STATE_REFRESH_COMPLETE;
    }

    public void setVisiableHeight(int height);

    public int getVisiableHeight();

    public void onStateChange(State s);

    public void onHeaderHeightChange(int y);

    public View getView();

    public int getRefreshHeight();

    public void enableRefresh(boolean enable);
}
