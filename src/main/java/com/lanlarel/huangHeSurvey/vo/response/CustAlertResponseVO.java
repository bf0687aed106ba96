/*
 * Response carrying a list of ClientItem entries on top of the ResponseMsg fields.
 */
package com.lanlarel.huangHeSurvey.vo.response;

import com.lanlarel.huangHeSurvey.vo.entity.ClientItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustAlertResponseVO extends ResponseMsg implements Serializable{
	/**
	 * Starts as an empty ArrayList, so iteration needs no null check unless setObj stores null.
	 */
	private List<ClientItem> obj = new ArrayList<ClientItem>();

	public void setObj(List<ClientItem> obj) {
		this.obj = obj;
	}

	public List<ClientItem> getObj() {
		return this.obj;
	}
}
