/*
 * Login request bean whose fields Jackson reads and writes under short JSON keys. Callers build it
 * either with account and password alone or with terminal details and an AndroidDevice, which is
 * nested under the key "and".
 */
package com.solvinia.android.bean.auth;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * When the bean is read, JSON keys that match no property are skipped rather than raising an
 * error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthReq extends ServerBean {
    /**
     * Six distinct byte codes, 0 through 5; because they are static fields, Jackson does not write
     * them into the JSON.
     */
    public final static byte AuthCode_None = 0;
    public final static byte AuthCode_InvalidReq = 1;
    public final static byte AuthCode_UserNotExist = 2;
    public final static byte AuthCode_PasswordIncorrect = 3;
    public final static byte AuthCode_UserNotVerified = 4;
    public final static byte AuthCode_DatabaseErr = 5;
    
    /**
     * The annotation value, not the field name, is the wire key, so renaming a field leaves the
     * JSON unchanged, while editing u, p, tt, ts, tv or and changes it.
     */
    @JsonProperty("u")
    private String account;
    @JsonProperty("p")
    private String password;
    @JsonProperty("tt")
    private int terminalType;
    @JsonProperty("ts")
    private String terminalSystem;
    @JsonProperty("tv")
    private String terminalVersion;
    @JsonProperty("and")
    private AndroidDevice androidDevice;
    
    /**
     * Leaves terminalType at 0 and the terminal strings and device null.
     */
    public AuthReq(String account, String password) {
        this.account = account;
        this.password = password;
    }
    
    public AuthReq(String account, String password, int terminalType, String terminalSystem, String terminalVersion, AndroidDevice androidDevice) {
        this.account = account;
        this.password = password;
        this.terminalType = terminalType;
        this.terminalSystem = terminalSystem;
        this.terminalVersion = terminalVersion;
        this.androidDevice = androidDevice;
    }
    
    public String getAccount() {
        return account;
    }
    
    public void setU(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }
    
    public void setP(String password) {
        this.password = password;
    }

    public int getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    public String getTerminalSystem() {
        return terminalSystem;
    }

    public void setTerminalSystem(String terminalSystem) {
        this.terminalSystem = terminalSystem;
    }

    public String getTerminalVersion() {
        return terminalVersion;
    }

    public void setTerminalVersion(String terminalVersion) {
        this.terminalVersion = terminalVersion;
    }

    public AndroidDevice getAndroidDevice() {
        return androidDevice;
    }

    public void setAndroidDevice(AndroidDevice androidDevice) {
        this.androidDevice = androidDevice;
    }

}
