/*
 * Shows a message list with three radio tabs (work, system and remind) and pull-to-refresh. Every
 * tab click, refresh and load-more goes through messageRequest. That method maps the checked radio
 * button to a type string, posts it as JSON, and on finishing stops the list indicators and the
 * progress dialog. initData clicks the work tab before it builds the adapter from six copies of
 * the string "1". Both reply branches show the server's msg as a toast.
 */
package com.lanlarel.huangHeSurvey.view.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.adapter.MessageAdapter;
import com.lanlarel.huangHeSurvey.util.HttpClientUtil;
import com.lanlarel.huangHeSurvey.util.ToastUtil;
import com.lanlarel.huangHeSurvey.view.component.HeadViewHelp;
import com.lanlarel.huangHeSurvey.view.component.MyProgressDialog;
import com.lanlarel.huangHeSurvey.vo.request.MessageRequestVO;
import com.lanlarel.huangHeSurvey.vo.request.RequestMsg;
import com.lanlarel.huangHeSurvey.vo.response.MessageResponseVO;
import com.lanlarel.utils.DateUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MessageActivity extends Activity implements View.OnClickListener,XListView.IXListViewListener{
	private HeadViewHelp headViewHelp;

	@ViewInject(R.id.message_list)
	private XListView  message_list;

	@ViewInject(R.id.message_switch_group)
	private RadioGroup message_group;

	@ViewInject(R.id.message_switch_system)
	private RadioButton message_system;

	@ViewInject(R.id.message_switch_remind)
	private RadioButton message_remind;

	@ViewInject(R.id.message_switch_work)
	private RadioButton message_work;

	private MessageAdapter adapter;
	private MyProgressDialog dialog;

	/**
	 * messageRequest sets this from the checked radio button, and the field keeps its last value
	 * when nothing is checked.
	 */
	private String messageType;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_avtivity);
		x.view().inject(this);
		initView();
		initData();
	}

	private void initView(){
		headViewHelp=new HeadViewHelp(this).setTitleText("我的消息")
				.setLeft(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});

		message_list.setXListViewListener(this);

		message_work.setOnClickListener(this);

		message_system.setOnClickListener(this);

		message_remind.setOnClickListener(this);
	}

	private void initData(){

		// performClick runs onClick for the work tab, which checks it and starts the first request
		// before the adapter exists.
		message_work.performClick();
		List<Object> list = new ArrayList();
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		adapter = new MessageAdapter(this,list);
		// Pull-to-refresh calls back into onRefresh through the listener registered on the next
		// line.
		message_list.setPullRefreshEnable(true);
		message_list.setXListViewListener(this);
		message_list.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {

		// Each branch checks its own radio button first, because messageRequest reads the group's
		// checked id, not the clicked view. The chosen tab's text turns white and the other two
		// get 0xff2c82d7.
		switch (view.getId()){
			case R.id.message_switch_work:
				message_work.setChecked(true);
				message_work.setTextColor(Color.WHITE);
				message_system.setTextColor(0xff2c82d7);
				message_remind.setTextColor(0xff2c82d7);
				messageRequest();
				break;

			case R.id.message_switch_system:
				message_system.setChecked(true);
				message_work.setTextColor(0xff2c82d7);
				message_system.setTextColor(Color.WHITE);
				message_remind.setTextColor(0xff2c82d7);
				messageRequest();
				break;

			case R.id.message_switch_remind:
				message_remind.setChecked(true);
				message_work.setTextColor(0xff2c82d7);
				message_system.setTextColor(0xff2c82d7);
				message_remind.setTextColor(Color.WHITE);
				messageRequest();
				break;

			default:
				break;
		}

	}

	@Override
	public void onRefresh() {
		messageRequest();
	}

	@Override
	public void onLoadMore() {
		messageRequest();
	}

	/**
	 * Runs from onFinished, so both indicators stop whatever the outcome, and the refresh time is
	 * stamped from DateUtil.getTime_YMDMS.
	 */
	private void onLoad(){
		message_list.stopRefresh();
		message_list.stopLoadMore();
		message_list.setRefreshTime(DateUtil.getTime_YMDMS(new Date()));
	}

	private void messageRequest(){
		// A group with nothing checked returns -1, which hits the default branch and returns
		// before any dialog or request.
		int radioID = message_group.getCheckedRadioButtonId();

		switch (radioID){
			case R.id.message_switch_work:
				messageType = "work";
				break;

			case R.id.message_switch_system:
				messageType = "system";
				break;

			case R.id.message_switch_remind:
				messageType = "remind";
				break;

			default:
				return;
		}
		// The dialog is created only after a type is chosen, and onFinished stops whichever dialog
		// the field holds at that point.
		dialog = new MyProgressDialog(this,"加载中...");
		MessageRequestVO requestVO = new MessageRequestVO();
		requestVO.setMessageType(messageType);
		RequestMsg msg = new RequestMsg(this);
		msg.setData(requestVO);
		Gson gson = new Gson();
		String json = gson.toJson(msg);
		RequestParams request = HttpClientUtil.getHttpRequestParam("http://203.0.113.10:10087/survey-app/sales/claimDataController.do?method=esData&esType=message",json);
		Log.i("消息列表请求参数为:","-------------------------------------------\n"+json.toString());
		x.http().post(request, new Callback.CacheCallback<String>() {
			@Override
			public boolean onCache(String result) {
				// Returning false declines cached data, so the network reply is used.
				return false;
			}

			@Override
			public void onSuccess(String result) {
				Log.i("消息列表返回参数为:","--------------------------------------------\n"+result);
				Gson gson = new Gson();
				MessageResponseVO responseVO = gson.fromJson(result,MessageResponseVO.class);
				if(responseVO.getSuccess()){
					ToastUtil.showShortToast(MessageActivity.this,responseVO.getMsg());

				}else{
					ToastUtil.showShortToast(MessageActivity.this,responseVO.getMsg());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("消息列表错误参数为:","--------------------------------------------\n"+ex.getMessage()+"\n"+ex.getCause());
				ToastUtil.showShortToast(MessageActivity.this,ex.getLocalizedMessage());
			}

			@Override
			public void onCancelled(CancelledException cex) {
				Log.i("验证码取消参数为:","--------------------------------------------\n"+cex.getMessage()+"\n"+cex.getCause());
			}

			@Override
			public void onFinished() {
				// onLoad runs first so the list indicators stop before the dialog closes.
				onLoad();
				dialog.stopDialog();
			}
		});
	}
}
