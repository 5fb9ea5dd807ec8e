/*
 * Holds the release details of an app version, mapped to and from JSON through Jackson 1.x
 * annotations on top of whatever ServerBean supplies. ignoreUnknown lets a response carry keys
 * with no matching field without failing the mapping.
 */
package com.solvinia.chat.bean;

import com.solvinia.android.bean.auth.ServerBean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 
 * 版本信息实体
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionBean extends ServerBean {
    /**
     * The JSON keys are PascalCase, so each field names its key explicitly; renaming a Java field
     * does not change the key it binds to.
     */
    @JsonProperty("OS")
    private String OS;
    @JsonProperty("ReleaseVersion")
    private String releaseVersion;
    @JsonProperty("ReleaseDateTime")
    private String releaseDateTime;
    @JsonProperty("PackageDownloadUrl")
    private String packageDownloadUrl;
    /**
     * File size and version code arrive as strings, so comparing them numerically requires parsing
     * them first.
     */
    @JsonProperty("PackageFileSize")
    private String packageFileSize;
    @JsonProperty("SystemRequirements")
    private String systemRequirements;
    /**
     * One string per description entry; stays null when the key is missing from the JSON.
     */
    @JsonProperty("ReleaseDescription")
    private List<String> releaseDescription;
    @JsonProperty("VersionCode")
    private String versionCode;

    public String getOS() {
        return OS;
    }

    /**
     * The parameter is spelled oS so the assignment targets the upper-case field without needing
     * this.
     */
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
