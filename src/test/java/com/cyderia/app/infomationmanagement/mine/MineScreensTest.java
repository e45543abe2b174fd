/*
 * Tests the screens of the mine section under Robolectric, against the recording test server: the
 * commission card and its once-a-day edit, the car document photos, the wallet and withdrawal, the
 * car insurance order web pages and native list, and the team screen reached from the mine tab.
 * Before each test, the staff id, name, phone and work number are saved as login would save them.
 * Robolectric records started activities without launching them, so each test builds the next
 * screen from the captured intent. Where a screen waits for a result, the test feeds it back
 * through the shadow's receiveResult.
 */
package com.cyderia.app.infomationmanagement.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.AppTesting;
import com.cyderia.app.infomationmanagement.MainActivity;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.mine.activities.AddMyBankActivity;
import com.cyderia.app.infomationmanagement.mine.activities.MyBankActivity;
import com.cyderia.app.infomationmanagement.mine.activities.MyCarInfoActivity;
import com.cyderia.app.infomationmanagement.mine.activities.MyWalletActivity;
import com.cyderia.app.infomationmanagement.mine.activities.OrderActivity;
import com.cyderia.app.infomationmanagement.mine.activities.OrderDetailActivity;
import com.cyderia.app.infomationmanagement.mine.activities.OrderPayActivity;
import com.cyderia.app.infomationmanagement.mine.activities.RechargeActivity;
import com.cyderia.app.infomationmanagement.mine.activities.TeamActivity;
import com.cyderia.app.infomationmanagement.mine.activities.TeamDetailActivity;
import com.cyderia.app.infomationmanagement.mine.activities.UpdatCarInfoActivity;
import com.cyderia.app.infomationmanagement.mine.activities.WhithDrawActivity;
import com.cyderia.app.infomationmanagement.mine.fragments.OrderFragment;
import com.cyderia.app.infomationmanagement.office.bean.Models;
import com.cyderia.app.infomationmanagement.utils.DateUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

import java.lang.reflect.Method;

/** Mine's other screens: commission card, car papers, wallet, car-insurance orders, team. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest extends AppTesting {

    /**
     * Runs before every test; the logIn(false) used in the team test is the inherited one-argument
     * version, which returns an intent.
     */
    @Before
    public void logIn() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceUtils.saveLoginUser(app, PreferenceUtils.STAFFID, "1001");
        PreferenceUtils.saveLoginUser(app, PreferenceUtils.NAME, "张三");
        PreferenceUtils.saveLoginUser(app, PreferenceUtils.PHONE, "13900139000");
        PreferenceUtils.saveLoginUser(app, PreferenceUtils.WORKNUM, "CY1001");
    }

    static int drawable(Activity activity, int id) {
        // Returns the resource id the image's drawable was created from, so icons can be compared
        // with R.drawable constants.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bankCardShowsMaskedAndIsChangedOncePerDay() {
        // A past upload date makes today a new day, so the edit row is shown.
        PreferenceUtils.saveStr(RuntimeEnvironment.getApplication(), PreferenceUtils.UPLOAD_DATE, "2020-01-01");
        MyBankActivity bank = Robolectric.buildActivity(MyBankActivity.class).setup().get();
        // The title is set once the screen has loaded, so this wait also covers the person info
        // answer.
        waitFor(() -> "我的佣金卡".equals(text(bank, R.id.tv_activity_concat_title)));
        assertEquals("1001", server.last("fastCarApi/getPersonInfo").param("staffid"));
        // The card is shown with its first and last four digits and the middle masked in groups of
        // four.
        assertEquals("6222 **** **** **** 3445", text(bank, R.id.bank_num));
        assertEquals("中国工商银行", text(bank, R.id.bank_name));
        assertEquals("张三", text(bank, R.id.tv_user_name));
        assertEquals(View.VISIBLE, bank.findViewById(R.id.linear_edit_bank).getVisibility());

        click(bank, R.id.linear_edit_bank);
        Intent open = waitForStart(bank, AddMyBankActivity.class);
        AddMyBankActivity add = Robolectric.buildActivity(AddMyBankActivity.class, open).setup().get();
        type(add.getWindow().getDecorView(), R.id.et_bankname, "中国银行");
        // Three inputs are tried in turn: an empty number gets the empty-number toast, six digits
        // (621661) get the wrong-number toast, and the nineteen-digit number is accepted and
        // saved.
        type(add.getWindow().getDecorView(), R.id.et_banknumber, "");
        click(add, R.id.btn_addbank);
        waitForToast("银行卡号不得为空");
        type(add.getWindow().getDecorView(), R.id.et_banknumber, "621661");
        click(add, R.id.btn_addbank);
        waitForToast("请输入正确的银行卡号");

        type(add.getWindow().getDecorView(), R.id.et_banknumber, "6216610100009988776");
        click(add, R.id.btn_addbank);
        waitFor(add::isFinishing);
        StandInServer.Request save = server.last("api/saveOrUpdateBank");
        assertEquals("1001", save.param("staffid"));
        assertEquals("中国银行", save.param("bankName"));
        assertEquals("6216610100009988776", save.param("bankCardNum"));
        // RESULT_OK is the result the card screen reacts to once it is handed back below.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // back on the card screen: it reloads, and the card can't be changed again today
        int loads = requests("fastCarApi/getPersonInfo");
        // The result is delivered by hand, because two separately built activities are not linked
        // by Robolectric.
        shadowOf(bank).receiveResult(open, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // After reloading, the edit row is hidden and UPLOAD_DATE holds today's date in yyyy-MM-dd
        // form, which is what allows only one change per day.
        waitFor(() -> bank.findViewById(R.id.linear_edit_bank).getVisibility() == View.GONE);
        assertEquals(loads + 1, requests("fastCarApi/getPersonInfo"));
        assertEquals(DateUtils.timeFormat(System.currentTimeMillis(), "yyyy-MM-dd"),
                PreferenceUtils.loadStr(bank, PreferenceUtils.UPLOAD_DATE));
    }

    @Test
    public void carPapersShowTheirStateAndAnEditUploadsThePhotos() throws Exception {
        // External storage is reported as mounted before the screen starts, so the photo steps run
        // with storage available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyCarInfoActivity car = Robolectric.buildActivity(MyCarInfoActivity.class).setup().get();
        waitFor(() -> car.findViewById(R.id.linear_show_carinfos).getVisibility() == View.VISIBLE);
        assertEquals("[资料已上传 未审核]", text(car, R.id.tv_status));
        assertEquals("张三", text(car, R.id.tv_user_name));
        // The stored photos are fetched by paths built from the staff id, for example
        // car/1001_jz.jpg, so their requests show that the pictures were loaded.
        waitFor(() -> server.last("car/1001_jz.jpg") != null && server.last("car/1001_jh.jpg") != null);

        click(car, R.id.comment_search);
        // getNextStartedActivity removes the intent from the queue, so it is read only once here;
        // the "result" extra of "1" opens the editor in edit mode, as its title shows.
        Intent open = shadowOf(car).getNextStartedActivity();
        assertEquals(UpdatCarInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("result"));
        UpdatCarInfoActivity edit = Robolectric.buildActivity(UpdatCarInfoActivity.class, open).setup().get();
        assertEquals("修改车辆信息", text(edit, R.id.tv_activity_concat_title));

        // The photo from the fifth slot is uploaded with position "1" and a file ending in
        // marry.jpg; its returned path becomes marriageCertificate in the update below.
        click(edit, R.id.iv_logo_05);
        takePhoto(edit);
        StandInServer.Request upload = server.last("fastCarLogin/uploadImg");
        assertEquals("1001", upload.param("staffid"));
        assertEquals("张三", upload.param("name"));
        assertEquals("1", upload.param("position"));
        assertTrue(upload.files.get("photo").getName().endsWith("marry.jpg"));

        // Saving sends all five paths: the four license sides come from the loaded record, and
        // only the marriage certificate is new.
        click(edit, R.id.btn_sure);
        waitForToast("车辆上传成功");
        StandInServer.Request update = server.last("api/updateCarInfo");
        assertEquals("/upload/car/1001_jz.jpg", update.param("fontDriverLicense"));
        assertEquals("/upload/car/1001_jf.jpg", update.param("backDriverLicense"));
        assertEquals("/upload/car/1001_xz.jpg", update.param("fontDrivingLicense"));
        assertEquals("/upload/car/1001_xf.jpg", update.param("backDrivingLicense"));
        assertEquals("/upload/photo/1001.jpg", update.param("marriageCertificate"));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    @Test
    public void newCarPapersMarkEachTakenSlotAndACancelledCameraSaysSo() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Models is a shared singleton, so it is emptied first; without a current person, the
        // screen opens in add mode.
        Models.getInstance().clearPerson();
        UpdatCarInfoActivity add = Robolectric.buildActivity(UpdatCarInfoActivity.class).setup().get();
        assertEquals("新增车辆信息", text(add, R.id.tv_activity_concat_title));
        click(add, R.id.iv_logo_03);
        // A cancelled camera result with no data must only raise a toast and leave every slot
        // unmarked.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        waitForToast("取消");

        click(add, R.id.iv_logo_03);
        takePhoto(add);
        // After a photo in the third slot, only the driver mark turns to its pressed icon, and the
        // uploaded path is kept on addPerson.
        assertEquals(R.drawable.icon_check_green_pressed, drawable(add, R.id.iv_driver_logo));
        assertEquals(R.drawable.icon_check_green_normal, drawable(add, R.id.iv_card_logo));
        assertEquals(R.drawable.icon_check_green_normal, drawable(add, R.id.iv_marry_logo));
        assertEquals("/upload/photo/1001.jpg", Models.getInstance().addPerson.getFontDrivingLicense());
    }

    @Test
    public void walletShowsTheBalanceAndOpensWithdrawAndTopUp() {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // The balance is shown with the ￥ sign and two decimals; the wait ends only once the
        // extract info answer has filled it in.
        waitFor(() -> "￥1280.50".equals(text(wallet, R.id.tv_remain_money)));
        assertEquals("1001", server.last("fastCarApi/getExtractInfo").param("staffid"));

        click(wallet, R.id.btn_chongzhi);
        waitForStart(wallet, RechargeActivity.class);
        click(wallet, R.id.btn_tixian);
        Intent open = waitForStart(wallet, WhithDrawActivity.class);
        // The minimum-withdrawal text comes from the wallet's answer and reaches the withdrawal
        // screen through the "level" extra.
        assertEquals("每次最低提现100元", open.getStringExtra("level"));

        WhithDrawActivity draw = Robolectric.buildActivity(WhithDrawActivity.class, open).setup().get();
        assertEquals("每次最低提现100元", text(draw, R.id.tv_level));
        click(draw, R.id.btn_tixian);
        // An empty amount is refused with a toast before any request is sent.
        waitForToast("请输入提现金额");
        type(draw.getWindow().getDecorView(), R.id.et_money, "200");
        click(draw, R.id.btn_tixian);
        waitForToast("提现申请已提交");
        assertEquals("200", server.last("fastCarApi/ExtractApply").param("money"));
        assertEquals("1001", server.last("fastCarApi/ExtractApply").param("staffid"));
        // A successful application closes the withdrawal screen.
        assertTrue(draw.isFinishing());
    }

    @Test
    public void ordersPageListDetailAndPay() throws Exception {
        OrderActivity page = Robolectric.buildActivity(OrderActivity.class).setup().get();
        WebView web = page.findViewById(R.id.webView);
        // The saved work number CY1001 is appended to the order list URL as workNum.
        assertEquals("http://server.example/mstps/carInfMobile/order_list?workNum=CY1001", shadowOf(web).getLastLoadedUrl());
        // the page's bridge hands the saved location to the app's own pages only
        PreferenceUtils.saveStr(page, PreferenceUtils.LOCATIONS, "上海市浦东新区");
        Object bridge = shadowOf(web).getJavascriptInterface("cyderia");
        // The bridge is found by reflection because its class is not visible to the test, and
        // setAccessible allows the call even if the class is not public.
        Method locations = bridge.getClass().getMethod("getLocations");
        locations.setAccessible(true);
        // onPageStarted records which page is current: for the app's own URL the bridge returns
        // the saved location, and for another host it returns an empty string.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        assertEquals("上海市浦东新区", locations.invoke(bridge));
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://other.example/page", null);
        assertEquals("", locations.invoke(bridge));

        // the native list, as a host gives it its status and company (太平洋 = 1)
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrderFragment orders = new OrderFragment();
        Bundle args = new Bundle();
        args.putString("submit_type", "0");
        orders.setArguments(args);
        // The company is set before the fragment is attached, so its first request already carries
        // company 1.
        orders.setCompany("1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, orders).commit();
        // Runs the commit at once, so getView() below is not null.
        host.getSupportFragmentManager().executePendingTransactions();
        ListView lv = (ListView) orders.getView().findViewById(R.id.meeting_lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        StandInServer.Request list = server.last("mobile/carInf/order");
        assertEquals("1001", list.param("staffid"));
        assertEquals("1", list.param("company"));
        assertEquals("0", list.param("status"));
        // The list starts at page 1.
        assertEquals("1", list.param("page"));
        assertEquals(View.GONE, orders.getView().findViewById(R.id.layout_emptyview).getVisibility());

        View unpaid = lv.getAdapter().getView(0, null, lv);
        View paid = lv.getAdapter().getView(1, null, lv);
        assertEquals("TPY20260301001", text(unpaid, R.id.tv_order_no));
        assertEquals("未付款", text(unpaid, R.id.tv_status));
        assertEquals("车牌号：京A12345", text(unpaid, R.id.tv_lcn_no));
        assertEquals("￥3560.00", text(unpaid, R.id.order_item_money));
        assertEquals(R.drawable.icon_taipingyang,
                shadowOf(((ImageView) unpaid.findViewById(R.id.order_item_logo)).getDrawable()).getCreatedFromResId());
        // The pay sign shows only on the unpaid row.
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.order_item_sign).getVisibility());
        assertEquals("已付款", text(paid, R.id.tv_status));
        assertEquals(View.GONE, paid.findViewById(R.id.order_item_sign).getVisibility());

        // Tapping the paid row opens the detail with that row's serial and the fragment's company.
        lv.performItemClick(paid, 1, 1);
        Intent detail = waitForStart(host, OrderDetailActivity.class);
        assertEquals("TPY20260220002", detail.getStringExtra("serial"));
        assertEquals("1", detail.getStringExtra("company"));
        OrderDetailActivity detailPage = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        // The detail URL also carries the location saved earlier, URI-encoded as its position
        // parameter.
        assertEquals("http://server.example/mstps/carInfMobile/detail?company=1&serial=TPY20260220002&position="
                + Uri.encode("上海市浦东新区"),
                shadowOf((WebView) detailPage.findViewById(R.id.webView)).getLastLoadedUrl());

        // The pay sign first posts the order to orderPay; the pay page then opens with the URL
        // from that answer, which is on a host of its own.
        unpaid.findViewById(R.id.order_item_sign).performClick();
        Intent pay = waitForStart(host, OrderPayActivity.class);
        StandInServer.Request orderPay = server.last("carInf/orderPay");
        assertEquals("O1001", orderPay.param("orderNo"));
        assertEquals("TPY20260301001", orderPay.param("serial"));
        assertEquals("1", orderPay.param("insuranceCom"));
        assertEquals("http://orders.example/mstps/carInf/pay.html?orderNo=O1001", pay.getStringExtra("url"));
        OrderPayActivity payPage = Robolectric.buildActivity(OrderPayActivity.class, pay).setup().get();
        assertEquals("http://orders.example/mstps/carInf/pay.html?orderNo=O1001",
                shadowOf((WebView) payPage.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void teamRowOfTheMineTabOpensTheTeamWithItsSortMenuAndDetail() {
        // Opens main as login leaves it, so the mine tab holds the account saved in setup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn(false)).setup().get();
        tab(main, "我的").findViewById(R.id.fragment_mine_rl_team).performClick();
        TeamActivity team = Robolectric.buildActivity(TeamActivity.class, waitForStart(main, TeamActivity.class))
                .setup().get();
        assertEquals("我的团队", text(team, R.id.tv_activity_concat_title));
        ListView lv = (ListView) team.findViewById(R.id.activity_customer_lv);
        assertEquals(4, lv.getAdapter().getCount());
        // The sort button starts with the red down-arrow icon.
        assertEquals(R.drawable.icon_red_down, drawable(team, R.id.comment_search));

        click(team, R.id.comment_search);
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) sort.getContentView().findViewById(R.id.pop_usual_trip_lv);
        assertEquals("团队月保费 由高到低", ((TextView) items.getAdapter().getView(1, null, items)
                .findViewById(R.id.usual_trip_item_type)).getText().toString());
        // Choosing row 1 sorts by team monthly premium from high to low and closes the menu.
        items.performItemClick(null, 1, 1);
        assertFalse(sort.isShowing());
        click(team, R.id.comment_search);
        ListView again = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_usual_trip_lv);
        // Reopening builds a new popup, yet row 1 shows the check mark, so the chosen sort is kept
        // between openings.
        assertEquals(View.VISIBLE, again.getAdapter().getView(1, null, again).findViewById(R.id.usual_trip_checked)
                .getVisibility());

        lv.performItemClick(null, 0, 0);
        TeamDetailActivity detail = Robolectric.buildActivity(TeamDetailActivity.class,
                waitForStart(team, TeamDetailActivity.class)).setup().get();
        assertEquals("团队详情", text(detail, R.id.tv_activity_concat_title));
        // The team detail screen opened from the first member also lists four rows.
        assertEquals(4, ((ListView) detail.findViewById(R.id.activity_team_detail_lv)).getAdapter().getCount());
    }
}
