/*
 * Holds the old and new phone numbers plus a code, as the payload for a phone-change request.
 */
package com.lanlarel.huangHeSurvey.vo.request;

public class ChangePhoneRequestVO {

	private String telNoOld;
	private String telNoNew;
	private String validaCode;

	/**
	 * Writes telNoOld, so the telNo property maps to the old number, not the new one.
	 */
	public void setTelNo(String telNo) {
		this.telNoOld = telNo;
	}

	public void setTelNoNew(String telNoNew) {
		this.telNoNew = telNoNew;
	}

	public String getTelNo() {
		return this.telNoOld;
	}

	public String getTelNoNew() {
		return this.telNoNew;
	}

	public String getValidaCode() {
		return validaCode;
	}

	public void setValidaCode(String validaCode) {
		this.validaCode = validaCode;
	}

}
