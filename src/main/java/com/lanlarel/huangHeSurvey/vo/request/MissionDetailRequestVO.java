/*
 * Request payload pairing a task number with a car number, both plain strings with no checks
 * applied.
 */
package com.lanlarel.huangHeSurvey.vo.request;

public class MissionDetailRequestVO {
	
	private String taskNo;
	private String carNo;
	
	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}	

	public void setTaskNo(String taskNo) {
		this.taskNo = taskNo;
	}
	
	public String getCarNo() {
		return this.carNo;
	}	
	
	public String getTaskNo() {
		return this.taskNo;
	}		
}
