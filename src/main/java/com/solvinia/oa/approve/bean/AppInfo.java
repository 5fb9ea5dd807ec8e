package com.solvinia.oa.approve.bean;

/**
 * An installed app as listed by InstalledAppsInfo: the same record as an office app.
 */
public class AppInfo extends OfficeAppInfo {
}
