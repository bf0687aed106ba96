/*
 * Form screen for one client vehicle. Views are bound by xUtils injection. initView wires the
 * keyboard dialogs, the date pickers and the transfer radio pair, and iniData fills the form from
 * a ClientCarItem in the Intent. saveCar checks the required fields and builds a new
 * ClientCarItem. It returns the car with result code 1 for an add, or with code 2 plus the list
 * position for an edit. isRe follows the selected radio button and decides whether a transfer date
 * is saved.
 */
package com.lanlarel.huangHeSurvey.view.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.util.ToastUtil;
import com.lanlarel.huangHeSurvey.view.component.HeadViewHelp;
import com.lanlarel.huangHeSurvey.vo.entity.ClientCarItem;
import com.lanlarel.utils.CommonUtils;
import com.lanlarel.utils.KeyboardDialog;
import com.lanlarel.utils.StringUtils;

import java.util.Calendar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CarEditActivity extends Activity {
    @ViewInject(R.id.car_add_carno)
    private TextView carNo;
    @ViewInject(R.id.car_add_frameno)
    private TextView frameNo;
    @ViewInject(R.id.car_add_engineno)
    private EditText engineNo;
    @ViewInject(R.id.car_add_re)
    private RadioGroup re;

    // 转移
    @ViewInject(R.id.car_add_reyes)
    private RadioButton reYes;

    // 不转移
    @ViewInject(R.id.car_add_reno)
    private RadioButton reNo;
    @ViewInject(R.id.car_add_retime_layout)
    private LinearLayout retimeLayout;
    @ViewInject(R.id.car_add_retime)
    private TextView retime;
    @ViewInject(R.id.car_add_model)
    private EditText model;
    @ViewInject(R.id.car_add_signtime)
    private TextView signTime;
    private HeadViewHelp headViewHelp;
    /**
     * Changed only by the two radio listeners. saveCar reads it to choose flag "0" with a date or
     * flag "1" with none.
     */
    private boolean isRe = false;
    /**
     * Created once with the activity, so the default dates and each picker's start date are that
     * moment, not the time of the click.
     */
    private final Calendar ca = Calendar.getInstance();
    private boolean isAdd = false;
    private int position;
    private ClientCarItem car;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_car_add_activity);
        // Must run after setContentView and before initView, because the @ViewInject fields stay
        // null until then and initView uses them at once.
        x.view().inject(this);
        initView();
        // Runs after initView, so the Intent's values overwrite the default dates and the default
        // radio choice.
        iniData();
    }

    private void initView() {
        headViewHelp = new HeadViewHelp(this).setTitleText("车辆信息").setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CarEditActivity.this.finish();
            }
        });

        carNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.showKeyboardDialog(CarEditActivity.this, carNo, "车牌号:", KeyboardDialog.INPUT_TYPE.CARNO);
            }
        });

        frameNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.showKeyboardDialog(CarEditActivity.this, frameNo, "车架号:", KeyboardDialog.INPUT_TYPE.RACKNO);
            }
        });

        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH);
        int mDay = ca.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based, hence the +1. Month index 2 with day 5 shows as "-3-5",
        // with no zero padding.
        signTime.setText(mYear + "-" + (mMonth + 1) + "-" + mDay);
        retime.setText(mYear + "-" + (mMonth + 1) + "-" + mDay);
        // This click happens before the listeners are attached, so isRe keeps its false default
        // and the row is hidden on the next line.
        reNo.performClick();
        retimeLayout.setVisibility(View.GONE);
        // Only the newly checked button acts. The unchecked event is ignored because the other
        // button's listener handles the same change.
        reYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    retimeLayout.setVisibility(View.VISIBLE);
                    isRe = true;
                }
            }
        });
        reNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    retimeLayout.setVisibility(View.GONE);
                    isRe = false;
                }
            }
        });
        signTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int mYear = ca.get(Calendar.YEAR);
                int mMonth = ca.get(Calendar.MONTH);
                int mDay = ca.get(Calendar.DAY_OF_MONTH);

                // The picker opens on the date held in ca, not on the date shown in signTime.
                new DatePickerDialog(CarEditActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        signTime.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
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
                new DatePickerDialog(CarEditActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        retime.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, mYear, mMonth, mDay).show();
            }
        });

    }

    private void iniData() {
        // A missing extra gives false, so the form treats itself as an edit and later returns code
        // 2. position defaults to -1.
        isAdd = getIntent().getBooleanExtra("add", false);
        position = getIntent().getIntExtra("position", -1);
        car = (ClientCarItem) getIntent().getSerializableExtra("carItem");
        if (car != null) {
            carNo.setText(car.getLicenseNo());
            frameNo.setText(car.getVinNo());
            engineNo.setText(car.getEngineNo());
            model.setText(car.getIndustryModelName());
            signTime.setText(car.getRegisterDate());
            // Flag "0" selects reYes and any other value selects reNo. The listeners are attached
            // by now, so isRe and the row's visibility follow the choice. A null flag throws
            // NullPointerException.
            if (car.getChgOwnerFlag().equals("0")) {
                reYes.performClick();
            } else {
                reNo.performClick();
            }
            // Set after the radio click, so the stored date replaces the default even when the row
            // is hidden.
            retime.setText(car.getChgOwnerDate());
        }
    }

    private void saveCar() {
        String carNoV = carNo.getText().toString();
        String frameNoV = frameNo.getText().toString();
        String engineNoV = engineNo.getText().toString();
        String modelV = model.getText().toString();
        String signTimeV = signTime.getText().toString();
        String reTimeV = retime.getText().toString();

        // Checks run in field order and stop at the first empty field, with one toast. The
        // transfer date is not checked because it always holds either the default or a picked
        // value.
        if (StringUtils.isEmpty(carNoV)) {
            ToastUtil.showShortToast(CarEditActivity.this, "请填写车牌号");
        } else if (StringUtils.isEmpty(frameNoV)) {
            ToastUtil.showShortToast(CarEditActivity.this, "请填写车架号");
        } else if (StringUtils.isEmpty(engineNoV)) {
            ToastUtil.showShortToast(CarEditActivity.this, "请填写发动机号");
        } else if (StringUtils.isEmpty(modelV)) {
            ToastUtil.showShortToast(CarEditActivity.this, "请填写车辆型号");
        } else if (StringUtils.isEmpty(signTimeV)) {
            ToastUtil.showShortToast(CarEditActivity.this, "请填写登记日期");
        } else {
            // A new object is built, so fields of the passed-in car that the form does not show
            // are not kept. The factory name and the model code get fixed values.
            ClientCarItem car = new ClientCarItem();
            car.setLicenseNo(carNoV);
            car.setVinNo(frameNoV);
            car.setEngineNo(engineNoV);
            car.setIndustryModelName(modelV);
            car.setModel(modelV);
            car.setFactoryName("上汽通用");
            car.setIndustryModelCode("111111");
            car.setRegisterDate(signTimeV);
            if (isRe) {
                car.setChgOwnerFlag("0");
                car.setChgOwnerDate(reTimeV);
            } else {
                car.setChgOwnerFlag("1");
                // Clearing the date keeps a transfer date from being saved when no transfer is
                // chosen.
                car.setChgOwnerDate(null);
            }
            if (isAdd) {
                Intent intent = new Intent();
                intent.putExtra("car",car);
                // Code 1 marks an added car. The car goes back as the "car" extra.
                setResult(1, intent);
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("car",car);
                intent.putExtra("position",position);
                // Code 2 marks an edit and sends position back so the caller can find the entry.
                // position is -1 if none was passed.
                setResult(2, intent);
                finish();
            }
        }
    }

}
