/*
 * Adds to ResponseMsg a User held in obj, which getObj returns; there is no setter.
 */
package com.lanlarel.huangHeSurvey.vo.response;

import com.lanlarel.huangHeSurvey.vo.entity.User;

import java.io.Serializable;

public class MyDataResponseVO extends ResponseMsg implements Serializable {
	private User obj;

	public User getObj() {
		return this.obj;
	}
}
