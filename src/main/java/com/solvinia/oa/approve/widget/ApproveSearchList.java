/*
 * A ListView that never intercepts move events, so drags reach the touched child; every other
 * action uses ListView's usual interception.
 */
package com.solvinia.oa.approve.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/*
 * 移动事件不被本列表拦截，其余事件按默认处理
 */
public class ApproveSearchList extends ListView{

	public ApproveSearchList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ApproveSearchList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ApproveSearchList(Context context) {
		super(context);
	}
	
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            // Returning false passes the move on to the child, so the list does not claim the
            // gesture for itself.
            return false;
        default:
            return super.onInterceptTouchEvent(ev);
        }
    }

}
