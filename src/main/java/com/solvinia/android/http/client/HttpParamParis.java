/*
 * Plain name/value holder for SendEntity: the value is stored as a String and returned unchanged
 * as the content body.
 */
package com.solvinia.android.http.client;

import com.solvinia.android.http.entity.SendEntity;

public class HttpParamParis implements SendEntity{

	
	private String paraName;

	private String ParamValue;

	@Override
	public String getContenBody() {
		
		return ParamValue;
	}

	
	@Override
	public String getParaName() {
		return paraName;
	}

	@Override
	public void setContenBody(String ParamValue) {
		this.ParamValue=ParamValue;
	}

	@Override
	public void setParaName(String paraName) {
		this.paraName=paraName;
	}
	
	
	
	
}
