/*
 * Keeps the signed-in user's profile: identity and ID document, contact details, organisation and
 * team codes, operator and agent channel data, and a session token. Extending LitePal's
 * DataSupport lets the profile be saved to and reloaded from the local database, and Serializable
 * lets it be passed whole between components. All fields are strings except agent, which holds an
 * Agent object; accessors store and return values without checks. The token has two accessor pairs
 * that share one field, and toString prints every field for inspection.
 */
package com.lanlarel.huangHeSurvey.vo.entity;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * LitePal maps this class's instance fields to table columns, so field changes alter the stored
 * schema.
 */
public class User extends DataSupport implements Serializable {
     /**
      * The class never sets or derives mgrId, so it stays null until setMgrId runs or a database
      * load fills it.
      */
     private  String mgrId ;//用户id
     private  String telNo ;//手机号
     private  String userName ;//用户名  即 操作人名称
     private  String myName ;//电销人员姓名或者 代理人姓名
     private  String sex ;//性别
     private  String creditType ;//证件类型
     private  String creditNo ;//证件号码
     private  String address ;//住址
     private  String email ;//email
     private  String headUrl ;//头像
     private  String headImgData;//电子签名

     private  String myInstroduction ;//电销人员
     private  String mySign ;
     /**
      * Customer and policy counts are kept as text; arithmetic on them needs Integer.parseInt,
      * which fails on null or non-numeric values.
      */
     private  String custCount ;
     private  String policyCount ;
     /**
      * Organisation and team codes are stored beside their display names; setting one does not
      * update the other.
      */
     private  String orgCode ;//机构代码
     private  String orgName ;//机构名称
     private  String teamcode ;//客户组代码
     private  String teamname ;//客户组名称

     /**
      * The fields from here to countryCode carry operator and company codes that are only stored
      * and returned, never combined or checked against each other.
      */
     private String taxRegistryNumber;//税务登记号码
     private String areaFlag;//地区标志(011：北京， 031：上海)
     private String makeCom;//制单机构
     private String handlerCode;//Handlercode
     private String operatorCode;//操作员代码

     private String comCode;//公司代码
     private String countryCode;//国家代码
     /**
      * Starts as an empty string rather than null, so a new User reports "" from both token
      * getters until a setter runs; a setter may still store null.
      */
     private String userToken ="" ;

     /*代理人*/
     private String channelDetailCode;
     private String channelDetailName;
     private String businessSources;

    /**
     * getUserToken and getUsertoken below read the same field, and setUserToken and setUsertoken
     * write it, so a value set through either pair is what both getters return.
     */
    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * Channel accessors, like the rest, simply store or return the field with no validation.
     */
    public String getChannelDetailCode() {
        return channelDetailCode;
    }

    public void setChannelDetailCode(String channelDetailCode) {
        this.channelDetailCode = channelDetailCode;
    }

    public String getChannelDetailName() {
        return channelDetailName;
    }

    public void setChannelDetailName(String channelDetailName) {
        this.channelDetailName = channelDetailName;
    }

    public String getBusinessSources() {
        return businessSources;
    }

    public void setBusinessSources(String businessSources) {
        this.businessSources = businessSources;
    }

    /**
     * Second spelling of the token accessors; it differs from the pair above only in letter case
     * and has the same effect.
     */
    public String getUsertoken() {
        return userToken;
    }

    public void setUsertoken(String usertoken) {
        this.userToken = usertoken;
    }

    public void setTeamcode(String teamcode) {
        this.teamcode = teamcode;
    }

    public void setTeamname(String teamname) {
        this.teamname = teamname;
    }

    public String getTeamcode() {
        return teamcode;
    }

    public String getTeamname() {
        return teamname;
    }

    public String getTaxRegistryNumber() {
        return taxRegistryNumber;
    }

    public String getAreaFlag() {
        return areaFlag;
    }

    public String getMakeCom() {
        return makeCom;
    }

    public String getHandlerCode() {
        return handlerCode;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public String getComCode() {
        return comCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setTaxRegistryNumber(String taxRegistryNumber) {
        this.taxRegistryNumber = taxRegistryNumber;
    }

    public void setAreaFlag(String areaFlag) {
        this.areaFlag = areaFlag;
    }

    public void setMakeCom(String makeCom) {
        this.makeCom = makeCom;
    }

    public void setHandlerCode(String handlerCode) {
        this.handlerCode = handlerCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public void setComCode(String comCode) {
        this.comCode = comCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setHeadImgData(String headImgData) {
        this.headImgData = headImgData;
    }

    public String getHeadImgData() {
        return headImgData;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getTelNo() {
        return telNo;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setMyName(String myName) {
        this.myName = myName;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getMyName() {
        return myName;
    }

    public String getCustCount() {
        return custCount;
    }

    public String getMyInstroduction() {
        return myInstroduction;
    }

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    /**
     * Returns the held Agent reference itself, so changes made through it show up in this User
     * too.
     */
    public Agent getAgent() {
        return agent;
    }

    public void setAgent(Agent agent) {
        this.agent = agent;
    }
    //saleType 	string		销售类型
    //operatorName 	string	操作员名称

    private String saleType;
    private String operatorName;
    private Agent agent;


    public String getMySign() {
        return mySign;
    }

    public String getPolicyCount() {
        return policyCount;
    }

    public void setCustCount(String custCount) {
        this.custCount = custCount;
    }

    public void setMyInstroduction(String myInstroduction) {
        this.myInstroduction = myInstroduction;
    }

    public void setMySign(String mySign) {
        this.mySign = mySign;
    }

    public void setPolicyCount(String policyCount) {
        this.policyCount = policyCount;
    }

    public String getMgrId() {
        return mgrId;
    }

    public String getUserName() {
        return userName;
    }

    public String getSex() {
        return sex;
    }

    public String getCreditType() {
        return creditType;
    }

    public String getCreditNo() {
        return creditNo;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public void setMgrId(String mgrId) {
        this.mgrId = mgrId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setCreditType(String creditType) {
        this.creditType = creditType;
    }

    public void setCreditNo(String creditNo) {
        this.creditNo = creditNo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Lists every field, including creditNo, userToken and the whole headImgData string;
     * concatenation turns each null into the text null and prints agent through its own toString.
     */
    @Override
    public String toString() {
        // For a new User with only mgrId set to 7, the output starts User{mgrId='7', telNo='null',
        // shows userToken='' because of its empty default, and ends operatorName='null',
        // agent=null} with agent left unquoted.
        return "User{" +
                "mgrId='" + mgrId + '\'' +
                ", telNo='" + telNo + '\'' +
                ", userName='" + userName + '\'' +
                ", myName='" + myName + '\'' +
                ", sex='" + sex + '\'' +
                ", creditType='" + creditType + '\'' +
                ", creditNo='" + creditNo + '\'' +
                ", address='" + address + '\'' +
                ", email='" + email + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", headImgData='" + headImgData + '\'' +
                ", myInstroduction='" + myInstroduction + '\'' +
                ", mySign='" + mySign + '\'' +
                ", custCount='" + custCount + '\'' +
                ", policyCount='" + policyCount + '\'' +
                ", orgCode='" + orgCode + '\'' +
                ", orgName='" + orgName + '\'' +
                ", teamcode='" + teamcode + '\'' +
                ", teamname='" + teamname + '\'' +
                ", taxRegistryNumber='" + taxRegistryNumber + '\'' +
                ", areaFlag='" + areaFlag + '\'' +
                ", makeCom='" + makeCom + '\'' +
                ", handlerCode='" + handlerCode + '\'' +
                ", operatorCode='" + operatorCode + '\'' +
                ", comCode='" + comCode + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", userToken='" + userToken + '\'' +
                ", channelDetailCode='" + channelDetailCode + '\'' +
                ", channelDetailName='" + channelDetailName + '\'' +
                ", businessSources='" + businessSources + '\'' +
                ", saleType='" + saleType + '\'' +
                ", operatorName='" + operatorName + '\'' +
                ", agent=" + agent +
                '}';
    }
}
