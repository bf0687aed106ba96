/*
 * Holds one message type string, set through its only setter.
 */
package com.lanlarel.huangHeSurvey.vo.request;

public class MessageRequestVO {
	private String messageType;

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
}
