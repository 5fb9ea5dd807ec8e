/*
 * Reads device facts through the application context: the screen width and height from the default
 * display, whether external storage is mounted, and the app's own version code.
 */
package com.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;
import android.view.WindowManager;

import com.common.MyApplication;

public class DeviceUtils {
	
	@SuppressWarnings("deprecation")
	public static int getSreenWidth() {
		// Pixel size of the default display, read through the deprecated Display getters.
		WindowManager wm = (WindowManager) MyApplication.getApp()
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}
	
	@SuppressWarnings("deprecation")
	public static int getSreenHeight() {
		WindowManager wm = (WindowManager) MyApplication.getApp()
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getHeight();
	}
	
	public static boolean isSDCardExist() {
		// The mounted state alone decides the result, and any other state, such as removed,
		// returns false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) 
				&& !Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED);
	}
	
	/**  
     * 获取版本号  
     * @return 当前应用的版本号  
     */  
	public static int getVersionCode() {
        // Looks up this package's own PackageInfo, and 0 is returned if the lookup throws
        // NameNotFoundException.
        PackageManager packageManager = MyApplication.getApp().getPackageManager();
        int version = 0;
        try {
            PackageInfo info = packageManager.getPackageInfo(MyApplication.getApp().getPackageName(), 0);
            version = info.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
