/*
 * Shows the login screen, with two text fields that have clear icons and are filled in from the
 * user preference store. The submit button checks the input, then posts the phone number and an
 * MD5 digest of the password as JSON. initView wires the watchers and click handlers once, while
 * iniData runs from both onCreate and onResume. On a successful reply that carries a user, the
 * local User table is replaced by that record, the preferences are written, MainActitivty opens
 * and this screen finishes. Leaving by the back key takes two presses within three seconds.
 */
package com.lanlarel.huangHeSurvey.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.util.ActivityManagerUtils;
import com.lanlarel.huangHeSurvey.util.HttpClientUtil;
import com.lanlarel.huangHeSurvey.util.SharePreferenceUtil;
import com.lanlarel.huangHeSurvey.util.SystemUtils;
import com.lanlarel.huangHeSurvey.util.TextUtils;
import com.lanlarel.huangHeSurvey.util.ToastUtil;
import com.lanlarel.huangHeSurvey.view.component.MyProgressDialog;
import com.lanlarel.huangHeSurvey.vo.entity.User;
import com.lanlarel.huangHeSurvey.vo.request.LoginRequestVO;
import com.lanlarel.huangHeSurvey.vo.request.RequestMsg;
import com.lanlarel.huangHeSurvey.vo.response.LoginResponseVO;
import com.lanlarel.utils.StringUtils;
import com.google.gson.Gson;

import org.litepal.crud.DataSupport;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LoginActivity extends Activity{
	@ViewInject(R.id.login_phoneNumber)
	private EditText login_phoneNumber;

	@ViewInject(R.id.login_password)
	private EditText login_password;

	@ViewInject(R.id.login_phoneNumber_clear)
	private ImageView phoneNumber_clear;

	@ViewInject(R.id.login_password_clear)
	private ImageView password_clear;

	@ViewInject(R.id.login_regist)
	private Button login_regist;

	@ViewInject(R.id.login_submit)
	private Button login_submit;

	@ViewInject(R.id.login_forget_pass)
	private TextView forget_pass;

	/**
	 * A new dialog is created on each login call, and the onFinished callback stops the one held
	 * here.
	 */
	private MyProgressDialog dialog;
	/**
	 * Set to true between the first back press and the handler message 3000 ms later; exit reads
	 * it to choose between showing the toast and leaving.
	 */
	private boolean isExit;

	@ViewInject(R.id.login_version)
	private  TextView versionCode;

	/**
	 * The preference store and its editor are both assigned in iniData, and the login callback
	 * writes through userEditor, so iniData must already have run; onCreate calls it before any
	 * click can happen.
	 */
	private SharedPreferences user;
	private SharedPreferences.Editor userEditor;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		// Injection fills every @ViewInject field, and initView and iniData use those fields, so
		// this call has to come first.
		x.view().inject(this);
		initView();
		iniData();

	}

	private void initView(){
		login_phoneNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Reads the field rather than s. The clear icon shows only while the field holds
				// text, and INVISIBLE keeps the icon's layout space when it is hidden.
				if(StringUtils.isEmpty(login_phoneNumber.getText().toString())){
					phoneNumber_clear.setVisibility(View.INVISIBLE);
				}else{
					phoneNumber_clear.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		login_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if(StringUtils.isEmpty(login_password.getText().toString())){
					password_clear.setVisibility(View.INVISIBLE);
				}else{
					password_clear.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		//不允许输入汉字
		TextUtils.setEditTextOnlyForNumberAndChar(login_password);
		//不允许输入汉字
		TextUtils.setEditTextOnlyForNumber(login_phoneNumber);

		forget_pass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
			}
		});

		phoneNumber_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Setting the text fires the phone watcher, which then hides this icon again.
				login_phoneNumber.setText("");
			}
		});

		password_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				login_password.setText("");
			}
		});

		login_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String phoneNumber = login_phoneNumber.getText().toString();
				String password = login_password.getText().toString();
				// The checks stop at the first failure, in this order: an empty number, then a
				// number under 11 characters, then an empty password. A 10-digit entry gets the
				// second toast, and login runs only when all three checks pass.
				if (StringUtils.isEmpty(phoneNumber)) {
					ToastUtil.showShortToast(LoginActivity.this, "请输入账号");
				} else if (StringUtils.isEmpty(phoneNumber) || phoneNumber.length() < 11) {
					ToastUtil.showShortToast(LoginActivity.this, "请输入正确的手机号");
				} else if (StringUtils.isEmpty(password)) {
					ToastUtil.showLongToast(LoginActivity.this, "请输入密码");
				} else {
					login();
				}
			}
		});

		login_regist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(LoginActivity.this, RegistActivity.class));

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// iniData runs again on every resume, including right after onCreate, so coming back from
		// another screen replaces typed text with the saved values.
		iniData();
	}

	private void iniData(){
		user = SharePreferenceUtil.getUserPreference(this);
		userEditor = user.edit();

		//获取保存的用户名和密码
		String telNo = user.getString("telNo","");
		String passwd = user.getString("passwd","");
		// setText also fires the watchers set up in initView, and those already toggle the clear
		// icons; the checks below only ever make an icon visible.
		login_phoneNumber.setText(telNo);
		login_password.setText(passwd);
		if(!StringUtils.isEmpty(telNo)){
			phoneNumber_clear.setVisibility(View.VISIBLE);
		}
		if(!StringUtils.isEmpty(passwd)){
			password_clear.setVisibility(View.VISIBLE);
		}

		String version = null;
		// Any failure while reading the version name is printed, and the code falls through to the
		// fixed label below.
		try {
			version = SystemUtils.getVersionName(this);
		}catch (Exception e){
			e.printStackTrace();
		}
		// The label is TEST_ plus the version name, so a name of 2.3 gives TEST_2.3. A null or
		// empty name gives TEST_1.0.0.
		if(!StringUtils.isEmpty(version)){
			versionCode.setText("TEST_"+version);
		}else{
			versionCode.setText("TEST_1.0.0");
		}
	}

	private void login(){

		dialog = new MyProgressDialog(this, "正在登录...");
		final String telNo = login_phoneNumber.getText().toString();
		final String passwd = login_password.getText().toString();
		LoginRequestVO loginRequestVO = new LoginRequestVO();
		// The request carries only the MD5 digest. The typed password stays in the final local
		// passwd so the success callback can store it.
		loginRequestVO.setPasswd(HttpClientUtil.md5(passwd));
		loginRequestVO.setTelNo(telNo);
		// RequestMsg is built with this context and wraps the payload, and the whole wrapper is
		// serialized as the request body.
		RequestMsg msg = new RequestMsg(this);
		msg.setData(loginRequestVO);
		Gson gson = new Gson();
		String json = gson.toJson(msg);
		RequestParams request = HttpClientUtil.getHttpRequestParam("http://203.0.113.10:10087/survey-app/sales/claimDataController.do?method=esData&esType=userLogin",json);
		//请求体含密码摘要，只记录账号
		Log.i("login请求参数为:","-------------------------------------------\n"+telNo);
		x.http().post(request, new org.xutils.common.Callback.CacheCallback<String>() {
			@Override
			public boolean onCache(String result) {
				Log.i("login缓存参数为:","--------------------------------------------\n"+result);
				// Returning false declines cached data, so the result comes from the network
				// through onSuccess.
				return false;
			}

			@Override
			public void onSuccess(String result) {
				Log.i("login返回参数为:","--------------------------------------------\n"+result);
				Gson gson = new Gson();
				LoginResponseVO responseVO = gson.fromJson(result,LoginResponseVO.class);
				// A success reply without obj still opens the main screen; it only skips the local
				// save and the preference writes.
				if(responseVO.getSuccess()){
					//判断返回的登录信息是否为空
					if(responseVO.getObj() != null){

						User user = responseVO.getObj();
						// Deleting all rows before saving leaves exactly one User row, the one
						// just returned.
						DataSupport.deleteAll(User.class);
						user.save();
						Log.e("===", user.toString());
						userEditor.putString("telNo",user.getTelNo());
						// passwd is the text as typed, not the digest, which lets iniData fill the
						// password field next time.
						userEditor.putString("passwd",passwd);
						userEditor.putString("loginResult",result);
						userEditor.putString("user", gson.toJson(user));
						// commit writes synchronously, so the values are on disk before the main
						// activity starts.
						userEditor.commit();
					}
					startActivity(new Intent(LoginActivity.this, MainActitivty.class));
					// Finishing removes this screen from the back stack, so pressing back on the
					// main screen does not return here.
					finish();
				}else{
					ToastUtil.showShortToast(LoginActivity.this,responseVO.getMsg());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("login请求错误为:","--------------------------------------------\n"+ex.getMessage());
				ToastUtil.showShortToast(LoginActivity.this,ex.getLocalizedMessage());
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
				Log.i("login请求取消为:","--------------------------------------------\n"+cex.getMessage());
			}

			@Override
			public void onFinished() {
				//停止loading
				dialog.stopDialog();
			}
		});
	}


	/**
	 * Any message it receives, in practice the delayed one from exit, resets isExit and closes the
	 * double-press window.
	 */
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			// super is skipped for the back key, so exit is the only back behavior on this screen.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	public void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			// After 3000 ms the handler clears isExit; a second press before then takes the else
			// branch.
			mHandler.sendEmptyMessageDelayed(0, 3000);
		} else {
			// Brings up the home screen first, then calls exit on ActivityManagerUtils.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			ActivityManagerUtils.getInstance().exit();
		}
	}
}
