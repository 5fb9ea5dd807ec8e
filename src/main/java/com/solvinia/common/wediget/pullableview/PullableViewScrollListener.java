/*
 * Single callback that receives a view when a pullable view scrolls.
 */
package com.solvinia.common.wediget.pullableview;

import android.view.View;

public interface PullableViewScrollListener {
    
    void onPullableViewScroll(View v);
}
