/*
 * Application base that runs its setup only in the process whose name equals the package name:
 * onCreate checks isMainApp, then onCreateFromMainApp stores the static instance and calls
 * initApp, the subclass's initSolviniaFactory and initCookie in that order. getInstance gives
 * other code the stored object, and mActivity is a plain holder that is set and read through its
 * accessors.
 */
package com.solvinia.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import com.solvinia.android.configure.AppConfig;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.utils.LogUtil;

import java.util.List;

/**
 * Base application: sets up config, factory and cookie only in the main process; subclasses supply
 * initSolviniaFactory.
 */
public abstract class SolviniaApplication extends Application {
	
	private static final String LOG_TAG = SolviniaApplication.class.getSimpleName();

	private static SolviniaApplication instance;
	private SolviniaCookie solviniaCookie; // cache the cookie

	private Activity mActivity;
    
    @Override
    public void onCreate() {
    	super.onCreate();
    	if (isMainApp()) {
    	    onCreateFromMainApp();
    	}
    }

    protected void onCreateFromMainApp() {
        // This is set before the init steps, so getInstance already returns this object while they
        // run; in other processes it stays null.
        instance  = this;
        initApp();
        initSolviniaFactory();
        initCookie();
    }
    
    protected abstract void initSolviniaFactory();

    protected void initApp() {
        AppConfig.initConfigure(this);
    }
    
    /**
     * Init cookie
     */
    public void initCookie() {
        solviniaCookie = new SolviniaCookie();
        SolviniaCookie.initSolviniaCookie(solviniaCookie, this);
    }
    
    public static SolviniaApplication getInstance() {
        if (instance == null) {
            // This only logs; null is still returned, for example before onCreate or in a non-main
            // process.
            LogUtil.e(LOG_TAG, "application is null");
        }
        return instance;
    }
    
    public boolean isBackground() {
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is asked for; the app counts as background when that task's top
        // activity belongs to another package, and an empty list gives false.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(this.getPackageName()))
                return true;
        }
        return false;
    }
    /**
     * check isMainApp Process
     */
    protected boolean isMainApp() {
        String processName = getAppNameByPID(this, android.os.Process.myPid());
        return (processName != null && processName.equals(getPackageName()));
    }

    /**
     * get process name
     */
    public static String getAppNameByPID(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        // If no process has a matching pid, the result is an empty string, which isMainApp treats
        // as not main.
        return "";
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }
    
}
