/*
 * Builds signed xUtils request parameters. The request text becomes a Base64 JSON body, and the
 * token header is the upper-cased MD5 of several values joined together: the type id taken from
 * the URL, a millisecond timestamp, the app secret, a user name and the request text with its
 * characters sorted. getHttpRequestParam runs ASCIISort, then getSignNew, then md5. The user name
 * is either a fixed value or the phone number of the first locally stored User row.
 */
package com.lanlarel.huangHeSurvey.util;

import android.util.Log;

import com.lanlarel.huangHeSurvey.vo.entity.User;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Date;

import org.litepal.crud.DataSupport;
import org.xutils.http.RequestParams;

/**
 * http封装调用类
 *
 */
public class HttpClientUtil {
    public static final String APPID="appCode1";//app固定值

    /**
     * 根据接口号和参数进行签名
     *
     * @return 签名密串
     */
    public static String getSign(String APPID, String timestamp, String appSecret , String userName , String requestMsg) {
        // The fields are joined with no separator, so their order is part of the signature. A null
        // argument is appended as the text "null".
        String sign = APPID +timestamp+appSecret +userName +requestMsg;// 将接口号+当前时间毫秒数+app密钥+用户名+请求参数拼接
        return md5(sign);
    }


    /**
     * 请求参数进行签名
     *
     * @return 签名密串
     */
    public static String getSignNew(String APPID, String timestamp, String appSecret , String userName , String requestMsg) {
        String sign = APPID +timestamp+appSecret +userName +requestMsg;// 将接口号+当前时间毫秒数+app密钥+用户名+请求参数拼接
        return md5(sign);
    }


    /**
     * 信息加密
     *
     * @param message 需要加密的字符串
     * @return BASE64加密串
     */
    public static  String getEncode(String message){
        // getBytes() uses the platform default charset, while md5 fixes UTF-8. NO_WRAP keeps the
        // output on one line with no trailing newline.
        return android.util.Base64.encodeToString(message.getBytes(), android.util.Base64.NO_WRAP);
    }

    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // toHexString drops leading zeros, so a byte below 0x10 is padded: 0x0A gives "0a",
            // not "a". Every byte then takes two characters, 32 for the digest. The & 0xFF turns a
            // negative byte such as -1 into 255, which gives "ff".
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    public static RequestParams getHttpRequestParam(String url, String requestMsg) {
        Log.i("=======url",url);
        RequestParams params = new RequestParams(url);
        params.setAsJsonContent(true);
        // 请求参数进行base64
        String bodyStr =android.util.Base64.encodeToString(requestMsg.trim().getBytes(), android.util.Base64.NO_WRAP);
        params.setBodyContent(bodyStr);
        Log.i("======Body",bodyStr);

        String timestamp= String.valueOf(new Date().getTime());
        String appSecret="APP_SECRET_PLACEHOLDER";
        String userName="";
        String requestMsgNew="";


        // The url must contain "esType=", otherwise urlStr[1] throws
        // ArrayIndexOutOfBoundsException. For "...?esType=abc" the id is "abc". Any text after the
        // id also ends up in urlStr[1] and so in the comparison and the signature.
        String[] urlStr =  url.split("esType=");
        if (urlStr[1].equals("dynaimg"))
        {
            userName="18600000000";
            requestMsgNew=ASCIISort(requestMsg);
            params.addHeader("token",getSignNew(urlStr[1], timestamp, appSecret,userName, requestMsgNew).toUpperCase());//获取token值并加入请求头
            params.addHeader("userName",userName);//添加用户名
            Log.i("======Heander-userName",userName);

            Log.i("======token-APPID",urlStr[1]); //校验标识
            Log.i("======token-timestamp", timestamp);
            Log.i("======token-userName", userName);
            Log.i("======token-requestMsg", requestMsgNew);

            Log.i("======Heander-token",getSignNew(APPID, timestamp, appSecret,userName, requestMsgNew).toUpperCase());

            params.addHeader("timestamp",timestamp);//添加时间戳
            Log.i("======Heander-timestamp",timestamp);


        }
        else
        {

            // If no User row exists, only the body is set and no token, timestamp or user headers
            // are added.
            User user = DataSupport.findFirst(User.class); //获取user表中的用户名
            if (user != null)
            {
                params.addHeader("userToken",user.getUsertoken());

                userName=user.getTelNo();
                requestMsgNew=ASCIISort(requestMsg);
                params.addHeader("token",getSignNew(urlStr[1], timestamp, appSecret,userName, requestMsgNew).toUpperCase());//获取token值并加入请求头

                Log.i("======token-APPID",urlStr[1]); //校验标识
                Log.i("======token-timestamp", timestamp);
                Log.i("======token-userName", userName);
                Log.i("======token-requestMsg", requestMsgNew);

                Log.i("======Heander-token",getSignNew(APPID, timestamp, appSecret,userName, requestMsgNew).toUpperCase());

                params.addHeader("timestamp",timestamp);//添加时间戳
                Log.i("======Heander-timestamp",timestamp);

                params.addHeader("userName",user.getTelNo());//添加用户名
                Log.i("======Heander-userName",user.getTelNo());
            }
        }
        return params;
    }


    /**
     * Sorts the characters by UTF-16 code, then trims. For {"b":1} the result is ""1:b{}. Every
     * character at or below a space sorts to the front, so trim removes all of them, not only the
     * leading ones. An empty input gives an empty string.
     */
    public static String ASCIISort(String str){
        char[] chars =new char[str.length()];
        StringBuilder sb = new StringBuilder();

        for(int i=0;i<str.length();i++)
            chars[i]=str.charAt(i);

        Arrays.sort(chars);
        for(int i=0;i<chars.length;i++)
            sb.append(chars[i]);
        return sb.toString().trim();
    }
}
