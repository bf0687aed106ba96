/*
 * Holds the phone number and password of a sign-in, written only through setters.
 */
package com.lanlarel.huangHeSurvey.vo.request;

public class LoginRequestVO {
	private String telNo;
	private String passwd;

	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}
}
