/*
 * Response carrying one GradeVO beside the ResponseMsg fields.
 */
package com.lanlarel.huangHeSurvey.vo.response;

import com.lanlarel.huangHeSurvey.vo.entity.GradeVO;

import java.io.Serializable;

public class MyGradeResponseVO extends ResponseMsg implements Serializable{

	/**
	 * Has no default, so getObj returns null until setObj is called.
	 */
	private GradeVO obj;

	public void setObj(GradeVO obj) {
		this.obj = obj;
	}

	public GradeVO getObj() {
		return this.obj;
	}
}
