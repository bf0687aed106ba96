/*
 * Response carrying one CustVO alongside the ResponseMsg fields.
 */
package com.lanlarel.huangHeSurvey.vo.response;

import com.lanlarel.huangHeSurvey.vo.entity.CustVO;

import java.io.Serializable;

public class ClientInfoResponseVO extends ResponseMsg implements Serializable{

	/**
	 * Starts as a new CustVO, so getObj returns non-null unless setObj(null) is called.
	 */
	private CustVO obj = new CustVO();

	public void setObj(CustVO obj) {
		this.obj = obj;
	}

	public CustVO getObj() {
		return this.obj;
	}
}
