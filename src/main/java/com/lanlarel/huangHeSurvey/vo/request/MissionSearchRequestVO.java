/*
 * Collects the search criteria for a mission query: phone number, employee code, date range,
 * status filters, vehicle name, product type, policy holder and paging. Every value is kept as a
 * String, so callers format dates and numbers themselves, and any conversion happens outside this
 * class. Paging comes from currentPage and pageSize. pageSize starts at "5" and currentPage starts
 * null.
 */
package com.lanlarel.huangHeSurvey.vo.request;

public class MissionSearchRequestVO {
	private String telNo;
	private String empCode;
	private String startDate;
	private String endDate;
	private String orderStatus;
	private String dealtOrder;
	private String vhlName;
	private String productType;
	private String policyHolder;
	private String currentPage;
	/**
	 * Defaults to "5", so a request built without calling setPageSize still carries a page size.
	 * Calling setPageSize(null) clears it.
	 */
	private String pageSize = "5";

	/**
	 * Leaves every field null except pageSize.
	 */
	public MissionSearchRequestVO() {

	}
	
	public void setProductType(String productType){
		this.productType = productType;
	}

	public String getProductType() {
		return this.productType;
	}

	public void setPolicyHolder(String policyHolder) {
		this.policyHolder = policyHolder;
	}

	public String getPolicyHolder() {
		return this.policyHolder;
	}
	
	public void setCurrentPage(String currentPage){
		this.currentPage = currentPage;
	}
	
	public String getCurrentPage(){
		return this.currentPage;
	}
	
	public void setPageSize(String pageSize){
		this.pageSize = pageSize;
	}
	
	public String getPageSize(){
		return this.pageSize;
	}

	public String getTelNo() {
		return this.telNo;
	}

	public String getDealtOrder() {
		return this.dealtOrder;
	}

	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}

	public void setDealtOrder(String dealtOrder) {
		this.dealtOrder = dealtOrder;
	}

	public String getEmpCode() {
		return empCode;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setEmpCode(String empCode) {
		this.empCode = empCode;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getVhlName() {
		return vhlName;
	}

	public void setVhlName(String vhlName) {
		this.vhlName = vhlName;
	}

}
