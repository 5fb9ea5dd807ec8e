/*
 * Wraps a Baidu BDLocation in a Serializable holder whose location can be replaced after
 * construction.
 */
package com.solvinia.oa.checkin.bean;

import com.baidu.location.BDLocation;

import java.io.Serializable;

public class BDLocationWrapper implements Serializable {
    private static final long serialVersionUID = -6688815558671334729L;

    /**
     * Not transient, so serializing the wrapper also requires the held location's runtime class to
     * be serializable.
     */
    private BDLocation location;
    
    public BDLocationWrapper(BDLocation loc) {
        this.location = loc;
    }

    public BDLocation getLocation() {
        return location;
    }

    public void setLocation(BDLocation location) {
        this.location = location;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
