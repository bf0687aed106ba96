/*
 * Holds one insurance task: customer and policy-holder names, product type and start dates, task,
 * order, proposal and policy numbers, plate number and paging counters. Extending LitePal's
 * DataSupport lets an instance be written to and read back from the local database through
 * inherited methods, while Serializable lets it be handed around whole. Every field is a String
 * behind a plain getter and setter, so dates, counts and statuses are kept exactly as received and
 * any parsing falls to the caller.
 */
package com.lanlarel.huangHeSurvey.vo.entity;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * LitePal builds the table for this class from its instance fields, so adding, removing or
 * renaming a field changes the stored columns as well as the accessors.
 */
public class MissionItem extends DataSupport implements Serializable {
    private String userName;  //  客户名称
    private String createDate; // 下单时间
    private String policyHolder;//	string	投保人姓名
    private String productType;//	string	险种名称
    /**
     * Both start dates are text, so comparing two of them with compareTo orders them in time only
     * if they share one fixed-width, zero-padded year-month-day pattern.
     */
    private String clivtastartDate;//	string	交强险生效日期
    private String vistartDate;//	string	商业险生效日期
    private String taskStatus ;//	string	任务状态
    private String rptTime;// 	string	出险时间
    private String taskNo;//	string	任务号码
    private String orderNo;
    private String proposalNo;//	string	投保单号
    private String policyNo;//	string	报价任务主键
    private String quotationTm;
    private String operateStep;
    private String carNo;//	string	车牌号码
    /**
     * These four paging values are copied onto each item and stay strings; to compare them, e.g.
     * currentPage "2" against sumPages "5", a caller must run Integer.parseInt first, which throws
     * NumberFormatException on null or non-numeric text.
     */
    private String sumPages;//	string	总页数
    private String records;//	string	总记录数
    private String currentPage;//	string	当前页
    private String pageSize;//	string	每页数量

    /**
     * Accessors only store or return the field, with no null check, trimming or format test, so a
     * null or empty value set here is handed back unchanged and also saved as is.
     */
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateDate() {
        return createDate;
    }


    public void setPolicyHolder(String policyHolder) {
        this.policyHolder = policyHolder;
    }

    public String getPolicyHolder() {
        return policyHolder;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductType() {
        return productType;
    }

    public void setClivtastartDate(String clivtastartDate) {
        this.clivtastartDate = clivtastartDate;
    }

    public String getClivtastartDate() {
        return clivtastartDate;
    }

    public void setVistartDate(String vistartDate) {
        this.vistartDate = vistartDate;
    }

    public String getVistartDate() {
        return vistartDate;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public String getProposalNo() {
        return proposalNo;
    }

    public void setProposalNo(String proposalNo) {
        this.proposalNo = proposalNo;
    }

    public String getQuotationTm() {
        return quotationTm;
    }

    public void setQuotationTm(String quotationTm) {
        this.quotationTm = quotationTm;
    }

    public String getSumPages() {
        return sumPages;
    }

    public String getRecords() {
        return records;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setSumPages(String sumPages) {
        this.sumPages = sumPages;
    }

    public void setRecords(String records) {
        this.records = records;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setOperateStep(String operateStep) {
        this.operateStep = operateStep;
    }

    public String getOperateStep() {
        return operateStep;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTaskNo() {
        return taskNo;
    }

    public String getUserName() {
        return userName;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public String getRptTime() {
        return rptTime;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setRptTime(String rptTime) {
        this.rptTime = rptTime;
    }
}
