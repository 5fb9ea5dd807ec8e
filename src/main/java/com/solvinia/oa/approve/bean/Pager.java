/*
 * Paging counters of a list reply, all zero until set.
 */
package com.solvinia.oa.approve.bean;

/**
 * Paging data of a list reply.
 */
public class Pager implements FieldIngnorableJsonBean {
	/**
	 * Nothing here checks that currentPage stays within 1..totalPages or that totalRecords agrees
	 * with the page count.
	 */
	private int currentPage;
	private int totalPages;
	private int totalRecords;

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public int getTotalRecords() {
		return totalRecords;
	}

	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}
}
