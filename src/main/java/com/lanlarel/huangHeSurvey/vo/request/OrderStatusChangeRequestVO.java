/*
 * Holds an order number and its new status as strings, set through setters.
 */
package com.lanlarel.huangHeSurvey.vo.request;

public class OrderStatusChangeRequestVO {
	private String orderNo;
	private String status;

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
