/*
 * Checks the rules the order screens rest on, first through single MissionAdapter rows built from
 * hand-made MissionItem values, then through the signed-in orders tab. order builds an item from a
 * status, product type and step; row renders it in a fresh bare Activity kept in main, so next and
 * toast read that row's effects. Status tests compare the compact "status: buttons" string from
 * shown, page tests compare the started intent's url extra and pay tests read the toast. The last
 * tests drive paging, tab restarts and the empty home ticker against Backend after signIn.
 */
package com.lanlarel.huangHeSurvey.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlarel.huangHeSurvey.Backend;
import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.adapter.MissionAdapter;
import com.lanlarel.huangHeSurvey.view.fragment.MissionFragment;
import com.lanlarel.huangHeSurvey.vo.entity.MissionItem;
import com.lanlarel.utils.DateUtil;

import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the order and home jobs rest on: status table and buttons, pages, the pay time rule, paging. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest extends MainScreen {

    /**
     * Every order gets number O9 and an empty proposal number, so page addresses end in
     * ?orderNo=O9 and a pay that passes the time rule stops at the missing proposal number.
     */
    static MissionItem order(String status, String type, String step) {
        MissionItem m = new MissionItem();
        m.setTaskStatus(status);
        m.setProductType(type);
        m.setOperateStep(step);
        m.setOrderNo("O9");
        m.setProposalNo("");
        return m;
    }

    /** The row MissionAdapter makes for the order, in a screen of its own. */
    View row(MissionItem m) {
        // A new blank activity per row, so next(main) sees only what this row's tap started.
        main = Robolectric.buildActivity(Activity.class).setup().get();
        // No parent is passed, so the row is inflated without list layout params.
        return new MissionAdapter(main, Collections.singletonList(m)).getView(0, null, null);
    }

    /** "status text: shown button labels". */
    static String shown(View row) {
        StringBuilder b = new StringBuilder(((TextView) row.findViewById(R.id.mission_item_kind)).getText() + ":");
        // Buttons count only when their container is visible; a hidden container gives the status
        // text with nothing after the colon.
        if (row.findViewById(R.id.mission_item_button_layout).getVisibility() == View.VISIBLE) {
            for (int id : new int[]{R.id.mission_item_button1, R.id.mission_item_button2, R.id.mission_item_button3}) {
                TextView button = (TextView) row.findViewById(id);
                if (button.getVisibility() == View.VISIBLE) b.append(" ").append(button.getText());
            }
        }
        return b.toString();
    }

    @Test
    public void eachStatusShowsItsNameAndButtons() {
        // Flat pairs of status code and expected text; the loop steps by 2.
        String[] expected = {"0", "已取消:", "1", "暂存: 取消订单", "3", "报价中: 取消订单", "5", "已报价: 取消订单",
                "7", "待核保: 取消订单 影像上传", "8", "核保通过:", "9", "待支付: 取消订单 去支付",
                "11", "核保退回: 取消订单 修改订单", "13", "已支付:", "17", "出单成功:", "19", "出单失败:",
                "21", "待配送:", "23", "已完成:"};
        for (int i = 0; i < expected.length; i += 2) {
            // Type and step stay at 1 so only the status varies.
            assertEquals(expected[i + 1], shown(row(order(expected[i], "1", "1"))));
        }
        // Status 1 shows a cancel button; with an empty order number its tap only toasts the
        // missing-number message.
        MissionItem noNumber = order("1", "1", "1");
        noNumber.setOrderNo("");
        row(noNumber).findViewById(R.id.mission_item_button1).performClick();
        assertEquals("找不到订单号", toast());
    }

    @Test
    public void theOrderPageFollowsProductTypeStepAndStatus() {
        String car = PORTAL + "HHCX/index.html#/";
        // Each case is product type, step, status and expected page; for type 3 the step and
        // status choose, e.g. status 9 gives policy with steps 3 and 4 but payVerify with step 6,
        // while statuses 17 and 13 give priceKinds.
        String[][] cases = {
                {"1", "", "1", car + "inputCarNum"}, {"1", "1", "1", car + "basic"}, {"2", "2", "3", car + "price"},
                {"2", "23", "3", car + "price"}, {"3", "3", "9", car + "policy"}, {"3", "4", "9", car + "policy"},
                {"3", "4", "17", car + "priceKinds"}, {"3", "6", "9", car + "payVerify"}, {"3", "6", "13", car + "priceKinds"},
                {"4", "4", "7", PORTAL + "DR/index.html#/orderDetail"}, {"5", "1", "9", PORTAL + "DR/fammily/index.html#/orderDetail"},
                {"6", "1", "9", PORTAL + "DR/safe/index.html#/orderDetail"}, {"7", "1", "9", PORTAL + "DR/TFaccident/index.html#/orderDetail"}};
        for (String[] c : cases) {
            // order takes status, type, step, so the case columns are passed as c[2], c[0], c[1].
            row(order(c[2], c[0], c[1])).findViewById(R.id.mission_item_layout).performClick();
            assertEquals(c[3] + "?orderNo=O9", next(main).getStringExtra("url"));
        }
        // Product type 8 matches no case: a toast and no started activity.
        row(order("1", "8", "1")).findViewById(R.id.mission_item_layout).performClick();
        assertEquals("未知产品类型", toast());
        assertNull(next(main));
    }

    /** Taps 去支付 on a pending-payment order with these start dates, minutes from now ("" for none). */
    String pay(String type, String vistart, String clivtastart) {
        // Status 9 is pending payment, whose second button is 去支付.
        MissionItem m = order("9", type, "7");
        // Minute offsets become milliseconds with a long multiplier, so 1440 is one day ahead and
        // -60 an hour ago.
        m.setVistartDate(vistart.isEmpty() ? "" : DateUtil.getTime_YMDMS(new Date(System.currentTimeMillis() + Integer.parseInt(vistart) * 60000L)));
        m.setClivtastartDate(clivtastart.isEmpty() ? "" : DateUtil.getTime_YMDMS(new Date(System.currentTimeMillis() + Integer.parseInt(clivtastart) * 60000L)));
        row(m).findViewById(R.id.mission_item_button2).performClick();
        return toast();
    }

    @Test
    public void payIsRefusedWithinThirtyMinutesOfEitherStart() {
        String refused = "当前已临近保险生效 无法支付!";
        String allowed = "未找到投保单号"; // past the time rule, this order has no proposal number
        // 29 minutes before the first start is refused and 31 passes; with the first a day away,
        // the second date is held to the same 30 minutes.
        assertEquals(refused, pay("3", "29", ""));
        assertEquals(allowed, pay("3", "31", ""));
        assertEquals(refused, pay("3", "1440", "29"));
        assertEquals(allowed, pay("3", "1440", "31"));
        // A start already past is refused too, while an order with no dates passes.
        assertEquals(refused, pay("3", "-60", ""));
        assertEquals(allowed, pay("3", "", ""));
    }

    @Test
    public void ordersArePagedByFive() throws Exception {
        signIn("13800000001", "abc123");
        openOrders(); // 8 pending: two pages
        assertEquals(View.VISIBLE, edge(WAITING, -1).getVisibility());
        Backend.offline(() -> edge(WAITING, -1).performClick()); // fails: page 2 stays next
        assertEquals(View.VISIBLE, edge(WAITING, -1).getVisibility());
        edge(WAITING, -1).performClick();
        waitUntil(() -> rows(WAITING) == 8);
        // Two cancels leave 6 pending; each takes the current first row, as every cancel above it
        // removed one.
        cancel(WAITING, 0);
        cancel(WAITING, 1);
        edge(WAITING, 0).performClick(); // 6 pending: still two pages
        // The refreshed first page starts at O1003 since O1002 and O1001 are gone.
        waitUntil(() -> orders(WAITING).equals("O1003 O1004 O1005 O1006 O1007"));
        assertEquals(View.VISIBLE, edge(WAITING, -1).getVisibility());
        edge(WAITING, -1).performClick();
        // The second page holds the one remaining order, after which the footer hides.
        waitUntil(() -> rows(WAITING) == 6);
        assertEquals(View.GONE, edge(WAITING, -1).getVisibility());
        cancel(WAITING, 0);
        edge(WAITING, 0).performClick(); // 5 pending: one page
        // 5 pending fill exactly one page and the footer stays hidden, so a full last page offers
        // no more.
        waitUntil(() -> orders(WAITING).equals("O1004 O1005 O1006 O1007 O1008"));
        assertEquals(View.GONE, edge(WAITING, -1).getVisibility());
    }

    @Test
    public void eachListsFooterFollowsItsOwnSearchWhicheverTabIsChecked() throws Exception {
        signIn("13800000001", "abc123");
        openOrders(); // 8 pending: 查看更多 shown
        ListView pending = (ListView) main.findViewById(WAITING);
        // Kept to detect when a new search has replaced the pending list's adapter.
        ListAdapter before = ((HeaderViewListAdapter) pending.getAdapter()).getWrappedAdapter();
        ((EditText) main.findViewById(R.id.mission_waiting_search_name)).setText("赵磊"); // typed, not searched
        main.findViewById(R.id.mission_complete).performClick();
        ListAdapter completed = ((HeaderViewListAdapter) ((ListView) main.findViewById(COMPLETE)).getAdapter()).getWrappedAdapter();
        screen.pause().stop().restart().start().resume(); // back from another screen: both tabs search again
        // Each search installs a new wrapped adapter, so both differing from the kept ones shows
        // both searches ran.
        waitUntil(() -> ((HeaderViewListAdapter) pending.getAdapter()).getWrappedAdapter() != before
                && ((HeaderViewListAdapter) ((ListView) main.findViewById(COMPLETE)).getAdapter()).getWrappedAdapter() != completed);
        main.findViewById(R.id.mission_waiting).performClick();
        // The pending search used the typed but unsubmitted name, so only O1006 is listed.
        assertEquals("O1006", orders(WAITING));
        assertEquals(View.GONE, edge(WAITING, -1).getVisibility()); // its own search, run with 已完成 checked: one page
    }

    @Test
    public void homeTickersWithNothingDueSayPendingIsEmptyAndStillSwitchTabs() throws Exception {
        // This account has nothing pending, so the ticker shows its empty message while a tap on
        // its layout still opens the orders tab.
        signIn("13800000003", "test789");
        waitUntil(() -> text(R.id.home_client_waiting_complete_text).equals("暂无待办任务"));
        main.findViewById(R.id.home_client_waiting_complete_layout).performClick();
        waitUntil(() -> shown() instanceof MissionFragment);
    }
}
