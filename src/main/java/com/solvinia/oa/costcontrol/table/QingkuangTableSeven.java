package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;

/**
 * @Description: 工作流 「第7类」
 */

public class QingkuangTableSeven extends  BaseTable implements Serializable{
	private static final long serialVersionUID = 6901143845920653013L;

	/**
	 * Type 7 form content, carried alongside the BaseTable fields.
	 */
	public QingkuangJsonTableSeven ext;
}
