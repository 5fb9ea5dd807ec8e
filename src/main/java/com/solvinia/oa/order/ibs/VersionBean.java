/*
 * Holds the JSON update info, with each capitalized key mapped onto a field through JsonProperty.
 * ignoreUnknown lets a response with extra keys still parse instead of failing. UpdateAppHandler
 * reads VersionCode, ReleaseVersion, ReleaseDescription and PackageDownloadUrl from it to decide
 * on and fill the update dialog.
 */
package com.solvinia.oa.order.ibs;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionBean {

	@JsonProperty("OS")
	private String OS;
	@JsonProperty("ReleaseVersion")
	private String releaseVersion;
	@JsonProperty("ReleaseDateTime")
	private String releaseDateTime;
	@JsonProperty("PackageDownloadUrl")
	private String packageDownloadUrl;
	@JsonProperty("PackageFileSize")
	private String packageFileSize;
	@JsonProperty("SystemRequirements")
	private String systemRequirements;
	/**
	 * Each entry becomes one line of the update dialog's message, and a null or empty list adds
	 * none.
	 */
	@JsonProperty("ReleaseDescription")
	private List<String> releaseDescription;
	/**
	 * Kept as text and converted with Integer.valueOf before it is compared with the installed
	 * version code, so it has to be a decimal integer.
	 */
	@JsonProperty("VersionCode")
	private String versionCode;

	public String getOS() {
		return OS;
	}

	public void setOS(String oS) {
		OS = oS;
	}

	public String getReleaseVersion() {
		return releaseVersion;
	}

	public void setReleaseVersion(String releaseVersion) {
		this.releaseVersion = releaseVersion;
	}

	public String getReleaseDateTime() {
		return releaseDateTime;
	}

	public void setReleaseDateTime(String releaseDateTime) {
		this.releaseDateTime = releaseDateTime;
	}

	public String getPackageDownloadUrl() {
		return packageDownloadUrl;
	}

	public void setPackageDownloadUrl(String packageDownloadUrl) {
		this.packageDownloadUrl = packageDownloadUrl;
	}

	public String getPackageFileSize() {
		return packageFileSize;
	}

	public void setPackageFileSize(String packageFileSize) {
		this.packageFileSize = packageFileSize;
	}

	public String getSystemRequirements() {
		return systemRequirements;
	}

	public void setSystemRequirements(String systemRequirements) {
		this.systemRequirements = systemRequirements;
	}

	public List<String> getReleaseDescription() {
		return releaseDescription;
	}

	public void setReleaseDescription(List<String> releaseDescription) {
		this.releaseDescription = releaseDescription;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

}
