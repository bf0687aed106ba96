/*
 * One policy line persisted through LitePal's DataSupport and Serializable. It holds the plate of
 * the vehicle it belongs to, the risk code and name, the sub-policy number, the premium, start and
 * end dates, and the past claim count, all as strings with plain accessors.
 */
package com.lanlarel.huangHeSurvey.vo.entity;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 保单信息
 * @Description: 保单信息
 */
public class ClientPlyItem  extends DataSupport implements Serializable
{
	/**
	 * The only link to its vehicle: it must equal ClientCarItem.licenseNo, and no key or check
	 * here enforces that.
	 */
	private String licenseNo;//对应标的车牌
	
	private String riskCode;//险别信息
	private String subPolicyNo;//险种子保单号
	private String riskName;//险种名称
	/**
	 * Premium and claim count are text, so any arithmetic needs parsing first, and an empty or
	 * non-numeric value will fail there, not here.
	 */
	private String sumPremium;//保费
	/**
	 * Expected format is yyyy-MM-dd; when that holds with zero padding, comparing the strings
	 * gives the same order as comparing the dates.
	 */
	private String startDate;//起期（yyyy-MM-dd）
	private String endDate; //止期（yyyy-MM-dd）
	private String damageCount; //历史出险次数
	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}
	public void setRiskCode(String riskCode) {
		this.riskCode = riskCode;
	}
	public void setSubPolicyNo(String subPolicyNo) {
		this.subPolicyNo = subPolicyNo;
	}
	public void setRiskName(String riskName) {
		this.riskName = riskName;
	}
	public void setSumPremium(String sumPremium) {
		this.sumPremium = sumPremium;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public void setDamageCount(String damageCount) {
		this.damageCount = damageCount;
	}
	public String getLicenseNo() {
		return licenseNo;
	}
	public String getRiskCode() {
		return riskCode;
	}
	public String getSubPolicyNo() {
		return subPolicyNo;
	}
	public String getRiskName() {
		return riskName;
	}
	public String getSumPremium() {
		return sumPremium;
	}
	public String getStartDate() {
		return startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public String getDamageCount() {
		return damageCount;
	}
	 
	
}
