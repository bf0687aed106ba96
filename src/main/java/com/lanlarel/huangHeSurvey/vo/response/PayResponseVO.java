/*
 * Response carrying one PayVO beside the ResponseMsg fields.
 */
package com.lanlarel.huangHeSurvey.vo.response;

import com.lanlarel.huangHeSurvey.vo.entity.PayVO;

import java.io.Serializable;

public class PayResponseVO extends ResponseMsg implements Serializable {

	/**
	 * Has no default, so getObj returns null until setObj is called.
	 */
	private PayVO obj;

	public void setObj(PayVO obj) {
		this.obj = obj;
	}

	public PayVO getObj() {
		return this.obj;
	}
}
