/*
 * Jackson response bean that reads the "infos" JSON array into a list of Corp objects and ignores
 * any other keys in the payload.
 */
package com.module.oauth.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetCorpRes {

    @JsonProperty("infos")
    private List<Corp> corpInfoList;

    public List<Corp> getCorpInfoList() {
        return corpInfoList;
    }

    public void setCorpInfoList(List<Corp> corpInfoList) {
        this.corpInfoList = corpInfoList;
    }
}
