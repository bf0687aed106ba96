/*
 * Request payload holding a single image type string through the imgType accessors.
 */
package com.lanlarel.huangHeSurvey.vo.request;

public class ShowViewRequestVO {

	private String imgType;

	public void setImgType(String imgType) {
		this.imgType = imgType;
	}

	public String getImgType() {
		return this.imgType;
	}
}
