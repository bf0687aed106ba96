/*
 * Request payload for a grade query, keyed by phone number, with an optional date range and a
 * search mark. All of them are held as unvalidated strings.
 */
package com.lanlarel.huangHeSurvey.vo.request;

public class MyGradeRequestVO {
	private String telNo;
	/**
	 * The dates are stored exactly as given, and nothing checks that startDate comes before
	 * endDate.
	 */
	private String startDate;
	private String endDate;
	private String searchMark;

	public void setSearchMark(String searchMark) {
		this.searchMark = searchMark;
	}

	public String getSearchMark() {
		return searchMark;
	}

	public String getTelNo() {
		return telNo;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
