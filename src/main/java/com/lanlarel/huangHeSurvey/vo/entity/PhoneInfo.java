/*
 * Groups the handset details sent with a user: the bound phone number, hardware MAC address,
 * carrier code, model and device ID. Each is a string with a plain getter and setter and no
 * validation; being Serializable, the object can be passed whole, but it does not extend
 * DataSupport, so LitePal gives it no save or query methods.
 */
package com.lanlarel.huangHeSurvey.vo.entity;

import java.io.Serializable;

public class PhoneInfo implements Serializable {

    private String telNo;//已登陆用户绑定的手机号
    private String mac;//手机硬件mac地址
    private String userCode;//手机当前使用的运营商识别码
    private String phoneType;//手机型号
    private String deviceId;//手机设备ID


    public String getTelNo() {
        return telNo;
    }

    public String getMac() {
        return mac;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
