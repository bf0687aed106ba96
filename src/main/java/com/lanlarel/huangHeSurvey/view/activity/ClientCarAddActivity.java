/*
 * Collects a vehicle's plate, frame, engine, model, registration date and ownership-change
 * details, whether typed in, picked from dialogs or filled from an OCR screen, and returns them to
 * the caller as a ClientCarItem. onCreate injects the annotated views, then initView wires
 * listeners and default dates before iniData loads any passed-in car, so the radio listeners
 * already exist when iniData clicks a button. saveCar checks the fields and finishes with result
 * code 1 for a new car or 2 for an edit. onActivityResult copies recognised OCR values back into
 * the fields.
 */
package com.lanlarel.huangHeSurvey.view.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.util.ToastUtil;
import com.lanlarel.huangHeSurvey.view.component.MyPopupWindow;
import com.lanlarel.huangHeSurvey.vo.entity.ClientCarItem;
import com.lanlarel.ocr.common.ValueForKey;
import com.lanlarel.ocr.common.camera.OcrVO;
import com.lanlarel.ocr.vl.NewVLOcrActivity;
import com.lanlarel.utils.CommonUtils;
import com.lanlarel.utils.KeyboardDialog;
import com.lanlarel.utils.StringUtils;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 记录车辆信息Activity
 */
public class ClientCarAddActivity extends Activity {
    /**
     * Each annotated view field is filled by x.view().inject in onCreate and is null until that
     * call.
     */
    @ViewInject(R.id.car_add_carno)
    private TextView carNo;

    @ViewInject(R.id.car_add_frameno)
    private TextView frameNo;

    @ViewInject(R.id.car_add_engineno)
    private EditText engineNo;

    @ViewInject(R.id.car_add_model)
    private EditText model;

    @ViewInject(R.id.car_add_signtime)
    private TextView signTime;

    @ViewInject(R.id.car_add_retime)
    private TextView retime;

    @ViewInject(R.id.car_add_re)
    private RadioGroup re;

    @ViewInject(R.id.car_add_reno)
    private RadioButton reNo;

    @ViewInject(R.id.car_add_reyes)
    private RadioButton reYes;

    @ViewInject(R.id.car_add_retime_layout)
    private LinearLayout retimeLayout;

    @ViewInject(R.id.car_add_ocr_input)
    private ImageView input;

    @ViewInject(R.id.car_add_submit)
    private Button submit;

    /**
     * True while the yes radio is checked. Only the two radio listeners set it, and saveCar reads
     * it to choose the ownership-change flag and date.
     */
    private boolean isRe = false;

    /**
     * Captured once when the activity is created, so both date pickers open at that creation date
     * rather than at the date currently shown.
     */
    private final Calendar ca = Calendar.getInstance();

    /**
     * Read from the "add" extra. In saveCar it selects result code 1 (new car) instead of 2
     * (edited car).
     */
    private boolean isAdd = false;

    /**
     * Index of the edited entry, sent back unchanged with result code 2. It is -1 when the caller
     * passes no position.
     */
    private int position;

    /**
     * Car passed in for editing. When it is null the fields stay at their defaults and the OCR
     * button is shown.
     */
    private ClientCarItem car;

    private MyPopupWindow myPopupWindow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.client_car_add_activity);
        // Must run before initView and iniData, because both dereference the injected views.
        x.view().inject(this);

        initView();
        iniData();
    }


    /**
     * 初始化视图控件
     */
    private void initView() {
        carNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.showKeyboardDialog(ClientCarAddActivity.this,carNo, "车牌号:",
                        KeyboardDialog.INPUT_TYPE.CARNO);
            }
        });

        frameNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.showKeyboardDialog(ClientCarAddActivity.this,frameNo, "车架号:",
                        KeyboardDialog.INPUT_TYPE.RACKNO);
            }
        });

        // Calendar months are zero-based, so one is added and single digits are zero-padded. For
        // example, MONTH 2 and day 5 format as "-03-05".
        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH);
        int mDay = ca.get(Calendar.DAY_OF_MONTH);

        // 默认时间为当前时间
        signTime.setText(new StringBuilder().append(mYear).append("-")
                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                .append((mDay < 10) ? "0" + mDay : mDay));

        retime.setText(new StringBuilder().append(mYear).append("-")
                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                .append((mDay < 10) ? "0" + mDay : mDay));

        // 默认为否
        reNo.performClick();
        // The default click on reNo happens before any checked listener is attached, so isRe keeps
        // its initial false and the row is hidden here by hand.
        retimeLayout.setVisibility(View.GONE);

        // Each listener acts only when its button becomes checked. The other button's listener
        // handles the switch back, so the two together keep isRe and the row's visibility in step.
        reYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    retimeLayout.setVisibility(View.VISIBLE);
                    isRe =true;
                }
            }
        });

        reNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    retimeLayout.setVisibility(View.GONE);
                    isRe =false;
                }
            }
        });

        signTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int mYear = ca.get(Calendar.YEAR);
                int mMonth = ca.get(Calendar.MONTH);
                int mDay = ca.get(Calendar.DAY_OF_MONTH);
                // The picker starts at the creation date held in ca. The chosen date is written
                // back in the same zero-padded year-month-day form.
                new DatePickerDialog(ClientCarAddActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker dp, int year, int monthOfYear, int dayOfMonth) {
                        signTime.setText(new StringBuilder().append(year).append("-")
                                .append((monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)).append("-")
                                .append((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth));
                    }
                }, mYear, mMonth, mDay).show();
            }
        });

        retime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int mYear = ca.get(Calendar.YEAR);
                int mMonth = ca.get(Calendar.MONTH);
                int mDay = ca.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(ClientCarAddActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker dp, int year, int monthOfYear, int dayOfMonth) {
                        retime.setText(new StringBuilder().append(year).append("-")
                                .append((monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)).append("-")
                                .append((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth));
                    }
                }, mYear, mMonth, mDay).show();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCar();
            }
        });

        // Both popup options open NewVLOcrActivity with request code 13 and differ only in the
        // startMode extra. Each dismisses the popup after starting the screen.
        myPopupWindow = new MyPopupWindow(this);

        myPopupWindow.setFunction1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClientCarAddActivity.this, NewVLOcrActivity.class);
                intent.putExtra("startMode", 1);
                startActivityForResult(intent, 13);
                myPopupWindow.dissmiss();
            }
        });

        myPopupWindow.setFunction2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClientCarAddActivity.this, NewVLOcrActivity.class);
                intent.putExtra("startMode", 0);
                startActivityForResult(intent, 13);
                myPopupWindow.dissmiss();
            }
        });


    }

    /**
     * 初始化数据
     */
    private void iniData() {
        // Intent extras decide the mode: "add" and "position" shape the result in saveCar, and
        // "carItem" prefills the form.
        isAdd = getIntent().getBooleanExtra("add", false);
        position = getIntent().getIntExtra("position", -1);
        car = (ClientCarItem) getIntent().getSerializableExtra("carItem");
        if (car != null) {
            carNo.setText(car.getLicenseNo());
            frameNo.setText(car.getVinNo());
            engineNo.setText(car.getEngineNo());
            model.setText(car.getIndustryModelName());
            signTime.setText(car.getRegisterDate());
            // A stored flag of "0" means ownership changed. Clicking reYes now fires its listener,
            // which shows the retime row and sets isRe. Any other value selects reNo.
            if (car.getChgOwnerFlag().equals("0")) {
                reYes.performClick();
            } else {
                reNo.performClick();
            }
            retime.setText(car.getChgOwnerDate());
        }

        // OCR input is offered only for a new entry. An edited car keeps its prefilled values.
        if (car == null) {
            input.setVisibility(View.VISIBLE);
            input.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myPopupWindow.openPopupWindow();
                }
            });
        } else {
            input.setVisibility(View.GONE);
        }
    }

    /**
     * 校验车辆信息并作为结果返回
     */
    private void saveCar() {
        String carNoV = carNo.getText().toString();
        String frameNoV = frameNo.getText().toString();
        String engineNoV = engineNo.getText().toString();
        String modelV = model.getText().toString();
        String signTimeV = signTime.getText().toString();
        String reTimeV = retime.getText().toString();

        // Fields are checked in order and only the first empty one is reported, leaving the screen
        // open. The transfer date is not checked, because it defaults to a date.
        if (StringUtils.isEmpty(carNoV)) {
            ToastUtil.showShortToast(this, "请填写车牌号");
        } else if (StringUtils.isEmpty(frameNoV)) {
            ToastUtil.showShortToast(this, "请填写车架号");
        } else if (StringUtils.isEmpty(engineNoV)) {
            ToastUtil.showShortToast(this, "请填写发动机号");
        } else if (StringUtils.isEmpty(modelV)) {
            ToastUtil.showShortToast(this, "请填写车辆型号");
        } else if (StringUtils.isEmpty(signTimeV)) {
            ToastUtil.showShortToast(this, "请填写登记日期");
        } else {
            ClientCarItem car = new ClientCarItem();
            car.setLicenseNo(carNoV);
            car.setVinNo(frameNoV);
            car.setEngineNo(engineNoV);
            car.setIndustryModelName(modelV);

            // 厂商名称与型号代码为固定值
            car.setFactoryName("上汽通用");
            car.setIndustryModelCode("111111");
            car.setModel(modelV);

            car.setRegisterDate(signTimeV);
            // Flag "0" carries the transfer date. Flag "1" clears it, matching how iniData reads
            // the flag back.
            if (isRe) {
                car.setChgOwnerFlag("0");
                car.setChgOwnerDate(reTimeV);
            } else {
                car.setChgOwnerFlag("1");
                car.setChgOwnerDate(null);
            }
            // The caller tells the two outcomes apart by result code: 1 means append a new car,
            // and 2 means replace the entry at position.
            if (isAdd) {
                Intent intent = new Intent();
                intent.putExtra("car", car);
                setResult(1, intent);
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("car", car);
                intent.putExtra("position", position);
                setResult(2, intent);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent with extras is handled here, whatever the requestCode or resultCode.
        if (data!=null) {
            OcrVO ocrVO = (OcrVO) data.getExtras().get("orcData");
            if (ocrVO!=null){
                List<ValueForKey> values = ocrVO.getList();
                if (values!=null&&values.size()>0){

                    Map<String,String> maps=new HashMap<>();

                    // OCR results arrive as a list of key/value pairs. Copying them into a map
                    // lets a repeated key keep its last value and makes lookup by key simple.
                    for (int i = 0; i < values.size(); i++) {
                        maps.put(values.get(i).getKey(),values.get(i).getValue());
                    }

                    // The JSON form is only logged. The fields below take their values straight
                    // from the map, so a key the OCR did not return yields null for that field.
                    String result = new Gson().toJson(maps);
                    Log.e("result","-------------------------->\n"+result);
                    carNo.setText(maps.get("nsPlateNo"));
                    frameNo.setText(maps.get("nsVIN"));
                    engineNo.setText(maps.get("nsEngineNo"));
                    model.setText(maps.get("nsModel"));
                    signTime.setText(maps.get("nsRegisterDate"));
                }
            }
        }
    }
}
