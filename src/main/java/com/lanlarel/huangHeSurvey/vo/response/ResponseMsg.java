package com.lanlarel.huangHeSurvey.vo.response;

import java.io.Serializable;

/**
 * The part every answer of the backend carries: whether it succeeded and its message.
 */
public class ResponseMsg implements Serializable {
	private boolean success;
	private String msg;

	public boolean getSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}
}
