package com.module.common.withdrawcash.bean;

/**
 * Function:返回数据
 * </br>
 */
public class StoreBillResponse {

	/**
	 * This is boxed, so it is null when absent. Unboxing it to int then throws
	 * NullPointerException.
	 */
	private Integer code;
    private String result;
    private String message;
    private String ajaxRedirectUrl;
    /**
     * Also boxed and nullable, with the same unboxing risk as code.
     */
    private Integer pager;
    /**
     * Null when the response carries no extend object, so check it before reading the amounts.
     */
    private ExtendObject extendObject;

    /**
	 * 获取编号
	 * @return
	 */
	public Integer getCode() {
		return code;
	}

	/**
	 * 设置编号
	 * @param code
	 */
	public void setCode(Integer code) {
		this.code = code;
	}

	/**
	 * 获取返回结果
	 * @return
	 */
	public String getResult() {
		return result;
	}

	/**
	 * 设置返回结果
	 * @param result
	 */
	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * 获取返回消息
	 * @return
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 设置返回消息
	 * @param message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 获取跳转目标
	 * @return
	 */
	public String getAjaxRedirectUrl() {
		return ajaxRedirectUrl;
	}

	/**
	 * 设置跳转目标
	 * @param ajaxRedirectUrl
	 */
	public void setAjaxRedirectUrl(String ajaxRedirectUrl) {
		this.ajaxRedirectUrl = ajaxRedirectUrl;
	}

	/**
	 * 获取分页
	 * @return
	 */
	public Integer getPager() {
		return pager;
	}

	/**
	 * 设置分页
	 * @param pager
	 */
	public void setPager(Integer pager) {
		this.pager = pager;
	}

	/**
	 * 获取下一级的返回信息
	 * @return
	 */
	public ExtendObject getExtendObject() {
		return extendObject;
	}

	/**
	 * 设置下一级的返回信息
	 * @param extendObject
	 */
	public void setExtendObject(ExtendObject extendObject) {
		this.extendObject = extendObject;
	}

	/**
	 * Because it is not static, creating one directly needs an enclosing instance, as in
	 * response.new ExtendObject().
	 */
	public class ExtendObject{
		private String startTime;
		/**超过24小时未处理的订单*/
		private String waitSettleAmount;
		/**
		 * Like the other amounts this is a String, so parse it before any arithmetic.
		 */
		private String unAvailableAmount;
		/**可提现金额*/
		private String postalAmount;
		/**提现锁定金额*/
		private String alreadySettleAmount;
		/**
		 * Kept as text, with the same format as the server sends for startTime.
		 */
		private String endTime;

		/**
		 * 获取起始时间
		 * @return
		 */
		public String getStartTime() {
			return startTime;
		}

		/**
		 * 设置起始时间
		 * @param startTime
		 */
		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		/**
		 * 获取超过24小时未结算金额
		 * @return
		 */
		public String getWaitSettleAmount() {
			return waitSettleAmount;
		}

		/**
		 * 超过24小时未结算金额
		 * @param waitSettleAmount
		 */
		public void setWaitSettleAmount(String waitSettleAmount) {
			this.waitSettleAmount = waitSettleAmount;
		}

		public String getUnAvailableAmount() {
			return unAvailableAmount;
		}

		public void setUnAvailableAmount(String unAvailableAmount) {
			this.unAvailableAmount = unAvailableAmount;
		}

		/**
		 * 获取可提现金额
		 * @return
		 */
		public String getPostalAmount() {
			return postalAmount;
		}

		/**
		 * 设置可提现金额
		 * @param postalAmount
		 */
		public void setPostalAmount(String postalAmount) {
			this.postalAmount = postalAmount;
		}

		/**
		 * 获取提现锁定金额
		 * @return
		 */
		public String getAlreadySettleAmount() {
			return alreadySettleAmount;
		}

		/**
		 * 设置提现锁定金额
		 * @param alreadySettleAmount
		 */
		public void setAlreadySettleAmount(String alreadySettleAmount) {
			this.alreadySettleAmount = alreadySettleAmount;
		}

		/**
		 * 获取终止时间
		 * @return
		 */
		public String getEndTime() {
			return endTime;
		}

		/**
		 * 设置终止时间
		 * @param endTime
		 */
		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}
	}
}
