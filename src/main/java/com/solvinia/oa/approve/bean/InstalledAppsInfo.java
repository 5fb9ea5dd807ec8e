/*
 * Jackson bean for three AppInfo lists under the keys platformDefaultApplications,
 * platformCommonApplications and accessorInstalledAppCases, reached through
 * InstalledAppsInfoWrapper's extendObject. Unknown keys are skipped on read and null lists are
 * left out on write. The fields are package-private without @JsonProperty, so Jackson binds them
 * through the public getter and setter pairs.
 */
package com.solvinia.oa.approve.bean;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class InstalledAppsInfo {
	/**
	 * Each list stays null when its key is missing from the JSON, so callers must check before
	 * iterating.
	 */
	ArrayList<AppInfo> platformDefaultApplications;
	ArrayList<AppInfo> platformCommonApplications;
	ArrayList<AppInfo> accessorInstalledAppCases;

	public ArrayList<AppInfo> getPlatformDefaultApplications() {
		return platformDefaultApplications;
	}

	public void setPlatformDefaultApplications(
			ArrayList<AppInfo> platformDefaultApplications) {
		this.platformDefaultApplications = platformDefaultApplications;
	}

	public ArrayList<AppInfo> getPlatformCommonApplications() {
		return platformCommonApplications;
	}

	public void setPlatformCommonApplications(
			ArrayList<AppInfo> platformCommonApplications) {
		this.platformCommonApplications = platformCommonApplications;
	}

	public ArrayList<AppInfo> getAccessorInstalledAppCases() {
		return accessorInstalledAppCases;
	}

	public void setAccessorInstalledAppCases(
			ArrayList<AppInfo> accessorInstalledAppCases) {
		this.accessorInstalledAppCases = accessorInstalledAppCases;
	}

}
