/*
 * Shows one customer's record, loads it from the server by the id passed in the launching intent,
 * and lets the user edit it, save or delete it, and add cars to it. onCreate runs initView to
 * build the form, then initDate to read the id and the salesperson's phone number and bind the car
 * and policy adapters, then getCustInfo to fetch the record and fill the form. The cars list is
 * shared: it backs the car adapter, grows when a child activity returns a car, and is sent in full
 * with every save and delete. saveCust and custDelete send the same validated payload and differ
 * only in the operate code.
 */
package com.lanlarel.huangHeSurvey.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.adapter.ClientCarAdapter;
import com.lanlarel.huangHeSurvey.adapter.ClientPlyAdapter;
import com.lanlarel.huangHeSurvey.util.HttpClientUtil;
import com.lanlarel.huangHeSurvey.util.ListUtils;
import com.lanlarel.huangHeSurvey.util.SharePreferenceUtil;
import com.lanlarel.huangHeSurvey.util.ToastUtil;
import com.lanlarel.huangHeSurvey.view.component.HeadViewHelp;
import com.lanlarel.huangHeSurvey.view.component.MyProgressDialog;
import com.lanlarel.huangHeSurvey.vo.entity.ClientCarItem;
import com.lanlarel.huangHeSurvey.vo.entity.ClientItem;
import com.lanlarel.huangHeSurvey.vo.entity.ClientPlyItem;
import com.lanlarel.huangHeSurvey.vo.entity.CustVO;
import com.lanlarel.huangHeSurvey.vo.request.ClientInfoRequestVO;
import com.lanlarel.huangHeSurvey.vo.request.RequestMsg;
import com.lanlarel.huangHeSurvey.vo.response.ClientInfoResponseVO;
import com.lanlarel.huangHeSurvey.vo.response.ClientSaveResponseVO;
import com.lanlarel.utils.CommonUtils;
import com.lanlarel.utils.KeyboardDialog;
import com.lanlarel.utils.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Desc 客户信息
 */

public class ClientInfoActivity extends Activity{
    /**
     * Injected by x.view().inject in onCreate. The whole form is added to it as a header view, so
     * the list itself holds no rows.
     */
    @ViewInject(R.id.client_info_content)
    private XListView content;

    /**
     * Inflated in initView with no parent, then attached as the header of content.
     */
    private LinearLayout client_content;
    private EditText client_name;
    private TextView phoneNo;
    private EditText address;
    private TextView idcardNo;
    private EditText remark;
    private ImageView car_add;
    private ListView car_list;
    private ListView ply_list;
    private Button delete;
    private ClientCarAdapter carAdapter;
    private ClientPlyAdapter plyAdapter;
    private HeadViewHelp headViewHelp;
    /**
     * Backs carAdapter and is changed in place by getCustInfo and onActivityResult, each followed
     * by notifyDataSetChanged. Save and delete attach it to the request when it is not empty.
     */
    private List<ClientCarItem> cars = new ArrayList<>();
    /**
     * Filled with the policyList of every car returned by getCustInfo, in car order.
     */
    private List<ClientPlyItem> plys = new ArrayList<>();

    /**
     * Read from the "clientId" intent extra. It is the id for the detail request and for the
     * ClientItem sent on save and delete.
     */
    private String clientId;
    /**
     * Read from the user preferences key "telNo", defaulting to an empty string. It is sent as the
     * sale phone number on save and delete.
     */
    private String saleTelNo;
    /**
     * Each request replaces this field. Each callback's onFinished stops whichever dialog the
     * field holds at that moment.
     */
    private MyProgressDialog dialog;
    /**
     * Also passed to ClientCarAdapter as its third argument.
     */
    private String TAG = "ClientInfoActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_info_activity);
        x.view().inject(this);

        // The order matters. initDate binds adapters to car_list and ply_list, which initView
        // looks up, and getCustInfo's callback writes into the fields and adapters that both set
        // up.
        initView();
        initDate();
        getCustInfo();
    }

    private void initView(){
        headViewHelp = new HeadViewHelp(this)
                .setTitleText("客户信息")
                .setLeft(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setRightVisible(View.VISIBLE)
                .setRight("保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveCust();
                    }
                });
        client_content = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.client_info_content,null);
        client_name = (EditText) client_content.findViewById(R.id.client_info_name);
        phoneNo = (TextView) client_content.findViewById(R.id.client_info_phoneno);
        address = (EditText) client_content.findViewById(R.id.client_info_address);
        idcardNo = (TextView) client_content.findViewById(R.id.client_info_idcard);
        remark = (EditText) client_content.findViewById(R.id.client_info_reward);
        car_add = (ImageView) client_content.findViewById(R.id.client_info_car_add);
        car_list = (ListView) client_content.findViewById(R.id.client_info_car_list);
        ply_list = (ListView) client_content.findViewById(R.id.client_info_ply_list);
        delete = (Button) client_content.findViewById(R.id.client_info_delete);

        phoneNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone and ID fields are TextViews, so their values are entered only through
                // this keyboard dialog. Phone entry is limited to digits.
                CommonUtils.showKeyboardDialog(ClientInfoActivity.this,phoneNo,"手机号:", KeyboardDialog.INPUT_TYPE.NUMBER_ONLY);
            }
        });

        idcardNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showKeyboardDialog(ClientInfoActivity.this,idcardNo,"身份证号:", KeyboardDialog.INPUT_TYPE.IDNUMBER);
            }
        });

        // A car can be added only once the ID number is filled. ClientCarAddActivity is opened
        // with "add"=true and request code 1, and its result comes back through onActivityResult.
        car_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(idcardNo.getText().toString())){
                    Intent intent = new Intent(ClientInfoActivity.this,ClientCarAddActivity.class);
                    intent.putExtra("add",true);
                    startActivityForResult(intent,1);
                }else {
                    ToastUtil.showShortToast(ClientInfoActivity.this,"请先完成身份证号填写");
                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                custDelete();
            }
        });

        // Pull-to-refresh and load-more are off because this list only carries the form header.
        // The header is added before setAdapter(null) so that the list shows only the form.
        content.setPullLoadEnable(false);
        content.setPullRefreshEnable(false);
        content.addHeaderView(client_content);
        content.setAdapter(null);
    }

    private void initDate(){
        clientId = getIntent().getStringExtra("clientId");
        saleTelNo = SharePreferenceUtil.getUserPreference(this).getString("telNo","");
        carAdapter = new ClientCarAdapter(ClientInfoActivity.this,cars,TAG);
        car_list.setAdapter(carAdapter);
        // This height call is repeated after each change to cars or plys in this class, so the
        // nested lists stay in step with their data.
        ListUtils.setListViewHeightBasedOnChildren(car_list);
        plyAdapter = new ClientPlyAdapter(ClientInfoActivity.this,plys);
        ply_list.setAdapter(plyAdapter);
        ListUtils.setListViewHeightBasedOnChildren(ply_list);
    }

    /**
     * The fields are checked in the order name, phone, address, ID. The first empty one gets a
     * toast and nothing is sent; the remark may be empty. If all four are filled, a CustVO is
     * built with clientId, the field values and the sale phone number.
     */
    private void saveCust(){
        String custName = client_name.getText().toString();
        String phoneNoV = phoneNo.getText().toString();
        String addressV = address.getText().toString();
        String idcardNoV = idcardNo.getText().toString();
        String remarkV = remark.getText().toString();
        if (StringUtils.isEmpty(custName)){
            ToastUtil.showShortToast(ClientInfoActivity.this,"请输入客户姓名");
        }else if (StringUtils.isEmpty(phoneNoV)){
            ToastUtil.showShortToast(ClientInfoActivity.this,"请输入客户电话号");
        }else if (StringUtils.isEmpty(addressV)){
            ToastUtil.showShortToast(ClientInfoActivity.this,"请输入客户地址");
        }else if (StringUtils.isEmpty(idcardNoV)){
            ToastUtil.showShortToast(ClientInfoActivity.this,"请输入客户身份证号");
        }else {
            dialog = new MyProgressDialog(ClientInfoActivity.this,"正在保存"+custName+"信息...");
            CustVO cust = new CustVO();
            ClientItem clientItem = new ClientItem();
            clientItem.setId(clientId);
            clientItem.setRealName(custName);
            clientItem.setTelNo(phoneNoV);
            clientItem.setAddress(addressV);
            clientItem.setCreditNo(idcardNoV);
            clientItem.setRemark(remarkV);
            cust.setCustInfo(clientItem);
            // With no cars the cars field of CustVO is left unset.
            if (cars != null && cars.size() > 0){
                cust.setCars(cars);
            }
            // operate "2": save
            cust.setOperate("2");
            cust.setSaleTelNo(saleTelNo);
            RequestMsg msg = new RequestMsg(ClientInfoActivity.this);
            msg.setData(cust);
            // The whole RequestMsg wrapper, with the CustVO as its data, is serialized and posted
            // to the custService endpoint.
            String json = new Gson().toJson(msg);
            RequestParams params = HttpClientUtil.getHttpRequestParam("http://203.0.113.10:10087/estar-pic-yr/sales/claimDataController.do?method=esData&esType=custService",json);
            Log.i("客户信息保存参数为:","-------------------------------------------");
            // onCache returns false, so the xUtils cached result is not used and the request
            // always goes to the network.
            x.http().post(params, new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String result) {
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    Log.i("客户信息保存返回参数为:","--------------------------------------------\n"+result);
                    ClientSaveResponseVO responseVO = new Gson().fromJson(result,ClientSaveResponseVO.class);
                    // On success the server message is shown and the screen closes. On failure the
                    // message is shown and the user stays on the form to retry.
                    if (responseVO.getSuccess()){
                        ToastUtil.showShortToast(ClientInfoActivity.this,responseVO.getMsg());
                        finish();
                    }else {
                        ToastUtil.showShortToast(ClientInfoActivity.this,responseVO.getMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("客户信息保存错误:","--------------------------------------------\n"+ex.getMessage()+"\n"+ex.getCause());
                    ToastUtil.showShortToast(ClientInfoActivity.this,ex.getLocalizedMessage());
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Log.i("客户信息保存取消:","--------------------------------------------\n"+cex.getMessage()+"\n"+cex.getCause());
                }

                @Override
                public void onFinished() {
                    // onFinished runs after success, error or cancel, so the progress dialog is
                    // stopped on every path.
                    dialog.stopDialog();
                }
            });
        }
    }

    /**
     * Sends the same full customer payload as saveCust, with the same four required fields, but
     * with operate "3". A record therefore cannot be deleted until name, phone, address and ID are
     * all non-empty on the form.
     */
    private void custDelete(){
        String custName = client_name.getText().toString();
        String phoneNoV = phoneNo.getText().toString();
        String addressV = address.getText().toString();
        String idcardNoV = idcardNo.getText().toString();
        String remarkV = remark.getText().toString();
        if (StringUtils.isEmpty(custName)){
            ToastUtil.showShortToast(ClientInfoActivity.this,"请输入客户姓名");
        }else if (StringUtils.isEmpty(phoneNoV)){
            ToastUtil.showShortToast(ClientInfoActivity.this,"请输入客户电话号");
        }else if (StringUtils.isEmpty(addressV)){
            ToastUtil.showShortToast(ClientInfoActivity.this,"请输入客户地址");
        }else if (StringUtils.isEmpty(idcardNoV)){
            ToastUtil.showShortToast(ClientInfoActivity.this,"请输入客户身份证号");
        }else {
            dialog = new MyProgressDialog(ClientInfoActivity.this,"正在删除"+custName+"信息...");
            CustVO cust = new CustVO();
            ClientItem clientItem = new ClientItem();
            clientItem.setId(clientId);
            clientItem.setRealName(custName);
            clientItem.setTelNo(phoneNoV);
            clientItem.setAddress(addressV);
            clientItem.setCreditNo(idcardNoV);
            clientItem.setRemark(remarkV);
            cust.setCustInfo(clientItem);
            // Cars are attached only when the list is not empty, as in saveCust.
            if (cars != null && cars.size() > 0){
                cust.setCars(cars);
            }
            // operate "3": delete
            cust.setOperate("3");
            cust.setSaleTelNo(saleTelNo);
            RequestMsg msg = new RequestMsg(ClientInfoActivity.this);
            msg.setData(cust);
            String json = new Gson().toJson(msg);
            RequestParams params = HttpClientUtil.getHttpRequestParam("http://203.0.113.10:10087/estar-pic-yr/sales/claimDataController.do?method=esData&esType=custService",json);
            Log.i("客户删除参数为:","-------------------------------------------\n"+json);
            x.http().post(params, new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String result) {
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    Log.i("客户删除返回参数为:","--------------------------------------------\n"+result);
                    ClientSaveResponseVO responseVO = new Gson().fromJson(result,ClientSaveResponseVO.class);
                    if (responseVO.getSuccess()){
                        ToastUtil.showShortToast(ClientInfoActivity.this,responseVO.getMsg());
                        // A successful delete closes the screen. A failure keeps it open with the
                        // server message shown.
                        finish();
                    }else {
                        ToastUtil.showShortToast(ClientInfoActivity.this,responseVO.getMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("客户删除错误:","--------------------------------------------\n"+ex.getMessage()+"\n"+ex.getCause());
                    ToastUtil.showShortToast(ClientInfoActivity.this,ex.getLocalizedMessage());
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Log.i("客户删除取消:","--------------------------------------------\n"+cex.getMessage()+"\n"+cex.getCause());
                }

                @Override
                public void onFinished() {
                    dialog.stopDialog();
                }
            });
        }
    }

    /**
     * Sends only the client id to the custDetailSearch endpoint. On success it fills the five
     * fields and rebuilds cars and plys from the returned CustVO.
     */
    private void getCustInfo(){
        dialog = new MyProgressDialog(ClientInfoActivity.this,"获取客户信息...");
        ClientInfoRequestVO requestVO = new ClientInfoRequestVO();
        requestVO.setId(clientId);
        RequestMsg msg = new RequestMsg(ClientInfoActivity.this);
        msg.setData(requestVO);
        String json = new Gson().toJson(msg);
        RequestParams params = HttpClientUtil.getHttpRequestParam("http://203.0.113.10:10087/estar-pic-yr/sales/claimDataController.do?method=esData&esType=custDetailSearch",json);
        Log.i("客户信息请求参数为:","-------------------------------------------\n"+json);
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.i("客户信息返回参数为:","--------------------------------------------\n"+result);
                ClientInfoResponseVO responseVO = new Gson().fromJson(result,ClientInfoResponseVO.class);
                // On failure only the server message is shown, and the form keeps its current
                // contents.
                if (responseVO.getSuccess()){
                    CustVO cust = responseVO.getObj();
                    ClientItem client = cust.getCustInfo();
                    client_name.setText(client.getRealName());
                    phoneNo.setText(client.getTelNo());
                    address.setText(client.getAddress());
                    idcardNo.setText(client.getCreditNo());
                    remark.setText(client.getRemark());

                    // Clearing before addAll means a repeated load replaces the list rather than
                    // appending duplicates. With a null car list from the server, cars ends up
                    // empty.
                    cars.clear();
                    if (cust.getCars() != null){
                        cars.addAll(cust.getCars());
                    }
                    carAdapter.notifyDataSetChanged();
                    ListUtils.setListViewHeightBasedOnChildren(car_list);

                    // Policies are rebuilt only when at least one car comes back. For example, two
                    // cars with one and two policies give plys three entries in car order. With no
                    // cars, plys keeps whatever it held before, which is nothing on the first
                    // load.
                    if (cust.getCars() != null && cust.getCars().size() > 0){
                        plys.clear();
                        for (ClientCarItem car : cust.getCars()){
                            plys.addAll(car.getPolicyList());
                        }
                        plyAdapter.notifyDataSetChanged();
                        ListUtils.setListViewHeightBasedOnChildren(ply_list);
                    }
                }else {
                    ToastUtil.showShortToast(ClientInfoActivity.this,responseVO.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("客户信息请求错误:","--------------------------------------------\n"+ex.getMessage()+"\n"+ex.getCause());
                ToastUtil.showShortToast(ClientInfoActivity.this,ex.getLocalizedMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("客户信息请求取消:","--------------------------------------------\n"+cex.getMessage()+"\n"+cex.getCause());
            }

            @Override
            public void onFinished() {
                dialog.stopDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch is chosen only by resultCode; requestCode is not checked. Code 1 means a car
        // was added, 2 means a car was updated, and 3 means an update failed.
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode: 1 = car added, 2 = car updated, 3 = update failed
        if (resultCode == 1){
            // A returned car is appended and the list height is recalculated. The success toast
            // shows whether or not a car came back.
            ClientCarItem car = (ClientCarItem)data.getSerializableExtra("car");
            if (car != null){
                cars.add(car);
                carAdapter.notifyDataSetChanged();
                ListUtils.setListViewHeightBasedOnChildren(car_list);
            }
            ToastUtil.showShortToast(ClientInfoActivity.this,"车辆信息添加成功");
        }else if (resultCode == 2){
            ClientCarItem car = (ClientCarItem)data.getSerializableExtra("car");
            // A position of -1, the default when the extra is absent, leaves the list untouched.
            // Otherwise the returned fields are copied onto the existing item at that index, so
            // the item object in cars stays the same.
            int position = data.getIntExtra("position",-1);
            if (position != -1){
                cars.get(position).setCreditNo(car.getCreditNo());
                cars.get(position).setLicenseNo(car.getLicenseNo());
                cars.get(position).setVinNo(car.getVinNo());
                cars.get(position).setEngineNo(car.getEngineNo());
                cars.get(position).setRegisterDate(car.getRegisterDate());
                cars.get(position).setChgOwnerFlag(car.getChgOwnerFlag());
                cars.get(position).setChgOwnerDate(car.getChgOwnerDate());
                cars.get(position).setModel(car.getModel());
                // industryModelName is set from the returned car's model, the same value as
                // setModel.
                cars.get(position).setIndustryModelName(car.getModel());
            }
            // The item count does not change here, so only the adapter is notified and the list
            // height is not recalculated.
            carAdapter.notifyDataSetChanged();
            ToastUtil.showShortToast(ClientInfoActivity.this,"车辆信息更新成功");
        }else if (resultCode == 3){
            // For code 3 only a toast is shown, and cars is left as it was.
            ToastUtil.showShortToast(ClientInfoActivity.this,"车辆信息更新失败");
        }
    }
}
