/*
 * Static, process-wide store for the signed-in user's session: current company, current work id,
 * installed apps and a map from app name to OfficeAppInfo. clearData resets them all, and the two
 * lookups read appMap, returning an empty string when the map or the entry is missing.
 */
package com.solvinia.common.global;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.chat.bean.CorpInfo;
import com.solvinia.oa.approve.bean.InstalledAppsInfo;
import com.solvinia.oa.approve.bean.OfficeAppInfo;

import java.util.Map;

import pb_corp.Corp;

public class GOA {
	private static boolean isLaunched = false;
	//获取当前的公司Corp
	public static CorpInfo curCorp;
	//获取当前的职位WorkId
	public static long curWid;
	
	public static InstalledAppsInfo installedApps;
	
	public static Map<String, OfficeAppInfo> appMap;

	public GOA() {
		curCorp = new CorpInfo();
		Corp.PBCorp.newBuilder().setId(0L);
	}
	
	public static boolean isLaunched()
	{
		return isLaunched;
	}

	public static void setLaunched(boolean isLaunched)
	{
		GOA.isLaunched = isLaunched;
	}
	
	/** 清空当前登陆用户的全部信息**/
	public static void clearData() {
		curCorp = null;
		curWid = -1;
		installedApps = null;
		appMap = null;
	}
	
	public static String getHttpRootUrl(String appName)
	{
		String rootUrl = "";
		// appName must not be null; one fixed app name takes its root URL from the joint_root_url
		// string resource instead of appMap.
		if(!appName.equals("协同"))
		{
			if(appMap!=null)
			{
				OfficeAppInfo appInfo = appMap.get(appName);
				if(appInfo!=null)
				{
					rootUrl = appInfo.getAppUrl();
				}
			}
		}
		else
		{
			rootUrl = ApplicationUtil.getApplicationContext().getString(R.string.joint_root_url);
		}
		
		return rootUrl;
	}
	
	public static String getSolviniaCaseId(String appName)
	{
		String caseId = "";
		if(appMap!=null)
		{
			OfficeAppInfo appInfo = appMap.get(appName);
			if(appInfo!=null)
			{
				// Concatenating with "" turns the case id into its string form.
				caseId = appInfo.getAppCaseId()+"";
			}
		}
		
		return caseId;
	}
}
