package com.dodola.patcher.utils;

import android.content.Context;
import android.widget.Toast;

public class PromptManager {

	/**
	 * Tells the user there is no network.
	 */
	public static void showNoNetWork(Context context) {
		Toast.makeText(context, "当前无网络，请检查网络设置", Toast.LENGTH_SHORT).show();
	}
}
