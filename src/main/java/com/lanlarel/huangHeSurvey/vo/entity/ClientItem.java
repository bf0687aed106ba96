/*
 * A Serializable record of eight string fields describing one client. Six of them have getter and
 * setter pairs, while custStatus and records have getters only. Every field stays null until it is
 * set.
 */
package com.lanlarel.huangHeSurvey.vo.entity;

import java.io.Serializable;

public class ClientItem implements Serializable {
	private String id;
	private String realName;
	private String telNo;
	private String address;
	private String creditNo;
	private String remark;
	private String custStatus;
	private String records;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getTelNo() {
		return telNo;
	}

	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCreditNo() {
		return creditNo;
	}

	public void setCreditNo(String creditNo) {
		this.creditNo = creditNo;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCustStatus() {
		return custStatus;
	}

	public String getRecords() {
		return records;
	}
}
