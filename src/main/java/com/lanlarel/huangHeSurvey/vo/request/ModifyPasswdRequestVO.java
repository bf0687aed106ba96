/*
 * Holds the phone number with the old and new password of a password change, set through setters.
 */
package com.lanlarel.huangHeSurvey.vo.request;

public class ModifyPasswdRequestVO {
	private String telNo;
	private String newPwd;
	private String oldPwd;

	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}

	public void setOldPwd(String oldPwd) {
		this.oldPwd = oldPwd;
	}
}
