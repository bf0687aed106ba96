/*
 * A Serializable holder for one policy's detail row: policy number, upgrade amount, product name,
 * trade date and remark, each with a plain getter and setter.
 */
package com.lanlarel.huangHeSurvey.vo.entity;

import java.io.Serializable;

/**
 * 单张保单详细实体类
 * @Description: 单张保单详细实体类
 */
public class AchievementItem implements Serializable{
  /**
   * Amount and date are kept as text, so nothing here parses or checks their format; callers
   * convert them as needed.
   */
  private String policyNo;//保单号
  private String money;//升级金额
  private String productName;//产品名称
  private String trandeDate;//交易日期
  private String remark;//备注
  
  
public String getPolicyNo() {
	return policyNo;
}
public String getMoney() {
	return money;
}
public String getProductName() {
	return productName;
}
public String getTrandeDate() {
	return trandeDate;
}
public String getRemark() {
	return remark;
}
public void setPolicyNo(String policyNo) {
	this.policyNo = policyNo;
}
public void setMoney(String money) {
	this.money = money;
}
public void setProductName(String productName) {
	this.productName = productName;
}
public void setTrandeDate(String trandeDate) {
	this.trandeDate = trandeDate;
}
public void setRemark(String remark) {
	this.remark = remark;
}
  
  
}
