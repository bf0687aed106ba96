/*
 * Holds the result of the cumulative performance query. The counts and amounts are strings, list
 * holds per-policy AchievementItem rows, and threeCount holds AchievementQueen entries. It is
 * neither Serializable nor persisted. Both lists start empty.
 */
package com.lanlarel.huangHeSurvey.vo.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 累计业绩查询接口返回信息封装类
 * @Description: 累计业绩查询接口返回信息封装类
 */
public class GradeVO {

	private String currentCount;//当月保单件数
	private String historyCount;//历史保单件数
	private String money;//累计升级金额
	private String priceCount;//当前保费总额
	private String rewardMoney;//累计获得奖励金额
	private List<AchievementItem> list =new ArrayList<>();//保单明细列表
	
	/**
	 * A total kept apart from currentCount and historyCount; no code here derives one from the
	 * others.
	 */
	private String policyCount;//保单总件数
	/**
	 * Nothing bounds the size of this list.
	 */
	private List<AchievementQueen> threeCount = new ArrayList<>();
	
	/**
	 * A non-static inner class, so each instance needs an enclosing GradeVO; outside the class one
	 * is created as grade.new AchievementQueen(). It holds four strings: sum count, current count,
	 * amount and name.
	 */
	public class AchievementQueen{
		private String sumSingCount;
		private String currentCount;
		private String money;
		private String name;
		
		public String getCurrentCount() {
			return currentCount;
		}
		public String getMoney() {
			return money;
		}
		public String getName() {
			return name;
		}
		public String getSumSingCount() {
			return sumSingCount;
		}
		public void setCurrentCount(String currentCount) {
			this.currentCount = currentCount;
		}
		public void setMoney(String money) {
			this.money = money;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setSumSingCount(String sumSingCount) {
			this.sumSingCount = sumSingCount;
		}
		
	}

	public void setPolicyCount(String policyCount) {
		this.policyCount = policyCount;
	}
	public String getPolicyCount() {
		return policyCount;
	}
	public String getCurrentCount() {
		return currentCount;
	}
	public String getHistoryCount() {
		return historyCount;
	}
	public String getMoney() {
		return money;
	}
	public String getPriceCount() {
		return priceCount;
	}
	public String getRewardMoney() {
		return rewardMoney;
	}
	public List<AchievementItem> getList() {
		return list;
	}
	public List<AchievementQueen> getThreeCount() {
		return threeCount;
	}
	public void setCurrentCount(String currentCount) {
		this.currentCount = currentCount;
	}
	public void setHistoryCount(String historyCount) {
		this.historyCount = historyCount;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public void setPriceCount(String priceCount) {
		this.priceCount = priceCount;
	}
	public void setRewardMoney(String rewardMoney) {
		this.rewardMoney = rewardMoney;
	}
	/**
	 * Stores the reference given, so later changes to the caller's list show up here; null
	 * replaces the empty default.
	 */
	public void setList(List<AchievementItem> list) {
		this.list = list;
	}
	public void setThreeCount(List<AchievementQueen> threeCount) {
		this.threeCount = threeCount;
	}
	
	

	
}
