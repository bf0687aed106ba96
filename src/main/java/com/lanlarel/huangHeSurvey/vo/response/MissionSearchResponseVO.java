/*
 * Response carrying a list of MissionItem entries on top of the ResponseMsg fields.
 */
package com.lanlarel.huangHeSurvey.vo.response;

import com.lanlarel.huangHeSurvey.vo.entity.MissionItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MissionSearchResponseVO extends ResponseMsg implements Serializable{
	/**
	 * Starts as an empty ArrayList, so callers can iterate without a null check unless setObj
	 * stores null.
	 */
	private List<MissionItem> obj = new ArrayList<MissionItem>();

	public void setObj(List<MissionItem> obj) {
		this.obj = obj;
	}

	public List<MissionItem> getObj() {
		return this.obj;
	}
}
