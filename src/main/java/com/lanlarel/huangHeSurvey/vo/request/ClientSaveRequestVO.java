/*
 * Empty request type with no fields, so its instances carry no data of their own.
 */
package com.lanlarel.huangHeSurvey.vo.request;

public class ClientSaveRequestVO {

}
