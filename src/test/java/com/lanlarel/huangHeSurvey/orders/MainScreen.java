package com.lanlarel.huangHeSurvey.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.lanlarel.huangHeSurvey.Backend;
import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.view.activity.MainActitivty;
import com.lanlarel.huangHeSurvey.view.activity.X5BrowserActivity;
import com.lanlarel.huangHeSurvey.view.fragment.HomeFragment;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the home and orders tests: the main screen after signing in, and what its lists show. */
abstract class MainScreen {
    static final String PORTAL = "http://www.sales-portal.example/hhcx/uat/pic-app/";
    static final int WAITING = R.id.mission_waiting_list;
    static final int COMPLETE = R.id.mission_complete_list;
    Activity main;
    ActivityController<MainActitivty> screen;

    /**
     * Starts the backend afresh, signs in and opens the main screen the login screen starts, with its home tab
     * shown. (Tests without the backend leave it alone: the photo test runs in a sandbox of its own.)
     */
    void signIn(String phone, String password) throws Exception {
        Backend.restart();
        Activity login = Backend.signIn(phone, password);
        screen = Robolectric.buildActivity(MainActitivty.class, shadowOf(login).getNextStartedActivity()).setup().visible();
        main = screen.get();
        waitUntil(() -> shown() instanceof HomeFragment);
    }

    Fragment shown() {
        return main.getFragmentManager().findFragmentById(R.id.main_fragment_content);
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        Backend.waitUntil(condition);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View parent, int id) {
        View v = parent.findViewById(id);
        return String.valueOf((v instanceof TextSwitcher ? (TextView) ((TextSwitcher) v).getCurrentView() : (TextView) v).getText());
    }

    String text(int id) {
        return text(main.getWindow().getDecorView(), id);
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Builds the browser page the intent opens and returns the address its WebView loaded. */
    static String loadedUrl(Intent browser) {
        assertEquals(X5BrowserActivity.class.getName(), browser.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(X5BrowserActivity.class, browser).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.x5_browser_web)).getLastLoadedUrl();
    }

    /** Opens the orders tab and waits for the first page of pending orders. */
    void openOrders() throws Exception {
        main.findViewById(R.id.lay_two).performClick();
        waitUntil(() -> orders(WAITING).equals("O1002 O1001 O1003 O1004 O1005"));
    }

    int rows(int list) {
        return ((HeaderViewListAdapter) ((ListView) main.findViewById(list)).getAdapter()).getWrappedAdapter().getCount();
    }

    /** The row the list shows at that position. */
    View row(int list, int position) {
        ListView view = (ListView) main.findViewById(list);
        return ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter().getView(position, null, view);
    }

    /** The order numbers of the list's rows, in order. */
    String orders(int list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rows(list); i++) b.append(i == 0 ? "" : " ").append(text(row(list, i), R.id.mission_item_taskno));
        return b.toString();
    }

    /** The list's header ("下拉刷新", a tap refreshes) at 0, or its footer ("查看更多", a tap loads more) at -1. */
    View edge(int list, int position) {
        ListView view = (ListView) main.findViewById(list);
        int at = position < 0 ? view.getAdapter().getCount() - 1 : 0;
        return ((ViewGroup) view.getAdapter().getView(at, null, view)).getChildAt(0);
    }

    /** Types a policy holder name, taps 查询 and waits until the list shows these orders. */
    void search(String tab, String name, String expected) throws Exception {
        ((EditText) main.findViewById(id("mission_" + tab + "_search_name"))).setText(name);
        main.findViewById(id("mission_" + tab + "_search_submit")).performClick();
        int list = id("mission_" + tab + "_list");
        waitUntil(() -> orders(list).equals(expected));
    }

    int id(String name) {
        return main.getResources().getIdentifier(name, "id", main.getPackageName());
    }

    /** Taps the view and picks an item of the single-choice dialog it opens. */
    static void choose(View v, int item) {
        v.performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    /** Taps "取消订单" on the row, confirms and waits for the server's answer. */
    void cancel(int list, int position) throws Exception {
        int toasts = ShadowToast.shownToastCount();
        button(row(list, position), R.id.mission_item_button1, "取消订单").performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否取消该订单？", String.valueOf(shadowOf(ask).getMessage()));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
    }

    /** The row's button with that text, which must be shown. */
    static View button(View row, int id, String label) {
        TextView b = (TextView) row.findViewById(id);
        assertEquals(label, b.getText().toString());
        assertEquals(View.VISIBLE, b.getVisibility());
        return b;
    }
}
