package com.solvinia.oa.common.bean;

/**
 * 服务器返回的数据用基类
 */
public interface SolviniaOAServerBaseBean {
}
