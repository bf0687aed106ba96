/*
 * Holds the name of the app's custom JPush message permission as a nested constant.
 */
package com.lanlarel.huangHeSurvey;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.lanlarel.huangHeSurvey.permission.JPUSH_MESSAGE";
	}
}
