/*
 * Base fragment that builds its view in a fixed order: configureLayoutInflater may swap the
 * inflater, getInflateLayout names the layout, and setUpView wires up the inflated view before it
 * is returned. It also offers toasts, a back button that finishes the host activity, and back and
 * next callbacks routed to an optional PageNavigatorListener.
 */
package com.solvinia.android.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.solvinia.android.utils.ApplicationUtil;

public abstract class AbstractFragment extends Fragment {
	private PageNavigatorListener pageChangeListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LayoutInflater li = configureLayoutInflater(inflater);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = li.inflate(getInflateLayout(), container, false);
		setUpView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * 可以重载此方法，返回自定义的LayoutInflater
	 */
	protected LayoutInflater configureLayoutInflater(LayoutInflater liDefault) {
		return liDefault;
	}
	
	/**
	 * 获取该Fragment对应的Layout
	 */
	abstract protected int getInflateLayout();
	
	/**
	 * 初始化View
	 */
	abstract protected void setUpView(View contentView);
	
	
	public void showShortToast(String info) {
        // Uses the application context rather than the fragment's activity.
        Toast.makeText(ApplicationUtil.getApplicationContext(), info, Toast.LENGTH_SHORT).show();
    }

    public void showShortToast(int rid) {
        Toast.makeText(ApplicationUtil.getApplicationContext(), rid, Toast.LENGTH_SHORT).show();
    }
    
    protected void setBackButton(View view) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }
    
    
    /**
     * 向前一页回调
     * @param data
     */
    protected void onClickBack(Object data) {
        // Without a listener, back and next requests are silently dropped.
        if (pageChangeListener != null) {
        	pageChangeListener.onClickPre(this,data);
        }
        
    }
    /**
     * 向后一页回调
     * @param data
     */
    protected void onClickNext(Object data) {
        if (pageChangeListener != null) {
        	pageChangeListener.onClickNext(this, data);
        }
    }
    
    public PageNavigatorListener getPageChangeListener() {
		return pageChangeListener;
	}
	
	public void setPageChangeListener(PageNavigatorListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}
    
    /**
     * Receives page navigation requests; each call passes the fragment that asked and the data it
     * supplied.
     */
    public interface PageNavigatorListener{
    	/**
    	 * 向前导航
    	 */
    	void onClickPre(Fragment currentFragment,Object data);
    	
    	/**
    	 * 向后导航
    	 */
    	void onClickNext(Fragment currentFragment,Object data);
    	
    }
}
