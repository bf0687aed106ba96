/*
 * Drives the signed-in main screen through its tab bar, home banner, shortcuts and tickers, the
 * two order lists with their filters and buttons, the photo upload screen and the order detail
 * screen, checking what each shows and which page or toast a tap leads to. Every test but the
 * photo and detail tests starts with signIn from MainScreen, which restarts Backend and leaves the
 * activity in main and its controller in screen. Loads are asynchronous, so checks wait through
 * waitUntil, and started pages are pulled with next. Lists are compared as space-joined order
 * numbers, so an expected string fixes both which rows appear and their order.
 */
package com.lanlarel.huangHeSurvey.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlarel.huangHeSurvey.Backend;
import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.view.activity.ImageUploadActivity;
import com.lanlarel.huangHeSurvey.view.activity.MissionDetailActivity;
import com.lanlarel.huangHeSurvey.view.activity.MygradActivity;
import com.lanlarel.huangHeSurvey.view.activity.StartActivity;
import com.lanlarel.huangHeSurvey.view.activity.X5BrowserActivityTwo;
import com.lanlarel.huangHeSurvey.view.fragment.ClientFragment;
import com.lanlarel.huangHeSurvey.view.fragment.MineFragment;
import com.lanlarel.huangHeSurvey.view.fragment.MissionFragment;
import com.lanlarel.huangHeSurvey.view.fragment.TabhostFragment;
import com.lanlarel.huangHeSurvey.vo.entity.ImageUploadItem;
import com.youth.banner.Banner;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Home and orders, each run from the screen the app opens it from, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndOrdersJobsTest extends MainScreen {

    /** The chosen tab (1-4) in red with its *_click icon, the others in grey with *_unclick. */
    void assertTab(int selected) {
        // Parallel tables indexed by tab 0-3: texts and images hold the label and icon view ids,
        // and icons[i] holds the unclicked drawable at 0 and the clicked one at 1, so the test i +
        // 1 == selected picks the column.
        int[] texts = {R.id.tv_tab_1, R.id.tv_tab_2, R.id.tv_tab_3, R.id.tv_tab_4};
        int[] images = {R.id.lay_img_one, R.id.lay_img_two, R.id.lay_img_three, R.id.lay_img_four};
        int[][] icons = {{R.drawable.home_unclick, R.drawable.home_click}, {R.drawable.mission_unclick, R.drawable.mission_click},
                {R.drawable.custome_unclick, R.drawable.custome_click}, {R.drawable.mine_unclick, R.drawable.mine_click}};
        for (int i = 0; i < 4; i++) {
            // Only the selected tab's label may be Color.RED and the rest the grey parsed here;
            // with selected 2, red is expected only at i = 1.
            assertEquals(i + 1 == selected ? Color.RED : Color.parseColor("#919190"), ((TextView) main.findViewById(texts[i])).getCurrentTextColor());
            // Compares the resource id the icon drawable was created from, read through the
            // Robolectric shadow, rather than its pixels.
            assertEquals(icons[i][i + 1 == selected ? 1 : 0], shadowOf(((ImageView) main.findViewById(images[i])).getDrawable()).getCreatedFromResId());
        }
    }

    // 14
    @Test
    public void tabBarShowsEachTabAndTheBroadcastSwitchesTabs() throws Exception {
        // Sign-in lands on the home fragment, which must leave tab 1 highlighted.
        signIn("13800000001", "abc123");
        assertTab(1);
        // Tab switches replace the fragment asynchronously, so colours are checked only after the
        // expected fragment is shown.
        main.findViewById(R.id.lay_two).performClick();
        waitUntil(() -> shown() instanceof MissionFragment);
        assertTab(2);
        // The broadcast names the target tab by its layout id name as a string extra; tab three is
        // reached this way instead of by a tap.
        main.sendBroadcast(new Intent(TabhostFragment.TAB_HOST_ACTION).putExtra(TabhostFragment.TAB_ITEM, "lay_three"));
        waitUntil(() -> shown() instanceof ClientFragment);
        assertTab(3);
        main.findViewById(R.id.lay_four).performClick();
        waitUntil(() -> shown() instanceof MineFragment);
        assertTab(4);
        main.sendBroadcast(new Intent(TabhostFragment.TAB_HOST_ACTION)); // no tab named: nothing changes
        // Runs the pending main-looper work, so a receiver that did react would have switched tabs
        // before the check.
        idle();
        assertTab(4);
        screen.recreate(); // turned: the kept tab bar listens on the new screen alone
        // recreate builds a new activity instance, so main must be reread from the controller
        // before further use.
        main = screen.get();
        // Exactly one receiver for the tab action may remain registered application-wide: the old
        // screen's receiver is gone and the new one is not registered twice.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(TabhostFragment.TAB_HOST_ACTION)).size());
    }

    // 15
    @Test
    public void bannerShowsTheStoredHomeImagesAndTheThirdOpensItsPage() throws Exception {
        // Backend is restarted before StartActivity so the home images come from a fresh backend;
        // the test relies on the images the start screen stores still being there after signIn
        // restarts Backend again.
        Backend.restart();
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitUntil(() -> next(start) != null); // images stored, guide opened
        signIn("13800000001", "abc123");
        // The Banner's first child is taken as its ViewPager, whose adapter count of 3 matches the
        // stored images.
        ViewPager pager = (ViewPager) ((Banner) main.findViewById(R.id.home_banner)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // Banner images load asynchronously, so a page is tapped only once it shows a drawable.
        waitUntil(() -> page(pager).getDrawable() != null);
        // The first image has no page to open: after its tap nothing is started.
        page(pager).performClick();
        assertNull(next(main));
        // Jumps to index 2, the third image, without animation so the scroll settles at once and
        // page() finds it aligned.
        pager.setCurrentItem(2, false);
        waitUntil(() -> page(pager).getDrawable() != null);
        page(pager).performClick();
        Intent opened = next(main);
        assertEquals(X5BrowserActivityTwo.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://mp.weixin.qq.com/s/ZTTJXyhRkPvyQ9Za2d9tuQ", opened.getStringExtra("url"));
    }

    /** The banner page on screen. */
    static ImageView page(ViewPager pager) {
        // The ViewPager keeps neighbouring pages as children as well; the one whose left edge
        // equals the pager's horizontal scroll is the one on screen.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return (ImageView) pager.getChildAt(i);
        }
        // Reached when no child lines up with the scroll, as during a scroll or before layout.
        throw new AssertionError("no page shown");
    }

    // 16
    @Test
    public void homeShortcutsOpenTheirPagesToastAndOpenTheGrade() throws Exception {
        signIn("13800000001", "abc123");
        // Shared base address of the three shortcuts; each expected page is this base plus the
        // matching relative path in urls.
        String site = "http://www.survey-portal.example/hhcx/uat/pic-yr/";
        int[] ids = {R.id.home_car_insurance, R.id.home_car_insurance_accident, R.id.home_assistent_layout};
        String[] urls = {"HHCX/index.html#/inputCarNum", "DR/more/more.html", "DR/assistant/index.html#/assistant"};
        for (int i = 0; i < ids.length; i++) {
            // Each tap starts a browser intent; loadedUrl builds that browser and returns what its
            // WebView loaded, so the check covers the address as the browser itself reads it.
            main.findViewById(ids[i]).performClick();
            assertEquals(site + urls[i], loadedUrl(next(main)));
        }
        // The data shortcut starts no page and only shows the not-yet-open toast.
        main.findViewById(R.id.home_data_layout).performClick();
        assertEquals("暂未开放 敬请期待", toast());
        main.findViewById(R.id.home_grade_layout).performClick();
        assertEquals(MygradActivity.class.getName(), next(main).getComponent().getClassName());
    }

    // 17
    @Test
    public void pendingTickerShowsPendingOrdersAndATapOpensOrders() throws Exception {
        signIn("13800000001", "abc123");
        // The pending ticker fills once the home data loads, showing a holder name with the plate
        // in brackets.
        waitUntil(() -> text(R.id.home_client_waiting_complete_text).equals("李娜(京B23456)"));
        // Tapping the ticker text switches the main screen to the orders tab.
        main.findViewById(R.id.home_client_waiting_complete_text).performClick();
        waitUntil(() -> shown() instanceof MissionFragment);
        assertTab(2);
    }

    // 18
    @Test
    public void reminderTickerShowsClientsDueAndATapOpensClients() throws Exception {
        signIn("13800000001", "abc123");
        // The reminder ticker shows a client name with an identity number in brackets.
        waitUntil(() -> text(R.id.home_client_alert_text).equals("张伟(110108198504151234)"));
        main.findViewById(R.id.home_client_alert_text).performClick();
        waitUntil(() -> shown() instanceof ClientFragment);
        assertTab(3);
    }

    // 19
    @Test
    public void pendingOrdersSearchWithEveryFilterPageRefreshAndReset() throws Exception {
        signIn("13800000001", "abc123");
        openOrders();
        // The footer at -1 loads the next page: the first page holds 5 of the 8 pending orders, so
        // one tap brings all 8 and the footer hides.
        edge(WAITING, -1).performClick();
        waitUntil(() -> rows(WAITING) == 8);
        assertEquals(View.GONE, edge(WAITING, -1).getVisibility());
        // The header at 0 refreshes back to the first page only, 5 rows, and the footer shows
        // again because more remain.
        edge(WAITING, 0).performClick();
        waitUntil(() -> rows(WAITING) == 5);
        assertEquals(View.VISIBLE, edge(WAITING, -1).getVisibility());

        search("waiting", "赵磊", "O1006");
        // Picks item 3 of the kind dialog; the next search clears the name but keeps this filter,
        // so two orders match.
        choose(main.findViewById(R.id.mission_waiting_search_car_num), 3);
        assertEquals("交强险+商业险", text(R.id.mission_waiting_search_car_num));
        search("waiting", "", "O1003 O1006");
        // Filters combine: status item 6 on top of the kind filter leaves only O1006.
        choose(main.findViewById(R.id.mission_waiting_search_order_kind_layout), 6);
        assertEquals("待支付", text(R.id.mission_waiting_search_order_kind));
        search("waiting", "", "O1006");

        // Reset empties the kind field and sets the status back to its all option.
        main.findViewById(R.id.mission_waiting_search_reset).performClick();
        assertEquals("", text(R.id.mission_waiting_search_car_num));
        assertEquals("全部", text(R.id.mission_waiting_search_order_kind));
        ((CheckBox) main.findViewById(R.id.mission_waiting_time_isseach)).setChecked(true);
        // With the time checkbox ticked, the range from two days ago to yesterday selects O1003
        // and O1004.
        setDates("waiting", -2, -1);
        search("waiting", "", "O1003 O1004");
    }

    /** Picks the search's start and end dates, in days from today, in the date dialogs. */
    void setDates(String tab, int from, int to) {
        // Pairs each day offset with its field id suffix, so index 0 is the start date and 1 the
        // end date.
        int[] days = {from, to};
        String[] fields = {"_search_time_start", "_search_time_end"};
        for (int i = 0; i < 2; i++) {
            // Today shifted by the offset; Calendar.add rolls months and years, so -1 on the first
            // of a month gives the last day of the month before.
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, days[i]);
            // The field id is looked up by name, e.g. mission_waiting_search_time_start, because
            // the tab changes the prefix.
            main.findViewById(id("mission_" + tab + fields[i])).performClick();
            // The tap must open a DatePickerDialog, taken as the latest dialog shown.
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // The field reads year-month-day with a 1-based month and no zero padding: month index
            // 2 and day 5 give "-3-5" after the year.
            assertEquals(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH),
                    text(id("mission_" + tab + fields[i])));
        }
    }

    // 20
    @Test
    public void completedOrdersSearchWithEveryFilterPageRefreshAndReset() throws Exception {
        signIn("13800000001", "abc123");
        openOrders();
        // The completed tab's first page comes from its default status, the success option the end
        // of this test sees again after reset.
        main.findViewById(R.id.mission_complete).performClick();
        waitUntil(() -> orders(COMPLETE).equals("O1009 O1010 O1011 O1015 O1021"));
        edge(COMPLETE, -1).performClick(); // the second page right after the tab opens, without a refresh
        // The second page is appended after the first, so only the list's tail is checked.
        waitUntil(() -> orders(COMPLETE).endsWith("O1021 O1022"));
        // Status item 1 selects the failed option; searching with an empty name then lists five
        // failed orders, a full page.
        choose(main.findViewById(R.id.mission_complete_search_order_kind_layout), 1);
        assertEquals("出单失败", text(R.id.mission_complete_search_order_kind));
        search("complete", "", "O1012 O1016 O1017 O1018 O1019");
        // A full page keeps the footer, which loads one more order and then hides at 6 rows.
        edge(COMPLETE, -1).performClick();
        waitUntil(() -> rows(COMPLETE) == 6);
        assertEquals(View.GONE, edge(COMPLETE, -1).getVisibility());
        edge(COMPLETE, 0).performClick();
        waitUntil(() -> rows(COMPLETE) == 5);
        // Kind item 3 together with the name narrows the failed orders to O1018.
        choose(main.findViewById(R.id.mission_complete_search_car_num), 3);
        search("complete", "高远", "O1018");
        main.findViewById(R.id.mission_complete_search_reset).performClick();
        // After reset the status returns to the success option rather than an all option, giving
        // back the tab's first page.
        search("complete", "", "O1009 O1010 O1011 O1015 O1021");
        assertEquals("出单成功", text(R.id.mission_complete_search_order_kind));
        ((CheckBox) main.findViewById(R.id.mission_complete_time_isseach)).setChecked(true);
        // With the success status, the range from three days ago to yesterday keeps two orders.
        setDates("complete", -3, -1);
        search("complete", "", "O1009 O1010");
    }

    // 21
    @Test
    public void tappingAnOrderOpensItsPage() throws Exception {
        signIn("13800000001", "abc123");
        openOrders();
        // Row 0 of the pending list is O1002, first on the page openOrders waited for; it opens
        // the price page with its order number.
        row(WAITING, 0).findViewById(R.id.mission_item_layout).performClick();
        assertEquals(PORTAL + "HHCX/index.html#/price?orderNo=O1002", loadedUrl(next(main)));
    }

    // 22
    @Test
    public void copyPutsEachNumberOnTheClipboard() throws Exception {
        signIn("13800000001", "abc123");
        openOrders();
        main.findViewById(R.id.mission_complete).performClick();
        waitUntil(() -> orders(COMPLETE).startsWith("O1009"));
        // The copy button of the first completed row, O1009, opens a dialog with three numbers.
        row(COMPLETE, 0).findViewById(R.id.mission_item_plycopy).performClick();
        Dialog copy = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.ply_copy_plyno, R.id.ply_copy_proposalno, R.id.ply_copy_orderno};
        // Each entry pairs the label shown in the toast with the number that must reach the
        // clipboard; the toast is label, number and the copied suffix.
        String[][] shown = {{"保单号:", "PL1009"}, {"投保单号:", "P1009"}, {"订单号:", "O1009"}};
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        for (int i = 0; i < 3; i++) {
            copy.findViewById(ids[i]).performClick();
            // Each click replaces the primary clip, so item 0 holds the latest copy.
            assertEquals(shown[i][1], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals(shown[i][0] + shown[i][1] + "已复制到剪切板", toast());
        }
    }

    // 23
    @Test
    public void cancelAsksThenCancelsTheOrderOnTheServer() throws Exception {
        signIn("13800000001", "abc123");
        openOrders();
        // Cancels O1002, the first pending row, through the confirm dialog.
        cancel(WAITING, 0);
        assertEquals("订单已取消", toast());
        // The name search now finds no pending order, and the full list loses O1002 so O1001 moves
        // to the front and O1006 joins the page.
        search("waiting", "李娜", "");
        search("waiting", "", "O1001 O1003 O1004 O1005 O1006");
    }

    // 24
    @Test
    public void payRefusesNearTheStartAndOtherwiseOpensThePayPage() throws Exception {
        signIn("13800000001", "abc123");
        openOrders();
        // O1007 starts too soon to pay: the tap gives the refusal toast and starts nothing.
        search("waiting", "孙悦", "O1007");
        button(row(WAITING, 0), R.id.mission_item_button2, "去支付").performClick();
        assertEquals("当前已临近保险生效 无法支付!", toast());
        assertNull(next(main));
        search("waiting", "赵磊", "O1006");
        // O1006 passes the time rule; its pay address comes back from the server, so the test
        // waits for the started activity before loading it.
        button(row(WAITING, 0), R.id.mission_item_button2, "去支付").performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("http://203.0.113.10:10087/pay/P1006", loadedUrl(next(main)));
    }

    // 25
    @Test
    public void uploadButtonOpensTheUploadPage() throws Exception {
        signIn("13800000001", "abc123");
        openOrders();
        // Row 3 of the first pending page (O1002 O1001 O1003 O1004 O1005) is O1004, whose second
        // button reads the upload label; its page carries proposal number P1004.
        button(row(WAITING, 3), R.id.mission_item_button2, "影像上传").performClick();
        assertEquals(PORTAL + "DR/imageUpload/index.html#/imgUpload?proposalNo=P1004", loadedUrl(next(main)));
    }

    // 26
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedPhotosShowAndAreKeptWhenTheScreenOpensAgain() throws Exception {
        // A 64x64 green PNG in the public pictures folder, which the picker will list.
        File photo = picture("photo.png", Color.GREEN);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ImageUploadActivity.class).putExtra("taskNo", "T1004");
        // visible() attaches the window, so the RecyclerView lays out and its holders exist for
        // slot().
        Activity upload = Robolectric.buildActivity(ImageUploadActivity.class, open).setup().visible().get();
        pick(upload, upload.findViewById(R.id.image_upload_idcard));
        waitUntil(() -> colour((ImageView) upload.findViewById(R.id.image_upload_idcard)) == Color.GREEN);
        // Tapping the car section fills the grid; slot 0 first shows some non-green image before
        // any photo is picked.
        upload.findViewById(R.id.image_upload_car).performClick();
        waitUntil(() -> slot(upload, 0) != null && colour(slot(upload, 0)) != 0);
        assertTrue(colour(slot(upload, 0)) != Color.GREEN);
        pick(upload, slot(upload, 0));
        waitUntil(() -> colour(slot(upload, 0)) == Color.GREEN);
        // After both picks, the stored ImageUploadItem for T1004 with flag 0 and position 1 holds
        // the photo's path.
        assertEquals(photo.getPath(), DataSupport.where("taskNo = ? and flag = ? and position = ?", "T1004", "0", "1")
                .findFirst(ImageUploadItem.class).getImageUrl());

        // A new screen for the same task shows both photos again from the stored rows, with no
        // picking.
        Activity again = Robolectric.buildActivity(ImageUploadActivity.class, open).setup().visible().get();
        waitUntil(() -> colour((ImageView) again.findViewById(R.id.image_upload_idcard)) == Color.GREEN);
        again.findViewById(R.id.image_upload_car).performClick();
        waitUntil(() -> slot(again, 0) != null && colour(slot(again, 0)) == Color.GREEN);

        picture("a.png", Color.RED); // listed first by the picker
        // Another task picks the red photo, which the picker lists first, into its own ID card
        // slot.
        Activity other = Robolectric.buildActivity(ImageUploadActivity.class, new Intent(open).putExtra("taskNo", "T1006")).setup().visible().get();
        pick(other, other.findViewById(R.id.image_upload_idcard));
        waitUntil(() -> colour((ImageView) other.findViewById(R.id.image_upload_idcard)) == Color.RED);
        // Reopening T1004 still shows green, so the other task's pick left this task's stored
        // photo alone.
        Activity first = Robolectric.buildActivity(ImageUploadActivity.class, open).setup().visible().get();
        waitUntil(() -> colour((ImageView) first.findViewById(R.id.image_upload_idcard)) == Color.GREEN);
    }

    /** A one-colour photo in the pictures folder the picker lists. */
    static File picture(String name, int colour) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The public pictures folder may not exist in a fresh test environment, so it is created
        // before writing.
        pictures.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(pictures, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the exact colour survives the file round trip; the quality
            // argument is ignored for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the slot, picks the photo in the picker it opens and hands the result back. */
    void pick(Activity upload, View slotView) throws Exception {
        slotView.performClick();
        // The slot tap starts the picker; this intent is reused below so the result matches the
        // request the upload screen made.
        Intent asked = next(upload);
        Activity picker = Robolectric.buildActivity(ImageSelectorActivity.class, asked).setup().get();
        // The first child of the picker's content root is taken as its photo list; item 0 is the
        // first listed photo.
        ListView list = (ListView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(list).performItemClick(0);
        // The picker runs as a separate activity, so its result code and data are handed to the
        // upload screen by hand.
        shadowOf(upload).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /**
     * Returns the image view of the grid item at an adapter position, or null while the grid is
     * absent or that holder is not laid out; callers wait until it is non-null.
     */
    static ImageView slot(Activity upload, int position) {
        RecyclerView grid = (RecyclerView) upload.findViewById(R.id.image_upload_list);
        RecyclerView.ViewHolder holder = grid == null ? null : grid.findViewHolderForAdapterPosition(position);
        return holder == null ? null : (ImageView) holder.itemView.findViewById(R.id.image_upload_image_show);
    }

    /** The colour in the middle of what the image view shows (the newest layer of a cross-fade). */
    static int colour(ImageView view) {
        Drawable d = view.getDrawable();
        // For a layered drawable only the top layer, the newest image, is sampled.
        if (d instanceof LayerDrawable) d = ((LayerDrawable) d).getDrawable(((LayerDrawable) d).getNumberOfLayers() - 1);
        // 0 means nothing is shown; drawables without an intrinsic size also count as nothing.
        if (d == null || d.getIntrinsicWidth() <= 0) return 0;
        Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(new Canvas(b));
        // Samples the centre pixel: (32, 32) for a 64x64 photo.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    // 27
    @Test
    public void orderDetailAsksForItsOrderAndToastsARefusal() throws Exception {
        Backend.restart();
        Backend.signIn("13800000001", "abc123"); // the main screen is not opened: its own searches log alike
        // Opens the detail screen for task T1001 with a car number.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), MissionDetailActivity.class).putExtra("taskNo", "T1001").putExtra("carNo", "京A12345");
        Robolectric.buildActivity(MissionDetailActivity.class, detail).setup();
        // The screen logs the server's answer under this tag; the first entry must name order
        // O1001.
        waitUntil(() -> !ShadowLog.getLogsForTag("任务返回参数为:").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("任务返回参数为:").get(0).msg.contains("\"orderNo\":\"O1001\""));
        // The same task with another car number gets no order back, which the screen reports as a
        // toast.
        Robolectric.buildActivity(MissionDetailActivity.class, detail.putExtra("carNo", "京B23456")).setup();
        waitUntil(() -> "未找到该订单".equals(toast()));
    }
}
