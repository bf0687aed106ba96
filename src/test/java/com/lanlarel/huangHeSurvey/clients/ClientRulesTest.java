/*
 * Checks the rules the client screens enforce, without running a whole job: the order of form
 * validation, the car form's result codes and transfer fields, the status text for each code, the
 * keyboard dialogs' input limits, and how backend refusals are shown. It uses ClientJobsTest's
 * static helpers, so tapping, typing and passing results behave the same way. Each test restarts
 * the Backend and signs in. The add screens are built directly rather than opened from the clients
 * tab.
 */
package com.lanlarel.huangHeSurvey.clients;

import static com.lanlarel.huangHeSurvey.clients.ClientJobsTest.click;
import static com.lanlarel.huangHeSurvey.clients.ClientJobsTest.fillCar;
import static com.lanlarel.huangHeSurvey.clients.ClientJobsTest.fillOcr;
import static com.lanlarel.huangHeSurvey.clients.ClientJobsTest.openForResult;
import static com.lanlarel.huangHeSurvey.clients.ClientJobsTest.returnResult;
import static com.lanlarel.huangHeSurvey.Backend.text;
import static com.lanlarel.huangHeSurvey.clients.ClientJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlarel.huangHeSurvey.Backend;
import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.adapter.ClientAdapter;
import com.lanlarel.huangHeSurvey.view.activity.ClientAddActivity;
import com.lanlarel.huangHeSurvey.view.activity.ClientCarAddActivity;
import com.lanlarel.huangHeSurvey.view.activity.ClientInfoActivity;
import com.lanlarel.huangHeSurvey.view.activity.MainActitivty;
import com.lanlarel.huangHeSurvey.vo.entity.ClientCarItem;
import com.lanlarel.huangHeSurvey.vo.entity.ClientItem;
import com.lanlarel.ocr.vl.NewVLOcrActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the client jobs rest on: the form checks and their order, status texts, input limits, refusals. */
@RunWith(RobolectricTestRunner.class)
public class ClientRulesTest {
    /**
     * Serves as context and as the parent for detail intents; the clients tab is not opened in
     * setup, so only the keyboard test selects it.
     */
    private Activity main;

    @Before
    public void signIn() throws Exception {
        Backend.restart();
        Backend.signIn("13800000001", "abc123");
        main = Robolectric.buildActivity(MainActitivty.class).setup().get();
    }

    @Test
    public void clientFormsCheckNamePhoneAddressIdInThatOrderAndSendNothingUntilAllAreFilled() throws Exception {
        // Built directly, because validation needs no loaded data.
        Activity add = Robolectric.buildActivity(ClientAddActivity.class).setup().get();
        View save = add.findViewById(R.id.head_right);
        // Each save with one more field filled moves the error toast to the next field: name,
        // phone, address, ID.
        click(save);
        assertEquals("请输入客户姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.client_add_name)).setText("孙悟空");
        click(save);
        assertEquals("请输入客户电话号", ShadowToast.getTextOfLatestToast());
        type(add.findViewById(R.id.client_add_phoneno), "13700001111");
        click(save);
        assertEquals("请输入客户地址", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.client_add_address)).setText("花果山");
        click(save);
        assertEquals("请输入客户身份证号", ShadowToast.getTextOfLatestToast());
        // No progress dialog means no request was sent.
        assertFalse(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);   // nothing sent
        assertFalse(add.isFinishing());

        // the detail screen: save and delete check the same, in the same order; a car needs the ID first
        Activity info = info("C001");
        // Fields are blanked from last to first, so each tap reports the earliest blank field;
        // this shows that save and delete check in the same order.
        type(info.findViewById(R.id.client_info_idcard), "");
        // Adding a car is refused while the ID number is blank, with its own toast.
        click(info.findViewById(R.id.client_info_car_add));
        assertEquals("请先完成身份证号填写", ShadowToast.getTextOfLatestToast());
        click(info.findViewById(R.id.head_right));
        assertEquals("请输入客户身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.client_info_address)).setText("");
        click(info.findViewById(R.id.client_info_delete));
        assertEquals("请输入客户地址", ShadowToast.getTextOfLatestToast());
        type(info.findViewById(R.id.client_info_phoneno), "");
        click(info.findViewById(R.id.head_right));
        assertEquals("请输入客户电话号", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.client_info_name)).setText("");
        click(info.findViewById(R.id.client_info_delete));
        assertEquals("请输入客户姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
    }

    @Test
    public void carFormChecksItsFieldsInOrderAndReturnsTheTransferOnlyWhenChosen() throws Exception {
        Activity add = Robolectric.buildActivity(ClientAddActivity.class).setup().get();
        click(add.findViewById(R.id.client_add_car_add));
        Activity car = openForResult(add, ClientCarAddActivity.class, 1);
        View submit = car.findViewById(R.id.car_add_submit);
        // A new car starts with the transfer row hidden.
        assertEquals(View.GONE, car.findViewById(R.id.car_add_retime_layout).getVisibility());
        String[] order = {"请填写车牌号", "请填写车架号", "请填写发动机号", "请填写车辆型号"};
        String[] fill = {"京A11111", "LSVAA4180E2000001", "E1", "宝来"};
        // Pass i fills the first i fields. At i = 0 everything is blank and the plate message
        // appears; at i = 3 plate, frame and engine are filled and the model message appears. The
        // model stays blank in every pass.
        for (int i = 0; i < order.length; i++) {
            fillCar(car, i > 0 ? fill[0] : "", i > 1 ? fill[1] : "", i > 2 ? fill[2] : "", "");
            click(submit);
            assertEquals(order[i], ShadowToast.getTextOfLatestToast());
        }
        // a scan without a registration date clears the default one, and the form then asks for it
        click(car.findViewById(R.id.car_add_ocr_input));
        // Here the first popup function starts the licence reader with request code 13.
        click(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_function1));
        Activity ocr = openForResult(car, NewVLOcrActivity.class, 13);
        // The last value is an empty registration date; it replaces the form's default, so the
        // submit below asks for the date.
        fillOcr(ocr, fill[0], fill[1], fill[2], fill[3], "");
        returnResult(ocr, car);
        click(submit);
        assertEquals("请填写登记日期", ShadowToast.getTextOfLatestToast());
        assertFalse(car.isFinishing());

        ((TextView) car.findViewById(R.id.car_add_signtime)).setText("2020-01-01");
        // reyes shows the transfer row and reno hides it again.
        click(car.findViewById(R.id.car_add_reyes));
        assertEquals(View.VISIBLE, car.findViewById(R.id.car_add_retime_layout).getVisibility());
        click(car.findViewById(R.id.car_add_reno));           // changed back: no transfer is returned
        assertEquals(View.GONE, car.findViewById(R.id.car_add_retime_layout).getVisibility());
        click(submit);
        // A new car comes back under result code 1; with transfer set to no, the flag is "1" and
        // no transfer date is sent.
        assertEquals(1, shadowOf(car).getResultCode());
        ClientCarItem back = (ClientCarItem) shadowOf(car).getResultIntent().getSerializableExtra("car");
        assertEquals("1", back.getChgOwnerFlag());
        assertNull(back.getChgOwnerDate());
        assertEquals("2020-01-01", back.getRegisterDate());

        // opened from a row: the edit comes back under result 2 with the row's position and the transfer
        returnResult(car, add);
        // The returned car is listed at row 0, and tapping it reopens the form for editing.
        click(ClientJobsTest.carRow(add, R.id.client_add_car_list, 0));
        car = openForResult(add, ClientCarAddActivity.class, 1);
        click(car.findViewById(R.id.car_add_reyes));
        click(car.findViewById(R.id.car_add_submit));
        // An edit comes back under result 2 together with the row position, so the caller can
        // replace that row; choosing transfer gives flag "0" and the date shown in the transfer
        // row.
        assertEquals(2, shadowOf(car).getResultCode());
        assertEquals(0, shadowOf(car).getResultIntent().getIntExtra("position", -1));
        back = (ClientCarItem) shadowOf(car).getResultIntent().getSerializableExtra("car");
        assertEquals("0", back.getChgOwnerFlag());
        assertEquals(text(car, R.id.car_add_retime), back.getChgOwnerDate());
    }

    @Test
    public void clientRowsShowTheStatusTextOfTheirCodeAndUnknownCodesShowTheLast() {
        // Codes 0 through 4, plus 9, which has no text of its own.
        String[] codes = {"0", "1", "2", "3", "4", "9"};
        List<ClientItem> items = new ArrayList<>();
        for (String code : codes)                               // as the search answer brings them
            items.add(new com.google.gson.Gson().fromJson("{\"custStatus\":\"" + code + "\"}", ClientItem.class));
        // The adapter is used without a list; getView with a null parent is enough to read the
        // state text.
        ClientAdapter adapter = new ClientAdapter(main, items);
        String[] shown = new String[codes.length];
        for (int i = 0; i < codes.length; i++)
            shown[i] = ((TextView) adapter.getView(i, null, null).findViewById(R.id.client_item_state)).getText().toString();
        // Code 9 falls through to the same text as code 4.
        org.junit.Assert.assertArrayEquals(new String[]{"失效", "续保", "生日", "待跟单", "待回访", "待回访"}, shown);
    }

    @Test
    public void keyboardDialogsKeepOnlyWhatTheirFieldTakes() throws Exception {
        // The search fields exist only once the clients tab is selected.
        main.findViewById(R.id.lay_three).performClick();
        Backend.waitUntil(() -> main.findViewById(R.id.client_search_phoneno) != null);
        View phone = main.findViewById(R.id.client_search_phoneno);
        // Keys past the eleventh digit are dropped.
        assertEquals("13800000001", type(phone, "138000000012"));   // 11 digits
        // Letters and the dash are dropped, so only the digits remain.
        assertEquals("138", type(phone, "1a3-8"));                 // digits only
        assertEquals("138", ((TextView) phone).getText().toString());
        // Opening the dialog and pressing cancel must leave the field's earlier text in place.
        click(phone);                                               // cancel keeps the field
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("139");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("138", ((TextView) phone).getText().toString());
        EditText name = main.findViewById(R.id.client_search_name);
        // The name filter applies to setText as well: spaces and punctuation are removed, while
        // letters, digits and Chinese characters stay.
        name.setText("张 伟!a1");                                   // the name keeps words and letters
        assertEquals("张伟a1", name.getText().toString());

        Activity add = Robolectric.buildActivity(ClientAddActivity.class).setup().get();
        View id = add.findViewById(R.id.client_add_idcard);
        // The ID takes 17 digits and then X; a lowercase x becomes X and the nineteenth key is
        // dropped.
        assertEquals("11010119900101123X", type(id, "11010119900101123x5"));  // 17 digits and X last
        // X is refused anywhere but the last place, so only the digits remain.
        assertEquals("11", type(id, "1X1"));

        click(add.findViewById(R.id.client_add_car_add));
        Activity car = openForResult(add, ClientCarAddActivity.class, 1);
        View plate = car.findViewById(R.id.car_add_carno);
        // Lowercase letters are raised to uppercase; after the leading province character seven
        // more fit, so the eighth key is dropped.
        assertEquals("京A123456", type(plate, "京a1234567"));     // province, then 7 letters/digits
        // Nothing is accepted unless the first key is a province character.
        assertEquals("", type(plate, "A12"));
        View frame = car.findViewById(R.id.car_add_frameno);
        // The dash is dropped, letters are raised to uppercase, and input stops at 17 characters.
        assertEquals("LSVAA4180E2000001", type(frame, "lsvaa-4180e20000019"));  // 17 letters/digits
    }

    @Test
    public void refusalsOfTheBackendAreShownAndTheScreenStays() throws Exception {
        // An unknown client id gets a refusal toast, and the screen keeps its fields empty.
        Activity gone = Robolectric.buildActivity(ClientInfoActivity.class,
                new Intent(main, ClientInfoActivity.class).putExtra("clientId", "C999")).setup().get();
        Backend.waitUntil(() -> "客户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(gone, R.id.client_info_name));

        // Both screens load the same client before either of them acts.
        Activity first = info("C005"), second = info("C005");    // deleted on one screen, saved on the other
        click(second.findViewById(R.id.client_info_delete));
        Backend.waitUntil(second::isFinishing);
        // Resetting toasts clears the delete toast, so the wait below ends only on the save's
        // answer.
        ShadowToast.reset();
        click(first.findViewById(R.id.head_right));
        Backend.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("客户不存在", ShadowToast.getTextOfLatestToast());
        // A refused save leaves the screen open with the user's edits.
        assertFalse(first.isFinishing());
    }

    private Activity info(String id) throws Exception {
        Activity info = Robolectric.buildActivity(ClientInfoActivity.class,
                new Intent(main, ClientInfoActivity.class).putExtra("clientId", id)).setup().get();
        // The wait ends once the details have filled the name field.
        Backend.waitUntil(() -> text(info, R.id.client_info_name).length() > 0);
        return info;
    }
}
