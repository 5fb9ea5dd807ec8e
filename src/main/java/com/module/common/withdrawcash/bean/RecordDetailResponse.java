package com.module.common.withdrawcash.bean;

/**
 * Reply of postalApplyDetail: the common envelope, with the record in extendObject.postalTo.
 */
public class RecordDetailResponse extends WithdrawEnvelope<RecordDetailResponse.ExtendObject> {

	public static class ExtendObject {
		private RecordDetail postalTo;

		public RecordDetail getPostalTo() {
			return postalTo;
		}

		public void setPostalTo(RecordDetail postalTo) {
			this.postalTo = postalTo;
		}
	}
}
