/*
 * A plain serializable bean that Jackson fills from a JSON version record, using the org.codehaus
 * 1.x annotations. Each field is bound to a capitalised JSON key by @JsonProperty on the field
 * itself, and the getters and setters only read and write that field. Because it is Serializable,
 * an instance can be passed as an Intent or Bundle extra.
 */
package com.module.me.http;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Keys not declared here are skipped instead of failing the parse. Declared keys that are missing
 * from the JSON leave their field null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionBean implements Serializable{

	
	/**
	 * Version codes arrive as strings, so comparing them as text gives the wrong order: "10" sorts
	 * before "9". Parse them to numbers before comparing.
	 */
	@JsonProperty("BaseVersionCode")
	private String baseVersionCode;


	public String getBaseVersionCode() {
		return baseVersionCode;
	}

	public void setBaseVersionCode(String baseVersionCode) {
		this.baseVersionCode = baseVersionCode;
	}

	
	/**
	 * The annotation fixes the key as "OS", whatever the setter setOS is named.
	 */
	@JsonProperty("OS")
	private String OS;

	public String getOS() {
		return OS;
	}

	public void setOS(String oS) {
		OS = oS;
	}

	@JsonProperty("ReleaseVersion")
	private String releaseVersion;

	public String getReleaseVersion() {
		return releaseVersion;
	}

	public void setReleaseVersion(String releaseVersion) {
		this.releaseVersion = releaseVersion;
	}

	@JsonProperty("ReleaseDateTime")
	private String releaseDateTime;

	public String getReleaseDateTime() {
		return releaseDateTime;
	}

	public void setReleaseDateTime(String releaseDateTime) {
		this.releaseDateTime = releaseDateTime;
	}

	@JsonProperty("PackageDownloadUrl")
	private String packageDownloadUrl;

	public String getPackageDownloadUrl() {
		return packageDownloadUrl;
	}

	public void setPackageDownloadUrl(String packageDownloadUrl) {
		this.packageDownloadUrl = packageDownloadUrl;
	}

	/**
	 * The size is kept as the exact text sent, and no unit is applied here.
	 */
	@JsonProperty("PackageFileSize")
	private String packageFileSize;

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

	@JsonProperty("SystemRequirements")
	private String systemRequirements;

	/**
	 * Filled from a JSON array of strings, and null when the key is absent.
	 */
	@JsonProperty("ReleaseDescription")
	private List<String> releaseDescription;
	
	@JsonProperty("VersionCode")
	private String versionCode;

	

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
