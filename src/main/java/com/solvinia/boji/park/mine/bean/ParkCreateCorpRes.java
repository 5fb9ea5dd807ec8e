/*
 * Jackson binding for the create-company reply that skips unknown JSON fields; the nested object
 * carries only the new company id.
 */
package com.solvinia.boji.park.mine.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Reply of the create-company request; result "1" means created, extendObject carries the new cid.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParkCreateCorpRes {
	private String result;
	private ExtendObject extendObject;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public ExtendObject getExtendObject() {
		return extendObject;
	}

	public void setExtendObject(ExtendObject extendObject) {
		this.extendObject = extendObject;
	}

	/**
	 * The nested type needs its own annotation because the outer class's setting does not reach
	 * it; without it, extra fields inside extendObject would fail binding.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class ExtendObject {
		private String cid;

		public String getCid() {
			return cid;
		}

		public void setCid(String cid) {
			this.cid = cid;
		}
	}
}
