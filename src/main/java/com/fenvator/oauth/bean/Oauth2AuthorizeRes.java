/*
 * Serializable Jackson bean for an authorization reply with the string fields "cas_tgt" and
 * "status"; unknown keys are ignored.
 */
package com.fenvator.oauth.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Oauth2AuthorizeRes implements Serializable {

	/**
	 * A fixed serial version keeps stored instances readable after recompiling, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = -3188478171286568585L;
	@JsonProperty("cas_tgt")
	String cas_tgt;
	@JsonProperty("status")
	String status;

	public String getCas_tgt() {
		return cas_tgt;
	}

	public void setCas_tgt(String cas_tgt) {
		this.cas_tgt = cas_tgt;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
