package com.solvinia.oa.common.http;

/**
 * 用于标识自定义非文件上传请求的公用类型
 */
public abstract class SolviniaOABaseRequest {}
