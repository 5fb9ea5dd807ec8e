/*
 * Server bean carrying one public alias string.
 */
package com.solvinia.android.bean.auth;

public class AndroidDevice extends ServerBean {
    public String alias;

    public AndroidDevice() {}

    public AndroidDevice(String alias) {
        this.alias = alias;
    }
}
