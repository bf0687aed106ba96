/*
 * Response carrying a list of ImageAttributes entries on top of the ResponseMsg fields.
 */
package com.lanlarel.huangHeSurvey.vo.response;

import com.lanlarel.huangHeSurvey.vo.entity.ImageAttributes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowViewResponseVO extends ResponseMsg implements Serializable {
	/**
	 * Starts as an empty ArrayList, so callers can iterate over it without a null check unless
	 * setObj stores null.
	 */
	private List<ImageAttributes> obj = new ArrayList<ImageAttributes>();

	public void setObj(List<ImageAttributes> obj) {
		this.obj = obj;
	}

	public List<ImageAttributes> getObj() {
		return this.obj;
	}
}
