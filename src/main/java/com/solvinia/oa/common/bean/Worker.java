package com.solvinia.oa.common.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * NON_DEFAULT omits fields equal to a fresh Worker's values, such as zero ids and the empty pt,
 * tel and ua.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
@JsonIgnoreProperties({ "index", "indexCollect", "collect", "pt", "tel", "ua" })
public class Worker {
	// Status codes run 0 to 3 and permission levels 0 to 4, all stored as bytes.
	public static final byte WorkerStatus_None = 0;
	public static final byte WorkerStatus_Normal = 1;
	public static final byte WorkerStatus_Frozen = 2;
	public static final byte WorkerStatus_Removed = 3;

	public static final byte WorkerPermission_None = 0;
	public static final byte WorkerPermission_Normal = 1;
	public static final byte WorkerPermission_DeptAdmin = 2;
	public static final byte WorkerPermission_CorpAdmin = 3;
	public static final byte WorkerPermission_CorpOwner = 4;

	public long id;

	public long uid;

	public long cid;

	public String fn;

	public String mb;

	public int pm;

	public int st;

	public String index;

	public String collect;

	public String indexCollect;

	public List<Long> pdids = null;

	public String pt = "";

	public String tel = "";

	public String ua = "";

	public long us;
	
	public Worker() {

	}

	public Worker(long uid) {
		this.uid = uid;
	}
}
