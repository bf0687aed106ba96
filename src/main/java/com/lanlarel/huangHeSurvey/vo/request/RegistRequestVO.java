/*
 * Holds the five strings of a registration: employeeId, realName, telNo, passwd and validaCode.
 * Each has a setter and no getter, and any field not set stays null.
 */
package com.lanlarel.huangHeSurvey.vo.request;

public class RegistRequestVO {
	private String employeeId;
	private String realName;
	private String telNo;
	private String passwd;
	private String validaCode;

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public void setValidaCode(String validaCode) {
		this.validaCode = validaCode;
	}
}
