/*
 * Response wrapper whose ext is a single string, held beside the code, result and message strings.
 */
package com.solvinia.oa.joint.bean;

import com.solvinia.oa.approve.bean.FieldIngnorableJsonBean;

public class opreplyresult implements FieldIngnorableJsonBean {

	public String code;
	public String result;
	public String message;
	public String ext;

}
