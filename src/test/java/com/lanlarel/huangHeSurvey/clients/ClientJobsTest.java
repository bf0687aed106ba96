/*
 * Drives the clients tab, and the screens it opens, the way a user would, using Robolectric
 * against the Backend helper that each test restarts and signs into. Every test starts from the
 * signed-in main activity with the clients tab selected. It taps views through click, type and
 * pickDate, then waits with Backend.waitUntil until the answer shows up in a list, a field or a
 * toast. Robolectric does not start screens opened for a result on its own: openForResult builds
 * each one from the recorded intent and returnResult hands its result back, so those two calls are
 * always paired in that order. ClientRulesTest reuses the static helpers.
 */
package com.lanlarel.huangHeSurvey.clients;

import static com.lanlarel.huangHeSurvey.Backend.open;
import static com.lanlarel.huangHeSurvey.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanlarel.huangHeSurvey.Backend;
import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.view.activity.CarEditActivity;
import com.lanlarel.huangHeSurvey.view.activity.ClientAddActivity;
import com.lanlarel.huangHeSurvey.view.activity.ClientCarAddActivity;
import com.lanlarel.huangHeSurvey.view.activity.ClientInfoActivity;
import com.lanlarel.huangHeSurvey.view.activity.HistoryAccidentActivity;
import com.lanlarel.huangHeSurvey.view.activity.MainActitivty;
import com.lanlarel.huangHeSurvey.vo.entity.ClientCarItem;
import com.lanlarel.ocr.sid.NewSIDOcrActivity;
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

/** The clients tab and the screens it opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClientJobsTest {
    /**
     * The signed-in main screen, rebuilt before each test; search, rows and info all read their
     * views or context from it.
     */
    private Activity main;

    @Before
    public void signIn() throws Exception {
        // Restarting first gives each test the same starting data, so counts such as five rows per
        // page hold whatever an earlier test added or deleted.
        Backend.restart();
        Backend.signIn("13800000001", "abc123");
        main = Robolectric.buildActivity(MainActitivty.class).setup().get();
        // Selecting the third tab builds the client search view, and setup waits until its submit
        // button exists, because the tests look the search fields up by id and would get null
        // before that.
        main.findViewById(R.id.lay_three).performClick();
        Backend.waitUntil(() -> main.findViewById(R.id.client_search_submit) != null);
    }

    @Test
    public void searchPagesAndOpensClient() throws Exception {
        ListView list = main.findViewById(R.id.client_search_list);
        // With every filter empty the first search fills one page of five rows, so the sixth
        // matching client needs a second page.
        search();
        assertEquals(5, rows(list).size());
        // With the backend offline the load-more request fails, and the next tap must still ask
        // for page 2, which the next line proves by getting exactly the sixth client.
        Backend.offline(() -> click(footer(list)));            // load more fails: page 2 stays next
        click(footer(list));                                   // load more: the 6th client
        Backend.waitUntil(() -> rows(list).size() == 6);
        // After the last page the footer hides, so click would fail its visibility assertion on
        // any further load.
        assertEquals(View.GONE, footer(list).getVisibility());
        // Refreshing through the header drops the second page and shows page one again.
        click(header(list));                                   // refresh: back to page 1
        Backend.waitUntil(() -> rows(list).size() == 5);

        // Each filter is cleared before the next one is set, because the fields keep their text
        // between searches.
        type(main.findViewById(R.id.client_search_carno), "京C34567");
        search();
        assertEquals(List.of("王芳|待跟单"), rows(list));
        type(main.findViewById(R.id.client_search_carno), "");
        type(main.findViewById(R.id.client_search_phoneno), "13911110006");
        // The radio choice selects a status group; together with the phone filter only one client
        // matches.
        main.findViewById(R.id.client_search_radio_continue).performClick();
        search();
        assertEquals(List.of("赵磊|续保"), rows(list));
        type(main.findViewById(R.id.client_search_phoneno), "");
        main.findViewById(R.id.client_search_radio_remind).performClick();
        search();
        assertEquals(List.of("李娜|生日"), rows(list));
        ((EditText) main.findViewById(R.id.client_search_name)).setText("无此人");
        search();
        // search resets toasts beforehand, so this toast belongs to this search; the list is also
        // emptied instead of keeping the earlier row.
        assertEquals("查询结果为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(list).size());

        ((EditText) main.findViewById(R.id.client_search_name)).setText("李娜");
        search();
        // The tap goes to the row's inner layout, which starts the detail screen with the client's
        // id as the clientId extra.
        click(row(list, 0).findViewById(R.id.client_item_layout));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ClientInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("C002", open.getStringExtra("clientId"));
    }

    @Test
    public void addClientWithOcrAndCar() throws Exception {
        click(main.findViewById(R.id.client_search_add));
        Activity add = open(main, ClientAddActivity.class);
        // The OCR button opens a popup; its first function starts the ID-card reader with request
        // code 12.
        click(add.findViewById(R.id.client_add_baseinfo_ocr));
        click(popup().getContentView().findViewById(R.id.popup_function1));
        Activity ocr = openForResult(add, NewSIDOcrActivity.class, 12);
        // The values fill the reader's text fields in order: name, address, ID number.
        fillOcr(ocr, "孙悟空", "花果山水帘洞1号", "110101199001011234");
        returnResult(ocr, add);
        assertEquals("孙悟空", text(add, R.id.client_add_name));
        assertEquals("花果山水帘洞1号", text(add, R.id.client_add_address));
        assertEquals("110101199001011234", text(add, R.id.client_add_idcard));

        click(add.findViewById(R.id.client_add_car_add));
        // Adding a car opens the car form with request code 1.
        Activity car = openForResult(add, ClientCarAddActivity.class, 1);
        fillCar(car, "京Z10000", "LSVAA4180E2000000", "E100", "大众宝来");
        click(car.findViewById(R.id.car_add_submit));
        returnResult(car, add);
        assertEquals("车辆信息添加成功", ShadowToast.getTextOfLatestToast());
        // Tapping a listed car reopens the same form filled with that car, so the edit answers
        // with the update toast rather than the add toast.
        click(carRow(add, R.id.client_add_car_list, 0));       // the row opens the car again
        car = openForResult(add, ClientCarAddActivity.class, 1);
        assertEquals("京Z10000", text(car, R.id.car_add_carno));
        type(car.findViewById(R.id.car_add_carno), "京Z99999");
        click(car.findViewById(R.id.car_add_submit));
        returnResult(car, add);
        assertEquals("车辆信息更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals("京Z99999", plate(add, R.id.client_add_car_list, 0));

        // Save checks the fields in order and stops at the first blank one, here the phone,
        // without sending anything.
        click(add.findViewById(R.id.head_right));             // 保存: the phone is still missing
        assertEquals("请输入客户电话号", ShadowToast.getTextOfLatestToast());
        type(add.findViewById(R.id.client_add_phoneno), "13700001111");
        click(add.findViewById(R.id.head_right));
        // The add screen finishes only once the backend has accepted the client.
        Backend.waitUntil(add::isFinishing);
        assertEquals("客户添加成功", ShadowToast.getTextOfLatestToast());
        // Backend.logged is asked whether a line with the save prefix and this ID number was
        // written; the test requires that none was.
        assertFalse(Backend.logged("客户信息保存参数为:", "110101199001011234")); // the client is not logged

        ((EditText) main.findViewById(R.id.client_search_name)).setText("孙悟空");
        // The new client is found by name and the edited plate together, and it carries the
        // default status.
        type(main.findViewById(R.id.client_search_carno), "京Z99999");
        search();
        assertEquals(List.of("孙悟空|待跟单"), rows(main.findViewById(R.id.client_search_list)));
    }

    @Test
    public void addAndEditCarsOnTheDetailScreen() throws Exception {
        // Client C003's first car has a recorded transfer, which the form is expected to show.
        Activity info = info("C003");
        click(carRow(info, R.id.client_info_car_list, 0));    // the client's car, transferred
        Activity car = openForResult(info, ClientCarAddActivity.class, 1);
        // An existing car opens with the OCR button hidden and the transfer date row shown,
        // because the car carries a transfer.
        assertEquals(View.GONE, car.findViewById(R.id.car_add_ocr_input).getVisibility());
        assertEquals("LVGBE40K5BG000003", text(car, R.id.car_add_frameno));
        assertEquals(View.VISIBLE, car.findViewById(R.id.car_add_retime_layout).getVisibility());
        assertEquals("2019-04-01", text(car, R.id.car_add_retime));
        type(car.findViewById(R.id.car_add_frameno), "LVGBE40K5BG000033");
        // DatePicker months count from zero, so 8 is September.
        pickDate(car.findViewById(R.id.car_add_signtime), 2015, 8, 1);
        click(car.findViewById(R.id.car_add_submit));
        returnResult(car, info);
        assertEquals("车辆信息更新成功", ShadowToast.getTextOfLatestToast());
        // The edited frame number shows up in the first row of the detail list.
        assertEquals("LVGBE40K5BG000033", carText(info, 0, R.id.client_car_item_frameno));

        click(info.findViewById(R.id.client_info_car_add));   // a new one, read by the licence OCR
        car = openForResult(info, ClientCarAddActivity.class, 1);
        click(car.findViewById(R.id.car_add_ocr_input));
        // The second popup function starts the licence reader with request code 13.
        click(popup().getContentView().findViewById(R.id.popup_function2));
        Activity ocr = openForResult(car, NewVLOcrActivity.class, 13);
        // The five values fill plate, frame, engine, model and registration date, in the reader's
        // field order.
        fillOcr(ocr, "京H11111", "LHGCR2650E8001111", "E1111", "本田思域", "2020-06-01");
        returnResult(ocr, car);
        assertEquals("E1111", text(car, R.id.car_add_engineno));
        assertEquals("2020-06-01", text(car, R.id.car_add_signtime));
        // Choosing the transfer radio shows the transfer date row that pickDate then fills.
        click(car.findViewById(R.id.car_add_reyes));
        pickDate(car.findViewById(R.id.car_add_retime), 2021, 2, 5);
        // With zero-based months, the picker values 2021, 2, 5 show as 2021-03-05.
        assertEquals("2021-03-05", text(car, R.id.car_add_retime));
        click(car.findViewById(R.id.car_add_submit));
        returnResult(car, info);
        assertEquals("车辆信息添加成功", ShadowToast.getTextOfLatestToast());
        // The new car is appended after the existing one, at position 1.
        assertEquals("京H11111", plate(info, R.id.client_info_car_list, 1));
        assertEquals("本田思域", carText(info, 1, R.id.client_car_item_name));
    }

    @Test
    public void clientDetailShowsAndSaves() throws Exception {
        Activity info = info("C001");
        assertEquals("张伟", text(info, R.id.client_info_name));
        assertEquals("13911110001", text(info, R.id.client_info_phoneno));
        assertEquals("北京市海淀区中关村1号", text(info, R.id.client_info_address));
        assertEquals("110108198504151234", text(info, R.id.client_info_idcard));
        assertEquals("老客户", text(info, R.id.client_info_reward));
        assertEquals("京A12345", plate(info, R.id.client_info_car_list, 0));
        ListView plys = info.findViewById(R.id.client_info_ply_list);
        // This client has two policies; position 1 is the second one.
        assertEquals(2, plys.getAdapter().getCount());
        View ply = plys.getAdapter().getView(1, null, plys);
        assertEquals("PL0002", ((TextView) ply.findViewById(R.id.client_ply_item_plyno)).getText().toString());
        // The premium is shown with a currency suffix after the number.
        assertEquals("3600元", ((TextView) ply.findViewById(R.id.client_ply_item_allprice)).getText().toString());

        ((EditText) info.findViewById(R.id.client_info_name)).setText("张伟伟");
        click(info.findViewById(R.id.head_right));
        Backend.waitUntil(info::isFinishing);
        assertEquals("客户信息保存成功", ShadowToast.getTextOfLatestToast());
        // As when adding, the save parameters must not be logged together with the ID number.
        assertFalse(Backend.logged("客户信息保存参数为:", "110108198504151234"));
        ((EditText) main.findViewById(R.id.client_search_name)).setText("张伟伟");
        type(main.findViewById(R.id.client_search_carno), "京A12345");
        search();
        // The renamed client is found under the new name and keeps its renewal status.
        assertEquals(List.of("张伟伟|续保"), rows(main.findViewById(R.id.client_search_list)));
    }

    @Test
    public void deleteClient() throws Exception {
        Activity info = info("C003");
        // Delete asks for no confirmation; the screen finishes once the backend has removed the
        // client.
        click(info.findViewById(R.id.client_info_delete));
        Backend.waitUntil(info::isFinishing);
        assertEquals("客户已删除", ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.client_search_name)).setText("王芳");
        search();
        // A name search for the deleted client then answers with the empty-result toast.
        assertEquals("查询结果为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void carView() {
        // The car is built by hand and passed as a serializable extra, so this screen makes no
        // backend call.
        ClientCarItem item = new ClientCarItem();
        item.setLicenseNo("京C34567");
        item.setVinNo("LVGBE40K5BG000003");
        item.setEngineNo("E000003");
        item.setIndustryModelName("丰田凯美瑞");
        item.setRegisterDate("2015-09-20");
        item.setChgOwnerFlag("0");
        item.setChgOwnerDate("2019-04-01");
        Activity car = Robolectric.buildActivity(CarEditActivity.class,
                new Intent(main, CarEditActivity.class).putExtra("carItem", item).putExtra("position", 0)).setup().get();
        assertEquals("车辆信息", text(car, R.id.head_Title));
        assertEquals("京C34567", text(car, R.id.car_add_carno));
        assertEquals("LVGBE40K5BG000003", text(car, R.id.car_add_frameno));
        assertEquals("E000003", text(car, R.id.car_add_engineno));
        assertEquals("丰田凯美瑞", text(car, R.id.car_add_model));
        assertEquals("2015-09-20", text(car, R.id.car_add_signtime));
        assertEquals(View.VISIBLE, car.findViewById(R.id.car_add_retime_layout).getVisibility());
        assertEquals("2019-04-01", text(car, R.id.car_add_retime));
    }

    @Test
    public void claimHistory() {
        // The history screen takes only the policy number; seven claims are expected for it.
        Activity his = Robolectric.buildActivity(HistoryAccidentActivity.class,
                new Intent(main, HistoryAccidentActivity.class).putExtra("plyNo", "PL0002")).setup().get();
        assertEquals("历史出险", text(his, R.id.head_Title));
        assertEquals("PL0002", text(his, R.id.history_accident_plyno));
        assertEquals(7, ((ListView) his.findViewById(R.id.history_accident_list)).getAdapter().getCount());
    }

    // ---------------------------------------------------------------- how a user drives the screens

    /** Taps 查询 and waits for the answer (rows or a toast). */
    private void search() throws Exception {
        // Resetting toasts and keeping the current adapter let the wait below tell a new answer
        // from the previous one. The wait ends when the list gets a new adapter or any toast
        // appears.
        ShadowToast.reset();
        ListView list = main.findViewById(R.id.client_search_list);
        ListAdapter before = list.getAdapter();
        click(main.findViewById(R.id.client_search_submit));
        // If the search neither swaps the adapter nor shows a toast, waitUntil keeps waiting.
        Backend.waitUntil(() -> list.getAdapter() != before || ShadowToast.shownToastCount() > 0);
    }

    /** The client rows shown, as "name|status". */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        // Header and footer rows count inside the adapter, so they are skipped. With one header,
        // one footer and five clients the count is 7 and i runs from 1 to 5.
        for (int i = list.getHeaderViewsCount(); i < a.getCount() - list.getFooterViewsCount(); i++) {
            // A null convert view makes the adapter inflate a fresh row, so reading it does not
            // depend on what is on screen.
            View v = a.getView(i, null, list);
            out.add(((TextView) v.findViewById(R.id.client_item_name)).getText() + "|"
                    + ((TextView) v.findViewById(R.id.client_item_state)).getText());
        }
        return out;
    }

    static View row(ListView list, int i) {
        // i is a client index; adding the header count makes index 0 the first client rather than
        // the header.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    /** XListView's "下拉刷新" and "查看更多" rows. */
    static View header(ListView list) {
        // The header is adapter position 0 and the footer is the last position; each is a
        // container whose first child is the view that takes the tap.
        return ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
    }

    static View footer(ListView list) {
        return ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
    }

    static void click(View v) {
        // The assertion keeps tests from tapping hidden views, such as the footer once paging has
        // ended.
        assertTrue(v.isShown() || v.getVisibility() == View.VISIBLE);
        v.performClick();
        // Idling the main looper runs the work the click posted, so the caller sees its effects
        // right away.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps a field that opens the keyboard dialog, types key by key and confirms. */
    static String type(View field, String keys) {
        click(field);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view is the EditText that receives the keys.
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText("");
        // Appending one character at a time runs the field's input filters on every key, so
        // refused characters are dropped and length limits cut the rest. The returned text is what
        // survived; for example, 12 phone digits come back as 11.
        for (char c : keys.toCharArray()) input.getText().append(c);
        String typed = input.getText().toString();
        // Only the positive button copies the text into the field; the negative button leaves the
        // field as it was.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return typed;
    }

    static void pickDate(View field, int year, int month, int day) {
        click(field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is zero-based, as in DatePicker.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A row of a car list, as shown (its whole row is the tap target). */
    static View carRow(Activity a, int listId, int i) {
        ListView cars = a.findViewById(listId);
        // The row's inner layout holds the click listener, so that view is returned rather than
        // the row root.
        return cars.getAdapter().getView(i, null, cars).findViewById(R.id.client_car_item_layout);
    }

    static String plate(Activity a, int listId, int i) {
        return ((TextView) carRow(a, listId, i).findViewById(R.id.client_car_item_carno)).getText().toString();
    }

    static String carText(Activity a, int i, int id) {
        return ((TextView) carRow(a, R.id.client_info_car_list, i).findViewById(id)).getText().toString();
    }

    static PopupWindow popup() {
        // The latest popup window shown in the application, used to reach the OCR choice menu.
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void fillCar(Activity car, String plate, String frame, String engine, String model) {
        // Plate and frame go through the keyboard dialogs, so their filters apply; engine and
        // model are plain edit texts set directly.
        type(car.findViewById(R.id.car_add_carno), plate);
        type(car.findViewById(R.id.car_add_frameno), frame);
        ((EditText) car.findViewById(R.id.car_add_engineno)).setText(engine);
        ((EditText) car.findViewById(R.id.car_add_model)).setText(model);
    }

    /** The OCR stand-in: one field per key, in order, then 确定. */
    static void fillOcr(Activity ocr, String... values) {
        // The reader's fields are found by position: the content view's first child, then its
        // first child, which holds the EditTexts and buttons side by side.
        ViewGroup fields = (ViewGroup) ((ViewGroup) ocr.findViewById(android.R.id.content)).getChildAt(0);
        fields = (ViewGroup) fields.getChildAt(0);
        int n = 0;
        for (int i = 0; i < fields.getChildCount(); i++) {
            View v = fields.getChildAt(i);
            // Values are used in field order, and a button is pressed as soon as the loop reaches
            // it, so it has to come after the fields. Passing fewer values than there are
            // EditTexts throws ArrayIndexOutOfBoundsException.
            if (v instanceof EditText) ((EditText) v).setText(values[n++]);
            else if (v instanceof android.widget.Button) v.performClick();
        }
    }

    static <T extends Activity> Activity openForResult(Activity from, Class<T> cls, int requestCode) {
        // Robolectric records the requested activity without starting it. This takes the latest
        // request, checks its class and request code, and builds the activity from that same
        // intent so its extras arrive.
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cls.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return Robolectric.buildActivity(cls, next.intent).setup().get();
    }

    /** Hands the finished screen's result back to the screen that asked for it. */
    static void returnResult(Activity done, Activity to) {
        // Only a screen that has called finish has a result to hand back.
        assertTrue(done.isFinishing());
        // receiveResult matches the pending request by the finished screen's intent, then delivers
        // its result code and data to the caller's onActivityResult.
        shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens ClientInfoActivity for a client as a search row does, and waits for its details. */
    private Activity info(String id) throws Exception {
        Activity info = Robolectric.buildActivity(ClientInfoActivity.class,
                new Intent(main, ClientInfoActivity.class).putExtra("clientId", id)).setup().get();
        // The wait ends once the name field is filled after the details load; a client without a
        // name would never satisfy it.
        Backend.waitUntil(() -> text(info, R.id.client_info_name).length() > 0);
        return info;
    }
}
