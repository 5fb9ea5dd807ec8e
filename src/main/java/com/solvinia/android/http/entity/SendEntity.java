package com.solvinia.android.http.entity;

/**
 * 上传的参数
 */
public interface SendEntity {

  /**
   * 获取参数名称
   * 
   * @return String
   */
  public String getParaName();
  
  /**
   * 设置参数名称
   * @param paraName
   */
  public void setParaName(String paraName);
  
  /**
   * 获取参数值
   * @return Object
   */
  public Object getContenBody();
  
  /**
   * 设置参数值。
   * @param value 参数值
   */
  public void setContenBody(String value); 
}
