/*
 * Constants for the update server, where both servlet URLs are built by appending a path to one
 * base URL, plus the text encoding name.
 */
package com.dodola.patcher;

public interface ContantValue {
	public static final String BASE_URL = "http://192.168.173.1:8080/UpApk";
	//检查版本号的servlet
	public static final String CHECK_VERSION_CODE_URL = BASE_URL + "/CheckVersionServlet";
	//下载apk的servlet
	public static final String UPGRADE_URL = BASE_URL + "/UpGradeServlet";
	public static final String ENCODE = "UTF-8";
}
