/*
 * Request payload carrying a client's id, car number, credit number, phone number and real name.
 * Each is a plain string with a getter and setter, and nothing here validates it.
 */
package com.lanlarel.huangHeSurvey.vo.request;

public class ClientInfoRequestVO {

	/**
	 * Unset fields stay null; no format or presence check happens in this class.
	 */
	private String id;
	private String carNo;
	private String creditNo;
	private String telNo;
	private String realName;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public void setCreditNo(String creditNo) {
		this.creditNo = creditNo;
	}

	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getCarNo() {
		return this.carNo;
	}

	public String getCreditNo() {
		return this.creditNo;
	}

	public String getTelNo() {
		return this.telNo;
	}

	public String getRealName() {
		return this.realName;
	}
}
