/*
 * Wraps a single User in the field data, set through setData.
 */
package com.lanlarel.huangHeSurvey.vo.request;

import com.lanlarel.huangHeSurvey.vo.entity.User;

public class SubmitMyDataRequestVO {
	private User data;

	public void setData(User data) {
		this.data = data;
	}
}
