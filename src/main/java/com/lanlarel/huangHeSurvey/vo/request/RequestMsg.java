/*
 * Wraps any request payload together with device details that are read when the object is
 * constructed: a fixed phone type of "2", the phone number saved in user preferences, and the
 * device id.
 */
package com.lanlarel.huangHeSurvey.vo.request;

import android.content.Context;

import com.lanlarel.huangHeSurvey.util.MightypleUtil;
import com.lanlarel.huangHeSurvey.util.SharePreferenceUtil;
import com.lanlarel.huangHeSurvey.vo.entity.PhoneInfo;

public class RequestMsg {
	private PhoneInfo phoneInfo = new PhoneInfo();
	private Object data;

	public RequestMsg(Context context) {
		phoneInfo.setPhoneType("2");
		// Falls back to an empty string when no telNo has been saved yet, so the phone number is
		// never null here.
		String telNo = SharePreferenceUtil.getUserPreference(context)
				.getString("telNo", "");
		phoneInfo.setTelNo(telNo);
		phoneInfo
				.setDeviceId(MightypleUtil.getDeviceId(context));
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return this.data;
	}

	public void setPhoneInfo(PhoneInfo phoneInfo) {
		this.phoneInfo = phoneInfo;
	}

	public PhoneInfo getPhoneInfo() {
		return this.phoneInfo;
	}
}
