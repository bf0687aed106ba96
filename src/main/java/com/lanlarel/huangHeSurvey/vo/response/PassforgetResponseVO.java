/*
 * Empty type that, unlike the other responses here, neither extends ResponseMsg nor implements
 * Serializable.
 */
package com.lanlarel.huangHeSurvey.vo.response;

public class PassforgetResponseVO {

}
