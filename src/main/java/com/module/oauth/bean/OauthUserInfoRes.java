/*
 * Jackson bean that reads a user id and two lists of corp ids, "cids" and "ibsCids", from JSON,
 * ignoring unknown keys.
 */
package com.module.oauth.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OauthUserInfoRes {

    @JsonProperty("cids")
    private List<Long> cidsList;

    /**
     * This list has a getter but no setter, so Jackson fills it through the annotated field
     * itself.
     */
    @JsonProperty("ibsCids")
    private List<Long> ibsCids;

    @JsonProperty("uid")
    private Long uid;

    public List<Long> getCidsList() {
        return cidsList;
    }

    public void setCidsList(List<Long> cidsList) {
        this.cidsList = cidsList;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public List<Long> getIbsCids() {
        return ibsCids;
    }


}
