/*
 * An empty LitePal DataSupport model that is also Serializable and declares no fields.
 */
package com.lanlarel.huangHeSurvey.vo.entity;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class MessageItem extends DataSupport implements Serializable{

}
