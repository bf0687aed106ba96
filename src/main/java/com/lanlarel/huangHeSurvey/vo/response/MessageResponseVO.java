/*
 * Response carrying a list of MessageItem entries on top of the ResponseMsg fields.
 */
package com.lanlarel.huangHeSurvey.vo.response;

import com.lanlarel.huangHeSurvey.vo.entity.MessageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageResponseVO extends ResponseMsg implements Serializable{
	/**
	 * Starts as an empty ArrayList, so callers can iterate without a null check unless setObj
	 * stores null.
	 */
	private List<MessageItem> obj = new ArrayList<MessageItem>();

	public void setObj(List<MessageItem> obj) {
		this.obj = obj;
	}

	public List<MessageItem> getObj() {
		return this.obj;
	}
}
