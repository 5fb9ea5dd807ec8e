package com.solvinia.android.bean.response;

import com.solvinia.android.bean.auth.ServerBean;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * server返回的封装基类
 */
public abstract class AbstractServerResponse extends ServerBean{
    
    /**
     * 状态是否成功
     * @return
     */
    @JsonIgnore
    public abstract boolean isStatusSuccess();
    
    /** 错误信息 */
    @JsonIgnore
    public abstract String getInfo();
}
