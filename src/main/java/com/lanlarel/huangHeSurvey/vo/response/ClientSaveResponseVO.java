/*
 * Serializable response type that adds nothing beyond what ResponseMsg provides.
 */
package com.lanlarel.huangHeSurvey.vo.response;

import java.io.Serializable;

public class ClientSaveResponseVO extends ResponseMsg implements Serializable{
}
