/*
 * Carries the outcome of a payment request: a response code and state, the URL to pay at, and an
 * error message. The four strings are set and read through plain accessors with no checks, and
 * unlike the entity classes beside it, it neither extends DataSupport nor is Serializable.
 */
package com.lanlarel.huangHeSurvey.vo.entity;

public class PayVO {
    private String error_Message;
    private String payUrl;
    private String responseCode;
    private String state;

    public void setError_Message(String error_Message) {
        this.error_Message = error_Message;
    }

    public String getError_Message() {
        return error_Message;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getState() {
        return state;
    }
}
