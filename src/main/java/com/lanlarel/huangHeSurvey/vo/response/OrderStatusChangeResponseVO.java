package com.lanlarel.huangHeSurvey.vo.response;

import java.io.Serializable;

/*
 * 订单状态改变Response
 */
public class OrderStatusChangeResponseVO extends ResponseMsg implements Serializable {

}
