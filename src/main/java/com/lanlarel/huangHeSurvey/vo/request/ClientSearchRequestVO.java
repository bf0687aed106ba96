/*
 * Carries the filter and paging values of a client search as strings, each set through its own
 * setter. The class has no getters, and any field left unset stays null, including startDate,
 * endDate, currentPage and pageSize.
 */
package com.lanlarel.huangHeSurvey.vo.request;

public class ClientSearchRequestVO {
	private String realName;
	private String saleTelNo;
	private String telNo;
	private String carNo;
	private String renewal;
	private String birthday;
	private String startDate;
	private String endDate;
	private String currentPage;
	private String pageSize;

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setSaleTelNo(String saleTelNo) {
		this.saleTelNo = saleTelNo;
	}

	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public void setRenewal(String renewal) {
		this.renewal = renewal;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
}
