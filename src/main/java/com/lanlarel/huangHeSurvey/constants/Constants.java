/*
 * Holds the server endpoints and web page addresses the app uses, each built by joining a host, a
 * controller path and an operation name. Most backend calls go to BASE_IP through the claim, price
 * or image controller path, which ends in an open esType parameter that the operation name fills.
 * The web pages sit under BASE_ADDRESS and take an order or proposal number appended after their
 * hash route. Every string field is a constant expression, so Java copies the values into the
 * classes that use them, and changing a base part means recompiling those classes.
 */
package com.lanlarel.huangHeSurvey.constants;

public class Constants {
    /************************************  请求地址配置  *******************************************/

    public static final String BASE_IP = "http://203.0.113.10:10087";
    /**
     * Host for the web pages and for MISSIONNEW; no other controller call here uses it.
     */
    public static final String BASE_ADDRESS = "http://www.survey-portal.example";
    /**
     * Ends with an empty esType value, so each constant below completes the query by appending an
     * operation name.
     */
    public static final String BASE_URL = "/estar-pic-yr/sales/claimDataController.do?method=esData&esType=";
    public static final String BASE_URL2 = "/estar-pic-yr/sales/priceDataController.do?method=esData&esType=";
    public static final String IMG_BASE_URL = "/estar-pic-yr/sales/imageDataController.do?method=esData&esType=";
/************************************  请求地址配置  *******************************************/

    /************************************  请求地址拼接  *******************************************/
    public static final String REQUEST_URL = BASE_IP + BASE_URL;
    public static final String REQUEST_URL2 = BASE_IP + BASE_URL2;

    /**
     * Example: appending userLogin to REQUEST_URL gives the claim controller call with
     * esType=userLogin on the BASE_IP host.
     */
    public static final String LOGIN = REQUEST_URL + "userLogin";
    public static final String PLYLIST = REQUEST_URL + "policyListSearch";
    public static final String MISSION = REQUEST_URL + "taskSearch";
    /**
     * Same taskSearch operation as MISSION, but reached through BASE_ADDRESS under the /hhcx/uat
     * prefix instead of through BASE_IP.
     */
    public static final String MISSIONNEW = BASE_ADDRESS + "/hhcx/uat" + BASE_URL + "taskSearch";
    public static final String MISSIONDETAIL = REQUEST_URL + "getOrderDetail";
    /**
     * The order number is appended after the # route, so the page's client-side router reads it
     * and it is not sent to the server in the HTTP request.
     */
    public static final String MISSION_JIAYI = BASE_ADDRESS + "/hhcx/uat/estar-pic-yr/DR/index.html#/orderDetail?orderNo=";
    public static final String MISSION_ZIJIN = BASE_ADDRESS + "/hhcx/uat/estar-pic-yr/DR/safe/index.html#/orderDetail?orderNo=";
    public static final String MISSION_JIATING = BASE_ADDRESS + "/hhcx/uat/estar-pic-yr/DR/fammily/index.html#/orderDetail?orderNo=";
    public static final String MISSION_JIAOTONG = BASE_ADDRESS + "/hhcx/uat/estar-pic-yr/DR/TFaccident/index.html#/orderDetail?orderNo=";
    public static final String MESSAGE = REQUEST_URL + "message";
    public static final String PAYORDER = REQUEST_URL + "payorder";
    public static final String ACHIEVEMENT = REQUEST_URL + "achievementSearch";
    public static final String CLIENTSEARCH = REQUEST_URL + "custSearchList";
    public static final String CLIENTINFO = REQUEST_URL + "custDetailSearch";
    public static final String CLIENTSERVICE = REQUEST_URL + "custService";
    public static final String MYDATA = REQUEST_URL + "selfInfoSearch";
    /**
     * This is the only constant that uses the price controller through REQUEST_URL2.
     */
    public static final String PAGERS = REQUEST_URL2 + "dynaimg";
    public static final String ORDERSTATUS = REQUEST_URL + "updateOrderStatus";
    /**
     * Uses the image controller path instead of the claim one.
     */
    public static final String MYDATAUPDATE = BASE_IP + IMG_BASE_URL + "selfInfoSubmit";
    public static final String MODIFY = REQUEST_URL + "updatePwd";
    public static final String CHANGEPHONE = REQUEST_URL + "updateTelNo";
    /**
     * REGIST and CHECKCODE hold the same string, so both calls reach the userBind operation.
     */
    public static final String REGIST = REQUEST_URL + "userBind";
    public static final String CHECKCODE = REQUEST_URL + "userBind";
    public static final String CUSTALERT = REQUEST_URL + "custMsgAlert";
    public static final String ACCESSAUTHORITY = REQUEST_URL + "accessAuthority";//查询权限

    public static final String priceADDRESS = BASE_ADDRESS + "/hhcx/uat/estar-pic-yr/HHCX/index.html#/price?orderNo=";
    public static final String inputCarNumADDRESS = BASE_ADDRESS + "/hhcx/uat/estar-pic-yr/HHCX/index.html#/inputCarNum?orderNo=";
    public static final String basicADDRESS = BASE_ADDRESS + "/hhcx/uat/estar-pic-yr/HHCX/index.html#/basic?orderNo=";
    public static final String policyADDRESS = BASE_ADDRESS + "/hhcx/uat/estar-pic-yr/HHCX/index.html#/policy?orderNo=";
    public static final String completeADDRESS = BASE_ADDRESS + "/hhcx/uat/estar-pic-yr/HHCX/index.html#/payVerify?orderNo=";
    public static final String CARPAYADDRESS = BASE_ADDRESS + "/hhcx/uat/estar-pic-yr/HHCX/index.html#/priceKinds?orderNo=";
    /**
     * Unlike the neighbouring page addresses, this route ends without an orderNo parameter.
     */
    public static final String HOMECARINSADDRESS = BASE_ADDRESS + "/hhcx/uat/estar-pic-yr/HHCX/index.html#/inputCarNum";
    /**
     * Takes a proposal number rather than an order number.
     */
    public static final String IMAGE_UPLOAD = BASE_ADDRESS + "/hhcx/uat/estar-pic-yr/DR/imageUpload/index.html#/imgUpload?proposalNo=";
/************************************  请求地址拼接  *******************************************/

    /************************************  飞车功能  *******************************************/

    public static final String HOME_FEICHE = BASE_ADDRESS + "/hhcx/uat/estar-pic-yr/DR/more/more.html";
    public static final String BUSINESS_ASSISTANT = BASE_ADDRESS + "/hhcx/uat/estar-pic-yr/DR/assistant/index.html#/assistant";

    /************************************  飞车功能  *******************************************/

    /************************************  公钥配置  *******************************************/

    public static final String VERSION_DIF = "TEST_";
    /**
     * Returns the same fixed encoded key text on every call.
     */
    public static String getPBK() {
        return "MIGfMA0GCSqGSIb.........省去中了间部分..........eox88Lc1ld7MsfggQIDAQAB";
    }

    /************************************  公钥配置  *******************************************/

    public static final String CONGIF = "config";
    public static final String USER_PREFERENCE = "user";

}
