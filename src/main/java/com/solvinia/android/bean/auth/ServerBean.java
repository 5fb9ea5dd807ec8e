/*
 * Empty base for beans here; when Jackson reads one, unknown JSON keys are skipped.
 */
package com.solvinia.android.bean.auth;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerBean {

}
