/*
 * Request payload holding one phone number through the telNo accessors.
 */
package com.lanlarel.huangHeSurvey.vo.request;

public class PassforgetRequestVO {

	private String telNo;
	
	public String getTelNo() {
		return telNo;
	}

	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}
}
