/*
 * Lazily created singleton that stores and reads strings in the application's private "IBSShare"
 * preferences file.
 */
package com.module.oauth;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.MyApplication;

public class SharePrefrenceUtil {

    private static SharePrefrenceUtil instace;

    private String SHAREPREFRENCENAME = "IBSShare";//xml　文件的 名字

    private SharePrefrenceUtil() {

    }

    public final static SharePrefrenceUtil getInstance() {
        if (instace == null)
            instace = new SharePrefrenceUtil();
        return instace;
    }

    public void saveInforToSD(String tag, String value) {

        SharedPreferences pre = MyApplication.getApp().getSharedPreferences(SHAREPREFRENCENAME,
                Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        pre.edit().putString(tag, value).commit();

    }

    /**
     * @param tag 公用工具类调用者自行传进来
     */
    public String getInfroFromSD(String tag) {

        SharedPreferences pre = MyApplication.getApp().getSharedPreferences(SHAREPREFRENCENAME,
                Context.MODE_PRIVATE);

        // Returns null for a tag that was never saved.
        return pre.getString(tag, null);

    }


    /**
     * Keys that callers pass as the tag.
     */
    public interface SharePrefrenceUtilKey {
        String CORP = "corp";
    }
}
