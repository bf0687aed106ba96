package com.lanlarel.huangHeSurvey.vo.entity;

import java.io.Serializable;

/**
 * There are no accessors, so these private fields are reached only through reflection or Java
 * serialization. The fixed serialVersionUID keeps older streams readable after compatible field
 * changes.
 */
public class NotifyMessage implements Serializable {
    private static final long serialVersionUID = -5813835281679003854L;

    private String type;//	String	消息类型  1：通知类型，2：提醒

    private String smallType;//	String	4101：下单提醒　4102：报价提醒   4103：报案提醒　4104：领取提醒

    private String message;//	String	消息体　(json)
}
