/*
 * A Serializable bundle for one customer, used to edit the customer or send them for detail
 * viewing. It carries the ClientItem base info, the vehicles, a policy list, an operate string and
 * the salesperson phone. Both lists start empty.
 */
package com.lanlarel.huangHeSurvey.vo.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改客户信息以及提交查看详情给业务的所需信息，包含基本信息，标的信息以及对应的保单信息
 * @Description: 修改客户信息以及提交查看详情给业务的所需信息，包含基本信息，标的信息以及对应的保单信息
 */
public class CustVO implements Serializable {
	private ClientItem custInfo;
	private List<ClientCarItem> cars = new ArrayList<>();
	
	
	/**
	 * A separate policy list from each ClientCarItem's own policyList, and nothing here keeps the
	 * two in step.
	 */
	private List<ClientPlyItem> policyList = new ArrayList<>();
	
	private String operate;
	
	/**
	 * Per its note, the salesperson phone used for the anti-counterfeit code check.
	 */
	private String saleTelNo;  //防伪验证码使用的业务员电话号
	
	
	public void setSaleTelNo(String saleTelNo) {
		this.saleTelNo = saleTelNo;
	}
	public String getSaleTelNo() {
		return saleTelNo;
	}
	public void setOperate(String operate) {
		this.operate = operate;
	}
	public String getOperate() {
		return operate;
	}
	/**
	 * List setters store the reference given; passing null replaces the empty default.
	 */
	public void setCars(List<ClientCarItem> cars) {
		this.cars = cars;
	}
	public List<ClientCarItem> getCars() {
		return cars;
	}
	public void setCustInfo(ClientItem custInfo) {
		this.custInfo = custInfo;
	}
	public ClientItem getCustInfo() {
		return custInfo;
	}
	public void setPolicyList(List<ClientPlyItem> policyList) {
		this.policyList = policyList;
	}
	public List<ClientPlyItem> getPolicyList() {
		return policyList;
	}
	
}
