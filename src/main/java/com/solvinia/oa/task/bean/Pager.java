/*
 * Paging counters sent back with a task list, all kept as strings; unknown JSON fields are
 * ignored.
 */
package com.solvinia.oa.task.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Pager {

	public String currentPage;
	public String perPageSize;
	public String totalRecords;
	public String totalPages;
}
