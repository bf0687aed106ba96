/*
 * AsyncTask base whose executeProxy starts the task only when NetUtils reports a network
 * connection; otherwise it shows a no-network prompt and does not run. Both checks use the Context
 * stored by setContext.
 */
package com.dodola.patcher.utils;

import android.content.Context;
import android.os.AsyncTask;

public abstract class YouHttpTask<Q, T> extends AsyncTask<Q, Void, T> {
	private Context context;

	public final AsyncTask<Q, Void, T> executeProxy(Q... params) {
		AsyncTask<Q, Void, T> result = null;
		if (NetUtils.checkNetWork(context)) {
			System.out.println("走的这里!!!!!" + NetUtils.checkNetWork(context));
			result = super.execute(params);
		} else {
			PromptManager.showNoNetWork(context);
			System.out.println("走的这里!!!!!");
		}
		// A null result means the task was not started.
		return result;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	@Override
	protected void onPostExecute(T result) {
	}

}
