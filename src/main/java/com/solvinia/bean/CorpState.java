/*
 * Serializable bean holding a long cid and an int verid; Jackson ignores unknown JSON properties
 * when reading and leaves out nulls when writing, which never drops these two primitives.
 */
package com.solvinia.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CorpState implements Serializable {

    private long cid;
    private int verid;

    public CorpState() {
        super();
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public int getVerid() {
        return verid;
    }

    public void setVerid(int verid) {
        this.verid = verid;
    }

}
