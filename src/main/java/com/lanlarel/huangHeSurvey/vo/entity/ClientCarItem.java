/*
 * An insured-vehicle record, persisted through LitePal's DataSupport and Serializable. It holds
 * identifying data (plate, VIN, engine number), registration and ownership-transfer details,
 * classification fields and capacity, all as strings. It also carries the list of ClientPlyItem
 * policies for this vehicle, which starts as an empty list. No field is validated, so every check
 * on format or allowed values falls to whoever fills or reads the object.
 */
package com.lanlarel.huangHeSurvey.vo.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 标的信息
 * @Description: 标的信息
 */
public class ClientCarItem extends DataSupport   implements Serializable
{
	//将标的对应的保单封装到此处
	private List<ClientPlyItem> policyList = new ArrayList<>();
	
	/**
	 * Customer code, stored as given.
	 */
	private String clientNo;// 客户编码
	private String creditNo;//信用代码
	/**
	 * The plate number; ClientPlyItem keeps the same plate in its own licenseNo to name the
	 * vehicle a policy belongs to, so the two values must match exactly for a policy to be tied to
	 * this vehicle.
	 */
	private String licenseNo;//车牌号
	private String model;//厂牌号
	private String vinNo;//识别代码
	private String engineNo;//发动机号
	/**
	 * Registration and transfer dates are plain text; nothing here fixes or checks their format.
	 */
	private String registerDate;//车辆注册日期
	/**
	 * A transfer flag kept as text; the values it takes are set by whoever fills it and are not
	 * checked here.
	 */
	private String chgOwnerFlag;//是否过户车辆
	private String chgOwnerDate;//过户日期
	private String belongType;//归属类型
	/**
	 * Per its note, this marks whether the plate is yellow, stored as a string rather than a
	 * boolean.
	 */
	private String isPlateFlag;//挂牌标识(标记车牌是否是黄牌)
	private String licenseType;//号牌颜色
	private String carOwnerName;//车主
	private String industryModelName;//行业车型名称
	private String industryModelCode;//行业车型编码
	private String factoryName;//厂商
	private String vehicleClassName;//车辆种类
	/**
	 * One string holds either a seat count or a tonnage, per its note, and no unit is stored with
	 * it.
	 */
	private String ratedCapacity;//座位数/吨位
	
	
	/**
	 * Stores the given list reference as is; passing null makes getPolicyList return null, which
	 * replaces the empty-list default.
	 */
	public void setPolicyList(List<ClientPlyItem> policyList) {
		this.policyList = policyList;
	}
	/**
	 * Returns the live list, so adding to or removing from it changes this item directly.
	 */
	public List<ClientPlyItem> getPolicyList() {
		return policyList;
	}
	public String getClientNo() {
		return clientNo;
	}
	public String getCreditNo() {
		return creditNo;
	}
	public String getModel() {
		return model;
	}
	public String getLicenseNo() {
		return licenseNo;
	}
	public String getVinNo() {
		return vinNo;
	}
	public String getRegisterDate() {
		return registerDate;
	}
	public String getChgOwnerFlag() {
		return chgOwnerFlag;
	}
	public String getChgOwnerDate() {
		return chgOwnerDate;
	}
	public String getBelongType() {
		return belongType;
	}
	public String getIsPlateFlag() {
		return isPlateFlag;
	}
	public String getLicenseType() {
		return licenseType;
	}
	public String getCarOwnerName() {
		return carOwnerName;
	}
	public String getIndustryModelName() {
		return industryModelName;
	}
	public String getIndustryModelCode() {
		return industryModelCode;
	}
	public String getFactoryName() {
		return factoryName;
	}
	public String getVehicleClassName() {
		return vehicleClassName;
	}
	public String getRatedCapacity() {
		return ratedCapacity;
	}
	public void setClientNo(String clientNo) {
		this.clientNo = clientNo;
	}
	public void setCreditNo(String creditNo) {
		this.creditNo = creditNo;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}
	public void setVinNo(String vinNo) {
		this.vinNo = vinNo;
	}
	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}
	public String getEngineNo() {
		return engineNo;
	}
	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}
	public void setChgOwnerFlag(String chgOwnerFlag) {
		this.chgOwnerFlag = chgOwnerFlag;
	}
	public void setChgOwnerDate(String chgOwnerDate) {
		this.chgOwnerDate = chgOwnerDate;
	}
	public void setBelongType(String belongType) {
		this.belongType = belongType;
	}
	public void setIsPlateFlag(String isPlateFlag) {
		this.isPlateFlag = isPlateFlag;
	}
	public void setLicenseType(String licenseType) {
		this.licenseType = licenseType;
	}
	public void setCarOwnerName(String carOwnerName) {
		this.carOwnerName = carOwnerName;
	}
	public void setIndustryModelName(String industryModelName) {
		this.industryModelName = industryModelName;
	}
	public void setIndustryModelCode(String industryModelCode) {
		this.industryModelCode = industryModelCode;
	}
	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}
	public void setVehicleClassName(String vehicleClassName) {
		this.vehicleClassName = vehicleClassName;
	}
	public void setRatedCapacity(String ratedCapacity) {
		this.ratedCapacity = ratedCapacity;
	}
	
	
}
