package com.module.common.withdrawcash.bean;

import java.util.List;

/**
 * Reply of postalRecordList: the common envelope, with the record page in extendObject.
 */
public class RecordResponse extends WithdrawEnvelope<RecordResponse.ExtendObject> {

	// One page of records; lastIndex is the cursor for the next page
	public static class ExtendObject {
		private List<Record> list;
		private long lastIndex;

		public List<Record> getList() {
			return list;
		}

		public void setList(List<Record> list) {
			this.list = list;
		}

		public long getLastIndex() {
			return lastIndex;
		}

		public void setLastIndex(long lastIndex) {
			this.lastIndex = lastIndex;
		}
	}
}
