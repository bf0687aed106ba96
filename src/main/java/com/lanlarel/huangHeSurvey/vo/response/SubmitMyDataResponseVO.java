/*
 * Adds nothing to ResponseMsg, so a reply carries only its success flag and message.
 */
package com.lanlarel.huangHeSurvey.vo.response;

import java.io.Serializable;

public class SubmitMyDataResponseVO extends ResponseMsg implements Serializable {
}
