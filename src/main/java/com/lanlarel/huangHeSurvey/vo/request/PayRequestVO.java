/*
 * Holds the proposalNo, phoneType and url strings of a payment request, each written through its
 * own setter.
 */
package com.lanlarel.huangHeSurvey.vo.request;

public class PayRequestVO {
	private String proposalNo;
	private String phoneType;
	private String url;

	public void setProposalNo(String proposalNo) {
		this.proposalNo = proposalNo;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
