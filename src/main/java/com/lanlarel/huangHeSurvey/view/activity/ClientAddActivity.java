/*
 * Collects a new customer's details and cars, then saves them in one request. The customer form is
 * inflated as the header of an XListView whose own adapter is null, and the car list sits inside
 * that header. onActivityResult receives cars from ClientCarAddActivity, and it also fills name,
 * address and ID number from the ID-card OCR screen opened through the popup. saveClient checks
 * the required fields and packs a CustVO with the form, the car list, operate "1" and the
 * salesperson number read from preferences. It posts this as Gson JSON via xUtils and closes the
 * screen when the server reports success.
 */
package com.lanlarel.huangHeSurvey.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.adapter.ClientCarAdapter;
import com.lanlarel.huangHeSurvey.util.HttpClientUtil;
import com.lanlarel.huangHeSurvey.util.ListUtils;
import com.lanlarel.huangHeSurvey.util.SharePreferenceUtil;
import com.lanlarel.huangHeSurvey.util.ToastUtil;
import com.lanlarel.huangHeSurvey.view.component.HeadViewHelp;
import com.lanlarel.huangHeSurvey.view.component.MyPopupWindow;
import com.lanlarel.huangHeSurvey.view.component.MyProgressDialog;
import com.lanlarel.huangHeSurvey.vo.entity.ClientCarItem;
import com.lanlarel.huangHeSurvey.vo.entity.ClientItem;
import com.lanlarel.huangHeSurvey.vo.entity.CustVO;
import com.lanlarel.huangHeSurvey.vo.request.RequestMsg;
import com.lanlarel.huangHeSurvey.vo.response.ClientSaveResponseVO;
import com.lanlarel.ocr.common.ValueForKey;
import com.lanlarel.ocr.common.camera.OcrVO;
import com.lanlarel.ocr.sid.NewSIDOcrActivity;
import com.lanlarel.utils.CommonUtils;
import com.lanlarel.utils.KeyboardDialog;
import com.lanlarel.utils.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ClientAddActivity extends Activity {
    private HeadViewHelp                headViewHelp;           // 头部帮助类
    @ViewInject(R.id.client_add_content)
    private XListView                   content;                // 内容区
    //客户信息布局
    private LinearLayout                client_content;         // 内容区
    /**
     * Opens the popup offering front and back ID-card scans.
     */
    private ImageView                   baseOCR;                // 基本信息扫描
    private EditText                    client_name;            // 客户姓名
    private TextView                    phoneNo;                // 手机号
    private EditText                    address;                // 客户地址
    private TextView                    idcardNo;               // 客户身份证号
    private EditText                    remark;                 // 备注
    private ImageView                   car_add;                // 车辆资料添加按钮
    private ListView                    car_list;               // 车辆列表
    //车辆
    private List<ClientCarItem>         cars = new ArrayList<>();
    private ClientCarAdapter            carAdapter;
    /**
     * Salesperson number loaded from the user preference "telNo" in initData; it is an empty
     * string when nothing was saved under that key.
     */
    private String saleTelNo;
    // 弹出框
    private MyPopupWindow myPopupWindow;
    // 进度条
    private MyProgressDialog dialog;
    //日志标记
    private String TAG = "ClientAddActivity";
    //ORC
    private List<Integer> requestCodes = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_add_activity);
        // Must run before initView, which uses the injected content list.
        x.view().inject(this);
        initView();
        // initData must follow initView, because it binds carAdapter to car_list, which initView
        // looks up from the inflated form.
        initData();
    }

    /**
     * 布局初始化
     */
    private void initView() {
        // The header's right-hand button is the only path that reaches saveClient.
        headViewHelp = new HeadViewHelp(this).setTitleText("新增客户").setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClientAddActivity.this.finish();
            }
        }).setRightVisible(View.VISIBLE).setRight("保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveClient();
            }
        });
        // Inflated with no parent, so every form view is found through client_content rather than
        // the activity's own layout.
        client_content = (LinearLayout) LayoutInflater.from(ClientAddActivity.this).inflate(R.layout.client_add_content,null);
        // 初始化内容区域
        baseOCR = (ImageView) client_content.findViewById(R.id.client_add_baseinfo_ocr);
        client_name = (EditText) client_content.findViewById(R.id.client_add_name);
        phoneNo = (TextView) client_content.findViewById(R.id.client_add_phoneno);
        address = (EditText) client_content.findViewById(R.id.client_add_address);
        idcardNo = (TextView) client_content.findViewById(R.id.client_add_idcard);
        remark = (EditText) client_content.findViewById(R.id.client_add_reward);
        car_add = (ImageView) client_content.findViewById(R.id.client_add_car_add);
        car_list = (ListView) client_content.findViewById(R.id.client_add_car_list);

        //客户相关信息事件
        baseOCR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // myPopupWindow is assigned further down in initView; a click can only happen
                // after initView returns, so it is set by then.
                myPopupWindow.openPopupWindow();
            }
        });
        phoneNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // phoneNo and idcardNo are TextViews filled through CommonUtils' keyboard dialog
                // with a restricted input type, not typed into directly.
                CommonUtils.showKeyboardDialog(ClientAddActivity.this,phoneNo,"手机号:", KeyboardDialog.INPUT_TYPE.NUMBER_ONLY);
            }
        });
        idcardNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.showKeyboardDialog(ClientAddActivity.this,idcardNo,"身份证号:", KeyboardDialog.INPUT_TYPE.IDNUMBER);
            }
        });
        //车辆相关信息
        car_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ClientAddActivity.this,ClientCarAddActivity.class);
                // Uses request code 1 with "add" set to true; the returned car is handled by the
                // resultCode 1 branch of onActivityResult.
                intent.putExtra("add",true);
                startActivityForResult(intent,1);
            }
        });
        //content区域初始化
        content.addHeaderView(client_content);
        content.setAdapter(null);
        // Load-more and pull-to-refresh are both turned off, so the XListView only scrolls the
        // form.
        content.setPullLoadEnable(false);
        content.setPullRefreshEnable(false);

        myPopupWindow = new MyPopupWindow(ClientAddActivity.this);
        //添加正反面识别
        myPopupWindow.setFunction1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ClientAddActivity.this, NewSIDOcrActivity.class);
                //正面
                intent.putExtra("startMode",1);
                // Both scan buttons use request code 12 and differ only in startMode, so their
                // results take the same OCR path.
                startActivityForResult(intent, 12);
                myPopupWindow.dissmiss();
            }
        });
        myPopupWindow.setFunction2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ClientAddActivity.this, NewSIDOcrActivity.class);
                //反面
                intent.putExtra("startMode",0);
                startActivityForResult(intent, 12);
                myPopupWindow.dissmiss();
            }
        });
    }

    /**
     * 数据初始化
     */
    private void initData() {
        SharedPreferences preferences = SharePreferenceUtil.getUserPreference(ClientAddActivity.this);
        saleTelNo = preferences.getString("telNo","");
        carAdapter = new ClientCarAdapter(ClientAddActivity.this,cars,TAG);
        car_list.setAdapter(carAdapter);
        // Only 12 is used by the launches shown, but a result for any of 11 to 16 goes through the
        // OCR branch.
        requestCodes.add(11);
        requestCodes.add(12);
        requestCodes.add(13);
        requestCodes.add(14);
        requestCodes.add(15);
        requestCodes.add(16);
    }

    /**
     * 保存客户信息和车辆信息
     */
    private void saveClient() {
        String custName = client_name.getText().toString();
        String phoneNoV = phoneNo.getText().toString();
        String addressV = address.getText().toString();
        String idcardNoV = idcardNo.getText().toString();
        String remarkV = remark.getText().toString();
        // Name, phone, address and ID number are required and checked in that order; the first
        // empty one stops the save with its own toast. Remark may be empty.
        if (StringUtils.isEmpty(custName)) {ToastUtil.showShortToast(ClientAddActivity.this,"请输入客户姓名");return;}
        if (StringUtils.isEmpty(phoneNoV)) {ToastUtil.showShortToast(ClientAddActivity.this,"请输入客户电话号");return;}
        if (StringUtils.isEmpty(addressV)) {ToastUtil.showShortToast(ClientAddActivity.this,"请输入客户地址");return;}
        if (StringUtils.isEmpty(idcardNoV)) {ToastUtil.showShortToast(ClientAddActivity.this,"请输入客户身份证号");return;}
        //显示保存进度条
        dialog = new MyProgressDialog(ClientAddActivity.this,"正在保存"+custName+"信息...");
        CustVO cust = new CustVO();
        //客户信息设置
        ClientItem clientItem =  new ClientItem();
        clientItem.setRealName(custName);
        clientItem.setTelNo(phoneNoV);
        clientItem.setAddress(addressV);
        clientItem.setCreditNo(idcardNoV);
        clientItem.setRemark(remarkV);
        cust.setCustInfo(clientItem);
        //车辆信息设置
        if (cars != null && cars.size() > 0) { cust.setCars(cars); }
        // 参数设置
        cust.setOperate("1");
        cust.setSaleTelNo(saleTelNo);
        //封装为请求参数
        RequestMsg msg = new RequestMsg(ClientAddActivity.this);
        msg.setData(cust);
        String json = new Gson().toJson(msg);
        //创建请求
        RequestParams params = HttpClientUtil.getHttpRequestParam("http://203.0.113.10:10087/survey-pic/sales/claimDataController.do?method=esData&esType=custService",json);
        Log.i("客户信息保存参数为:","-------------------------------------------");
        // 发送请求
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }
            @Override
            public void onSuccess(String result) {
                Log.i("客户信息保存返回参数为:","--------------------------------------------\n" + result);
                ClientSaveResponseVO responseVO = new Gson().fromJson(result,ClientSaveResponseVO.class);
                if (responseVO.getSuccess()) {
                    ToastUtil.showShortToast(ClientAddActivity.this,responseVO.getMsg());
                    // The screen closes only on success. On refusal the form stays filled so the
                    // user can correct it and try again.
                    finish();
                }else {
                    ToastUtil.showShortToast(ClientAddActivity.this,responseVO.getMsg());
                }

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("客户信息保存错误:","--------------------------------------------\n" + ex.getMessage()+"\n"+ex.getCause());
                ToastUtil.showShortToast(ClientAddActivity.this,ex.getLocalizedMessage());

            }
            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("客户信息保存取消:","--------------------------------------------\n" + cex.getMessage()+"\n"+cex.getCause());
            }
            @Override
            public void onFinished() {
                // xUtils calls this after success, error or cancel, so the saving dialog is closed
                // in each of those cases.
                dialog.stopDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 1, 2 and 3 come from the car page and are checked whatever the request code
        // was. They do not clash with RESULT_OK (-1) or RESULT_CANCELED (0).
        if (resultCode == 1) {
            //车辆信息添加变更页面
            ClientCarItem car = (ClientCarItem) data.getSerializableExtra("car");
            // If no car came back the list stays unchanged, but the success toast below still
            // shows.
            if (car != null) {
                cars.add(car);
                carAdapter.notifyDataSetChanged();
                // ListUtils is given car_list after each added car; the update branch below only
                // notifies the adapter.
                ListUtils.setListViewHeightBasedOnChildren(car_list);
            }
            ToastUtil.showShortToast(this,"车辆信息添加成功");
        } else if (resultCode == 2) {
            ClientCarItem car = (ClientCarItem) data.getSerializableExtra("car");
            // position indexes cars, and -1 (extra absent) skips the copy, though the refresh and
            // toast still run. With position 0, the returned car's fields are copied onto the
            // first item in place, so the same object stays in the list.
            int position = data.getIntExtra("position",-1);
            if (position != -1) {
                cars.get(position).setCreditNo(car.getCreditNo());
                cars.get(position).setLicenseNo(car.getLicenseNo());
                cars.get(position).setVinNo(car.getVinNo());
                cars.get(position).setEngineNo(car.getEngineNo());
                cars.get(position).setRegisterDate(car.getRegisterDate());
                cars.get(position).setChgOwnerFlag(car.getChgOwnerFlag());
                cars.get(position).setChgOwnerDate(car.getChgOwnerDate());
                cars.get(position).setModel(car.getModel());
                cars.get(position).setIndustryModelName(car.getModel());
            }
            //更新列表
            carAdapter.notifyDataSetChanged();
            ToastUtil.showShortToast(this,"车辆信息更新成功");
        }else if (resultCode == 3) {
            ToastUtil.showShortToast(this,"车辆信息更新失败");
        }
        //ORC
        if (requestCodes.contains(requestCode) && data != null) {
            OcrVO ocrVO = (OcrVO) data.getExtras().get("orcData");
            if (ocrVO != null) {
                List<ValueForKey> values = ocrVO.getList();
                if(values !=null && values.size()>0){
                    // Flattens the OCR key/value pairs into a map. If a key appears twice, the
                    // later value wins: the pairs (nsName, A) then (nsName, B) leave B.
                    Map<String,String> maps = new HashMap<>();
                    for (int i = 0; i < values.size(); i++) {
                        maps.put(values.get(i).getKey(),values.get(i).getValue());
                    }
                    String result = new Gson().toJson(maps);
                    // The JSON is only logged; the fields below are filled from the map itself.
                    Log.e("result","-------------------------->\n"+result);
                    //OCR文字
                    client_name.setText(maps.get("nsName"));
                    address.setText(maps.get("nsAddress"));
                    idcardNo.setText(maps.get("nsIDNum"));
                }
            }
        }
    }
}
