/*
 * Request payload holding a single phone number, read and written through the telNo accessors.
 */
package com.lanlarel.huangHeSurvey.vo.request;

public class CheckCodeRequestVO {

	private String telNo;

	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}

	public String getTelNo() {
		return this.telNo;
	}

}
