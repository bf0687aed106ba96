/*
 * A salesperson record with agency code, certificate number, agency name, agreement number and
 * salesperson name. Extending LitePal's DataSupport lets the base class save and query it, with
 * its private fields as columns. It also implements Serializable, so it can be passed as a
 * Serializable extra.
 */
package com.lanlarel.huangHeSurvey.vo.entity;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 业务员信息
 * @Description: 业务员信息
 */
public class Agent  extends DataSupport implements Serializable {
	/**
	 * All five fields are unchecked strings, and every setter accepts null.
	 */
	private String agencyCode;
	private String certificateNo;
	private String agencyName;
	private String agreementNo;
	private String salesmanName;
	
	public String getAgencyCode() {
		return agencyCode;
	}
	public void setAgencyCode(String agencyCode) {
		this.agencyCode = agencyCode;
	}
	public String getCertificateNo() {
		return certificateNo;
	}
	public void setCertificateNo(String certificateNo) {
		this.certificateNo = certificateNo;
	}
	public String getAgencyName() {
		return agencyName;
	}
	public void setAgencyName(String agencyName) {
		this.agencyName = agencyName;
	}
	public String getAgreementNo() {
		return agreementNo;
	}
	public void setAgreementNo(String agreementNo) {
		this.agreementNo = agreementNo;
	}
	public String getSalesmanName() {
		return salesmanName;
	}
	public void setSalesmanName(String salesmanName) {
		this.salesmanName = salesmanName;
	}
	
}
