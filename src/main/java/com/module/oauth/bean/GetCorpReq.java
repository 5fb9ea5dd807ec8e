/*
 * Jackson request bean carrying a list of corp ids, written to JSON under the key "cids"; unknown
 * keys are ignored when reading.
 */
package com.module.oauth.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetCorpReq {

    @JsonProperty("cids")
    private List<Long> corpIdList;

    public List<Long> getCorpIdList() {
        return corpIdList;
    }

    public void setCorpIdList(List<Long> corpIdList) {
        this.corpIdList = corpIdList;
    }
}
