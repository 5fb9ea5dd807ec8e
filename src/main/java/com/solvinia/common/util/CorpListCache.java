/*
 * Keeps small values in private SharedPreferences files: a comma-separated app id order per type,
 * an announcement-check time and a saved string. setAppInfoList saves the order, and
 * getAppOrderedList reorders a given AppInfo list by it. Every read and write goes through the
 * application context of the supplied Context.
 */
package com.solvinia.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvinia.oa.approve.bean.AppInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CorpListCache {

    private Context context;
    private String appinfors;


    public CorpListCache(Context context) {
        this.context = context;

    }

    /**
     * Both the preferences file and its key are named by type. appids must be ids joined by
     * commas, such as "3,1", the form getAppOrderedList parses; commit writes synchronously.
     */
    public void setAppInfoList(String type, String appids) {

        SharedPreferences p = context.getApplicationContext().getSharedPreferences(type, Context.MODE_PRIVATE);

        p.edit().putString(type, appids).commit();
    }

    /**
     * Linear search that returns the first entry with this id, or null if none matches.
     */
    private AppInfo getAppInfo(List<AppInfo> appInfoList, int appId) {
        Iterator<AppInfo> iterator = appInfoList.iterator();
        AppInfo appInfo = null;
        while (iterator.hasNext()) {
            AppInfo info = iterator.next();
            if (info.getAppId() == appId) {
                appInfo = info;
                break;
            }
        }
        return appInfo;
    }

    /**
     * With nothing saved, the input list is returned as is. For saved "3,1" and inputs with ids 1,
     * 2 and 3, the result is 3 then 1. Id 2 is dropped, and saved ids that no input has are
     * skipped. A non-numeric piece makes Integer.valueOf throw.
     */
    public List<AppInfo> getAppOrderedList(String type, List<AppInfo> appInfos) {
        SharedPreferences p = context.getApplicationContext().getSharedPreferences(type, Context.MODE_PRIVATE);
        String appIdStr = p.getString(type, "");

        if (!appIdStr.equals("")) {
            List<AppInfo> appOrderInfos = new ArrayList<AppInfo>();
            String[] appIds = appIdStr.split(",");
            for(int i = 0; i < appIds.length; i++) {
                AppInfo appInfo = getAppInfo(appInfos, Integer.valueOf(appIds[i]));
                if (appInfo != null){
                    appOrderInfos.add(appInfo);
                }

            }
            appInfos = appOrderInfos;
        }


        return appInfos;
    }

    public void saveAutoUpdateAnn(long timeEnd) {
        SharedPreferences p = context.getApplicationContext().getSharedPreferences("CHECK_UPDATE_ANNOUNCE", Context.MODE_PRIVATE);

        p.edit().putLong("CHECK_UPDATE_ANNOUNCE", timeEnd).commit();
    }

    /**
     * Returns 0 until saveAutoUpdateAnn has stored a value.
     */
    public long getAutoUpdateAnn() {
        SharedPreferences p = context.getApplicationContext().getSharedPreferences("CHECK_UPDATE_ANNOUNCE", Context.MODE_PRIVATE);

        return p.getLong("CHECK_UPDATE_ANNOUNCE", 0);
    }

    public void saveGetAppInforRes(String phone) {
        SharedPreferences p = context.getApplicationContext().getSharedPreferences("SAVEGETAPPINFORRES", Context.MODE_PRIVATE);

        p.edit().putString("savegetappinforres", phone).commit();
    }

    /**
     * Returns null until saveGetAppInforRes has stored a value.
     */
    public String  getAppInforRes() {
        SharedPreferences p = context.getApplicationContext().getSharedPreferences("SAVEGETAPPINFORRES", Context.MODE_PRIVATE);

        return p.getString("savegetappinforres", null);
    }


}
