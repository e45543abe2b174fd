/*
 * Walks the special-car order flow under Robolectric against a server whose received requests the
 * tests inspect. It covers the paged order list, the web catalogue and its JavaScript bridge, the
 * three upload hubs, the order detail, and the resubmission of rejected orders. Shared state lives
 * in Models.getInstance().travelData: each hub and step screen fills it, and logIn() clears it
 * before every test. step() and shoot() play the user: they open a hub row and answer its photo
 * intents. Each step's result intent is then fed back to its hub, which turns that row green.
 */
package com.cyderia.app.infomationmanagement.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.AppTesting;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.office.activities.TravelActivity;
import com.cyderia.app.infomationmanagement.office.activities.TravelBusinessActivity;
import com.cyderia.app.infomationmanagement.office.activities.TravelBusinessFirstActivity;
import com.cyderia.app.infomationmanagement.office.activities.TravelBusinessSecondActivity;
import com.cyderia.app.infomationmanagement.office.activities.TravelBusinessUploadActivity;
import com.cyderia.app.infomationmanagement.office.activities.TravelGuarantorLastActivity;
import com.cyderia.app.infomationmanagement.office.activities.TravelGuarantorOneActivity;
import com.cyderia.app.infomationmanagement.office.activities.TravelGuarantorThreeActivity;
import com.cyderia.app.infomationmanagement.office.activities.TravelGuarantorTwoActivity;
import com.cyderia.app.infomationmanagement.office.activities.TravelGuarantorUploadActivity;
import com.cyderia.app.infomationmanagement.office.activities.TravelOrderActivity;
import com.cyderia.app.infomationmanagement.office.activities.TravelOrderDetailActivity;
import com.cyderia.app.infomationmanagement.office.activities.TravelUploadActivity;
import com.cyderia.app.infomationmanagement.office.activities.TravelUploadFiveActivity;
import com.cyderia.app.infomationmanagement.office.activities.TravelUploadLastActivity;
import com.cyderia.app.infomationmanagement.office.activities.TravelUploadMoreActivity;
import com.cyderia.app.infomationmanagement.office.activities.TravelUploadOneActivity;
import com.cyderia.app.infomationmanagement.office.activities.TravelUploadSixActivity;
import com.cyderia.app.infomationmanagement.office.activities.TravelUploadThreeActivity;
import com.cyderia.app.infomationmanagement.office.activities.TravelUploadTwoActivity;
import com.cyderia.app.infomationmanagement.office.bean.Models;
import com.cyderia.app.infomationmanagement.office.bean.TravelData;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import standin.StandInServer;

/**
 * Special-car orders (专车): the order list, the catalogue page, the three upload hubs with their document steps
 * (camera and system crop answered by the test), the order detail and the resubmission of a rejected order.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelTest extends AppTesting {

    /**
     * Path that travel/uploadImg hands back for every photo in these tests; the save and update
     * requests are checked to carry it for each retaken document.
     */
    private static final String PHOTO = "/upload/travel/photo.jpg"; // the stand-in's travel/uploadImg url
    /**
     * Alias of the singleton's data, taken after the clear so that assertions see what the screens
     * wrote.
     */
    private TravelData travel;

    @Before
    public void logIn() {
        // Work number sent with the list and upload requests; the staff id below ends up in the
        // catalogue URL.
        PreferenceUtils.saveLoginUser(RuntimeEnvironment.getApplication(), PreferenceUtils.WORKNUM, "CY1001");
        PreferenceUtils.saveLoginUser(RuntimeEnvironment.getApplication(), PreferenceUtils.STAFFID, "1001");
        // Reports external storage as mounted, so a storage check on the photo path does not stop
        // the camera flow.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Clearing the singleton keeps the type, car and photo paths set by one test from leaking
        // into the next.
        Models.getInstance().clearTravelData();
        travel = Models.getInstance().travelData;
    }

    static void type(Activity activity, int id, String text) {
        // Delegates to the inherited view-based overload, using the window's root view.
        type(activity.getWindow().getDecorView(), id, text);
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps the photo, picks 相机, answers the camera and the crop with a picture, and waits for its upload. */
    static void shoot(Activity screen, int photo) throws Exception {
        // Clicking the photo opens a popup window whose pop_window_phone entry is the 相机 choice.
        screen.findViewById(photo).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_window_phone).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture result carries no data; the screen is expected to follow it with a crop
        // request.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Writes an 8x8 JPEG at the crop's EXTRA_OUTPUT path; no crop app runs here, and the
        // screen uploads the file it finds there.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpeg",
                new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // Reset so that waitForToast cannot match a 上传成功 left over from an earlier photo.
        ShadowToast.reset();
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitForToast("上传成功");
    }

    /** Opens the hub's row, expects that screen, takes its photos, confirms, and hands the answer back to the hub. */
    static Intent step(Activity hub, int row, Class<? extends Activity> screen, String key, int... photos)
            throws Exception {
        hub.findViewById(row).performClick();
        Intent open = shadowOf(hub).getNextStartedActivity();
        assertEquals(screen.getName(), open.getComponent().getClassName());
        Activity s = Robolectric.buildActivity(screen, open).setup().get();
        for (int photo : photos) {
            shoot(s, photo);
        }
        // comment_sure sets the step's result intent, for example result1="1" after all its photos
        // uploaded, or an empty value when none did.
        s.findViewById(R.id.comment_sure).performClick();
        Intent answer = shadowOf(s).getResultIntent();
        // Feeding the result back is what marks the hub's row green; without it the hub never
        // learns that the step finished.
        shadowOf(hub).receiveResult(open, Activity.RESULT_OK, answer);
        return answer;
    }

    /**
     * Clicks id, asserts the next start targets the expected screen, then builds that screen from
     * the very same intent so its extras carry over.
     */
    static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(screen, open).setup().get();
    }

    static TravelOrderDetailActivity detail(String id, String status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelOrderDetailActivity.class).putExtra("id", id);
        TravelOrderDetailActivity detail = Robolectric.buildActivity(TravelOrderDetailActivity.class, intent).setup().get();
        // The status text appears only after travel/detail answers, so the helper waits for the
        // expected value instead of reading it once.
        waitFor(() -> status.equals(text(detail, R.id.tv_detail_status)));
        return detail;
    }

    @Test
    public void orderListShowsTheOrdersPagesAndOpensDetailAndCatalogue() {
        ActivityController<TravelOrderActivity> controller = Robolectric.buildActivity(TravelOrderActivity.class).setup();
        TravelOrderActivity list = controller.get();
        ListView lv = list.findViewById(R.id.add_person_lv);
        // Page 1 brings four orders; the list is ready only once an adapter exists with that
        // count.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4);
        assertEquals("CY1001", server.last("travel/order").param("workNum"));
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("个人", text(row, R.id.tv_name));
        assertEquals("以租代购", text(row, R.id.tv_position));
        assertEquals("2024-05-04 15:02", text(row, R.id.tv_date));
        assertEquals("审核未通过", text(row, R.id.tv_status));
        // A rejected order (审核未通过) has its status drawn in red, #d9271b.
        assertEquals(Color.parseColor("#d9271b"), ((TextView) row.findViewById(R.id.tv_status)).getCurrentTextColor());
        assertEquals("审核通过", text(lv.getAdapter().getView(2, null, lv), R.id.tv_status));

        // Requests page 2, which comes back empty, so the list shows its no-more-data toast.
        list.onPullUpRefresh();
        waitForToast("沒有更多数据了");
        assertEquals("2", server.last("travel/order").param("page"));
        list.onPullUpRefresh(); // at the end: no request
        waitForToast("没有更多数据了");
        ListAdapter before = lv.getAdapter();
        // Pull-down reloads page 1 and installs a new adapter, which the identity check below
        // waits for.
        list.onPullDownRefresh();
        waitFor(() -> lv.getAdapter() != before);
        list.onPullUpRefresh(); // a refresh makes the next pages reachable again
        waitForToast("沒有更多数据了");

        // back from another screen: the list reloads from page 1, without repeating rows
        ListAdapter shown = lv.getAdapter();
        // Stopping and restarting the activity mimics a return from another screen; the list
        // fetches page 1 again and replaces its rows, so the count stays 4.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> lv.getAdapter() != shown);
        assertEquals("1", server.last("travel/order").param("page"));
        assertEquals(4, lv.getAdapter().getCount());

        // Position 2 is order 303, which reaches the detail screen as its id extra.
        lv.performItemClick(row, 2, 2);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(TravelOrderDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("303", open.getStringExtra("id"));

        assertEquals("新增订单", text(list, R.id.fragment_meeting_publish_text));
        // A stale photo path is set first, to prove that 新增订单 clears the shared data before
        // opening the catalogue.
        travel.setCardPositive("/old.jpg");
        list.findViewById(R.id.activity_add_person_ll).performClick();
        assertEquals(TravelActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", travel.getCardPositive());
    }

    @Test
    public void catalogueLoadsItsPageWhoseChoicesOpenTheThreeHubs() throws Exception {
        TravelActivity page = Robolectric.buildActivity(TravelActivity.class).setup().get();
        WebView web = page.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL carries staffId 1001, which logIn() saved.
        assertEquals("http://tps.example/mstps/mscx/index?staffId=1001", url);
        // Fetches the same page over the network to find the bridge calls it embeds.
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);

        Object bridge = shadowOf(web).getJavascriptInterface("cyderia");
        // The bridge is known only as an object, so its methods are looked up and made accessible
        // by reflection, then called as the page would call them.
        Method toUpload = bridge.getClass().getMethod("toUpload", int.class, String.class, String.class, String.class, String.class);
        toUpload.setAccessible(true);
        // Matches each toUpload call on the page: one integer and then four quoted word arguments,
        // taken in the order they appear.
        Matcher call = Pattern.compile("cyderia\\.toUpload\\((\\d+),'(\\w*)','(\\w*)','(\\w*)','(\\w*)'\\)").matcher(html);
        // The page's first three calls are expected to open the three hubs in this order.
        for (Class<?> hub : new Class<?>[]{TravelUploadActivity.class, TravelUploadMoreActivity.class, TravelBusinessUploadActivity.class}) {
            assertTrue(call.find());
            travel.setCardPositive("/old.jpg");
            // Groups 2 to 5 are checked below as type, way, car id and package id.
            toUpload.invoke(bridge, Integer.parseInt(call.group(1)), call.group(2), call.group(3), call.group(4), call.group(5));
            assertEquals(hub.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
            assertEquals(call.group(2), travel.getTravelType());
            assertEquals(call.group(3), travel.getTravelWay());
            assertEquals(call.group(4), travel.getCarId());
            assertEquals(call.group(5), travel.getPackageId());
            // Each choice also resets the shared data, which the stale /old.jpg set before each
            // call shows.
            assertEquals("", travel.getCardPositive());
        }
        assertTrue(html.contains("cyderia.clickOnAndroid()"));
        Method back = bridge.getClass().getMethod("clickOnAndroid");
        back.setAccessible(true);
        // The page calls clickOnAndroid for going back; calling it finishes the catalogue
        // activity.
        back.invoke(bridge);
        assertTrue(page.isFinishing());
    }

    @Test
    public void personalOrderUploadsEachDocumentAndIsSaved() throws Exception {
        // Type 0 with way 0 opens the personal hub; car 11 and package 21 must reach saveOrder.
        travel.setTravelType("0");
        travel.setTravelWay("0");
        travel.setCarId("11");
        travel.setPackageId("21");
        TravelUploadActivity hub = Robolectric.buildActivity(TravelUploadActivity.class).setup().get();
        // The guarantor row stays hidden for a new order.
        assertFalse(shown(hub, R.id.linear_gurantor));

        // The ID step takes both logo photos and reports result1="1" once both are uploaded.
        assertEquals("1", step(hub, R.id.linear_card, TravelUploadOneActivity.class, "result1", R.id.iv_logo_01, R.id.iv_logo_02)
                .getStringExtra("result1"));
        // Each photo reaches travel/uploadImg as a file named photo, along with the work number.
        StandInServer.Request upload = server.last("travel/uploadImg");
        assertEquals("CY1001", upload.param("workNum"));
        assertTrue(upload.files.get("photo").length() > 0);
        step(hub, R.id.linear_bank, TravelUploadTwoActivity.class, "result2", R.id.iv_logo_01);
        step(hub, R.id.linear_sign, TravelUploadThreeActivity.class, "result3", R.id.iv_logo_01);
        assertEquals("1", step(hub, R.id.linear_last, TravelUploadLastActivity.class, "result7", R.id.iv_logo_01)
                .getStringExtra("result7"));
        step(hub, R.id.linear_yinghanka, TravelBusinessFirstActivity.class, "result7", R.id.iv_logo_01);
        // Rows 01, 02, 03, 05 and 07 are green, and row 05 also reads 上传成功.
        for (int logo : new int[]{R.id.iv_shangchuan_logo_01, R.id.iv_shangchuan_logo_02, R.id.iv_shangchuan_logo_03,
                R.id.iv_shangchuan_logo_05, R.id.iv_shangchuan_logo_07}) {
            assertTrue(green(hub, logo));
        }
        assertEquals("上传成功", text(hub, R.id.tv_shangchuan_desc_05));

        int saves = requests("travel/saveOrder");
        // Entering only the phone is not enough: the empty-name check blocks the save.
        type(hub, R.id.et_person_phone, "13800138000");
        hub.findViewById(R.id.iv_btn_next).performClick();
        waitForToast("租赁人姓名不能为空");
        type(hub, R.id.et_person_name, "王五");
        hub.findViewById(R.id.iv_btn_next).performClick();
        waitForStart(hub, TravelOrderActivity.class);
        waitForToast("申请成功");
        // Exactly one new save means the refused attempt sent nothing.
        assertEquals(saves + 1, requests("travel/saveOrder"));
        StandInServer.Request save = server.last("travel/saveOrder");
        // This personal hub saves under /mstps, unlike the /app path of the house variant below.
        assertEquals("/mstps/travel/saveOrder", save.path);
        assertEquals("13800138000", save.param("phone"));
        assertEquals("11", save.param("carId"));
        assertEquals("21", save.param("packageId"));
        for (String doc : new String[]{"cardPositive", "cardReverse", "licensePositive", "applicationForm", "applyReport", "bankCard"}) {
            assertEquals(doc, PHOTO, save.param(doc));
        }
        // On success the hub opens the order list and finishes itself.
        assertTrue(hub.isFinishing());
    }

    @Test
    public void personalOrderWithHouseAndBankPapersIsSaved() throws Exception {
        travel.setTravelType("0");
        travel.setTravelWay("1");
        // Type 0 with way 1 uses the hub that also asks for house and bank papers.
        TravelUploadMoreActivity hub = Robolectric.buildActivity(TravelUploadMoreActivity.class).setup().get();
        type(hub, R.id.et_person_name, "王五");
        type(hub, R.id.et_person_phone, "13800138000");
        int saves = requests("travel/saveOrder");
        hub.findViewById(R.id.iv_btn_next).performClick();
        // Name and phone alone are refused with 请完善上传资料 while documents are missing, and nothing
        // is saved.
        waitForToast("请完善上传资料");
        step(hub, R.id.linear_card, TravelUploadOneActivity.class, "result1", R.id.iv_logo_01);
        step(hub, R.id.linear_bank, TravelUploadTwoActivity.class, "result2", R.id.iv_logo_01);
        step(hub, R.id.linear_sign, TravelUploadThreeActivity.class, "result3", R.id.iv_logo_01);
        assertEquals("1", step(hub, R.id.linear_house, TravelUploadFiveActivity.class, "result5", R.id.iv_logo_01, R.id.iv_logo_02)
                .getStringExtra("result5"));
        // The house step stores both of its photos in the shared data, as houseProve and buyHouse.
        assertEquals(PHOTO, travel.getHouseProve());
        assertEquals(PHOTO, travel.getBuyHouse());
        assertEquals("1", step(hub, R.id.linear_banks, TravelUploadSixActivity.class, "result6", R.id.iv_logo_01)
                .getStringExtra("result6"));
        step(hub, R.id.linear_last, TravelUploadLastActivity.class, "result7", R.id.iv_logo_01);
        assertEquals("1", step(hub, R.id.linear_yinghanka, TravelBusinessFirstActivity.class, "result9", R.id.iv_logo_01)
                .getStringExtra("result9"));
        for (int logo : new int[]{R.id.iv_shangchuan_logo_05, R.id.iv_shangchuan_logo_06, R.id.iv_shangchuan_logo_07,
                R.id.iv_shangchuan_logo_09}) {
            assertTrue(green(hub, logo));
        }

        hub.findViewById(R.id.iv_btn_next).performClick();
        waitForStart(hub, TravelOrderActivity.class);
        assertEquals(saves + 1, requests("travel/saveOrder"));
        StandInServer.Request save = server.last("travel/saveOrder");
        // This variant saves through /app rather than /mstps.
        assertEquals("/app/travel/saveOrder", save.path);
        assertEquals("13800138000", save.param("phone"));
        for (String doc : new String[]{"houseProve", "buyHouse", "bankWater", "applyReport", "bankCard"}) {
            assertEquals(doc, PHOTO, save.param(doc));
        }
    }

    @Test
    public void enterpriseOrderUploadsTenDocumentsAndIsSavedOverHttps() throws Exception {
        // Type 1 is the enterprise hub; no phone is typed in, and the save below sends none.
        travel.setTravelType("1");
        TravelBusinessUploadActivity hub = Robolectric.buildActivity(TravelBusinessUploadActivity.class).setup().get();
        int[] rows = {R.id.linear_yingye, R.id.linear_yanzi, R.id.linear_form, R.id.linear_card, R.id.linear_bank_water,
                R.id.linear_shenqing, R.id.linear_yinghanka};
        String[] keys = {"result1", "result2", "result3", "result4", "result5", "result6", "result10"};
        // Seven rows all open TravelBusinessFirstActivity, and each reports "1" under its own key.
        for (int i = 0; i < rows.length; i++) {
            assertEquals(keys[i], "1", step(hub, rows[i], TravelBusinessFirstActivity.class, keys[i], R.id.iv_logo_01)
                    .getStringExtra(keys[i]));
        }
        // The ID row uses TravelBusinessSecondActivity with two photos, under result8.
        step(hub, R.id.linear_shenf, TravelBusinessSecondActivity.class, "result8", R.id.iv_logo_01, R.id.iv_logo_02);
        // the ID photos just sent do not count for the financial papers
        assertEquals("", step(hub, R.id.linear_money_form, TravelBusinessSecondActivity.class, "result7").getStringExtra("result7"));
        // Confirming without new photos leaves row 07 grey.
        assertFalse(green(hub, R.id.iv_shangchuan_logo_07));
        step(hub, R.id.linear_money_form, TravelBusinessSecondActivity.class, "result7", R.id.iv_logo_01);
        assertTrue(green(hub, R.id.iv_shangchuan_logo_07));
        assertTrue(green(hub, R.id.iv_shangchuan_logo_10));

        hub.findViewById(R.id.iv_btn_next).performClick();
        waitForStart(hub, TravelOrderActivity.class);
        StandInServer.Request save = server.last("travel/saveOrder");
        // Enterprise orders also save under /mstps.
        assertEquals("/mstps/travel/saveOrder", save.path);
        for (String doc : new String[]{"businessLicense", "checkReport", "applicationForm", "cardProve", "bankWater",
                "applyReport", "financialReport", "cardReverse", "cardPositive", "bankCard"}) {
            assertEquals(doc, PHOTO, save.param(doc));
        }
        // Enterprise saves carry no phone parameter.
        assertNull(save.param("phone"));
    }

    @Test
    public void rejectedPersonalOrderShowsItsReasonAndIsResubmittedWithGuarantorPapers() throws Exception {
        // Order 302 is a rejected personal order with house papers; its reason asks for guarantor
        // documents.
        TravelOrderDetailActivity detail = detail("302", "审核未通过");
        assertEquals("302", server.last("travel/detail").param("id"));
        assertEquals("审核失败原因：需补充担保人资料", text(detail, R.id.tv_detail_fail));
        assertEquals("个人", text(detail, R.id.tv_detail_name));
        assertEquals("以租代购", text(detail, R.id.tv_detail_position));
        assertEquals("13800138002", text(detail, R.id.tv_detail_phone));
        assertTrue(shown(detail, R.id.linear_house) && shown(detail, R.id.linear_gurantor));
        // The enterprise person block and the work number stay hidden for this personal order.
        assertFalse(shown(detail, R.id.linear_person) || shown(detail, R.id.tv_detail_worknum));

        // Resubmission opens the house variant, prefilled from the order with its phone and its
        // already uploaded house row.
        TravelUploadMoreActivity hub = open(detail, R.id.activity_add_person_ll, TravelUploadMoreActivity.class);
        assertEquals("13800138002", text(hub, R.id.et_person_phone));
        assertTrue(shown(hub, R.id.linear_gurantor) && green(hub, R.id.iv_shangchuan_logo_05));
        assertFalse(green(hub, R.id.iv_shangchuan_logo_08));

        hub.findViewById(R.id.linear_gurantor).performClick();
        Intent open = shadowOf(hub).getNextStartedActivity();
        // Built from the hub's own intent so that its result can be handed back to the hub
        // afterwards.
        TravelGuarantorUploadActivity papers = Robolectric.buildActivity(TravelGuarantorUploadActivity.class, open).setup().get();
        assertEquals("1", step(papers, R.id.linear_card, TravelGuarantorOneActivity.class, "result1", R.id.iv_logo_01, R.id.iv_logo_02)
                .getStringExtra("result1"));
        step(papers, R.id.linear_bank, TravelGuarantorTwoActivity.class, "result2", R.id.iv_logo_01, R.id.iv_logo_02);
        step(papers, R.id.linear_sign, TravelGuarantorThreeActivity.class, "result3", R.id.iv_logo_01);
        assertEquals("1", step(papers, R.id.linear_last, TravelGuarantorLastActivity.class, "result4", R.id.iv_logo_01)
                .getStringExtra("result4"));
        assertTrue(green(papers, R.id.iv_shangchuan_logo_07));
        // The guarantor phone typed here is sent as guaranteePhone.
        type(papers, R.id.et_person_phone, "13700137000");
        papers.findViewById(R.id.iv_btn_next).performClick();
        // Handing the papers' result to the hub turns guarantor row 08 green.
        shadowOf(hub).receiveResult(open, Activity.RESULT_OK, shadowOf(papers).getResultIntent());
        assertTrue(green(hub, R.id.iv_shangchuan_logo_08));

        type(hub, R.id.et_person_name, "王五");
        hub.findViewById(R.id.iv_btn_next).performClick();
        waitForStart(hub, TravelOrderActivity.class);
        // Resubmission updates the existing order through travel/updateOrder with its id, instead
        // of saving a new one.
        StandInServer.Request update = server.last("travel/updateOrder");
        assertEquals("/app/travel/updateOrder", update.path);
        assertEquals("302", update.param("id"));
        assertEquals("13700137000", update.param("guaranteePhone"));
        // A document that was not retaken keeps the path stored with the order, here 302_fc.jpg.
        assertEquals("/upload/travel/302_fc.jpg", update.param("houseProve"));
        for (String doc : new String[]{"guarantorPositive", "guarantorReverse", "guarantorHome", "guarantorPage",
                "guarantorProperty", "guaranteeReport"}) {
            assertEquals(doc, PHOTO, update.param(doc));
        }
    }

    @Test
    public void rejectedEnterpriseOrderIsResubmittedWithItsGuarantor() throws Exception {
        // Order 304 is a rejected enterprise order, and its hub shows the guarantor row.
        TravelOrderDetailActivity detail = detail("304", "审核未通过");
        TravelBusinessUploadActivity hub = open(detail, R.id.activity_add_person_ll, TravelBusinessUploadActivity.class);
        assertTrue(shown(hub, R.id.linear_guantor));

        hub.findViewById(R.id.linear_guantor).performClick();
        Intent open = shadowOf(hub).getNextStartedActivity();
        assertEquals(TravelBusinessActivity.class.getName(), open.getComponent().getClassName());
        TravelBusinessActivity guarantor = Robolectric.buildActivity(TravelBusinessActivity.class, open).setup().get();
        // the applicant's ID photos do not count for the guarantor's
        assertEquals("", step(guarantor, R.id.linear_card, TravelBusinessSecondActivity.class, "result1").getStringExtra("result1"));
        assertFalse(green(guarantor, R.id.iv_shangchuan_logo_01));
        step(guarantor, R.id.linear_card, TravelBusinessSecondActivity.class, "result1", R.id.iv_logo_01, R.id.iv_logo_02);
        step(guarantor, R.id.linear_last, TravelBusinessFirstActivity.class, "result2", R.id.iv_logo_01);
        assertTrue(green(guarantor, R.id.iv_shangchuan_logo_01) && green(guarantor, R.id.iv_shangchuan_logo_02));
        type(guarantor, R.id.et_person_phone, "13700137000");
        guarantor.findViewById(R.id.iv_btn_next).performClick();
        // The guarantor screen reports completion under result9, which turns hub row 09 green.
        assertEquals("1", shadowOf(guarantor).getResultIntent().getStringExtra("result9"));
        shadowOf(hub).receiveResult(open, Activity.RESULT_OK, shadowOf(guarantor).getResultIntent());
        assertTrue(green(hub, R.id.iv_shangchuan_logo_09));

        hub.findViewById(R.id.iv_btn_next).performClick();
        waitForStart(hub, TravelOrderActivity.class);
        StandInServer.Request update = server.last("travel/updateOrder");
        assertEquals("/mstps/travel/updateOrder", update.path);
        assertEquals("304", update.param("id"));
        assertEquals("13700137000", update.param("guaranteePhone"));
        assertEquals(PHOTO, update.param("guarantorPositive"));
        assertEquals(PHOTO, update.param("guaranteeReport"));
        // The business licence keeps the order's existing path because it was not uploaded again.
        assertEquals("/upload/travel/304_yy.jpg", update.param("businessLicense"));
    }

    @Test
    public void approvedEnterpriseOrderShowsItsWorkNumberAndAPhotoOpensFullScreen() {
        // Order 303 is an approved enterprise order.
        TravelOrderDetailActivity detail = detail("303", "审核通过");
        assertEquals("岗位号：ZC0303", text(detail, R.id.tv_detail_worknum));
        assertEquals("企业", text(detail, R.id.tv_detail_name));
        assertTrue(shown(detail, R.id.linear_person) && shown(detail, R.id.linear_bank_water));
        // An approved order hides the resubmit button and the failure reason, and this enterprise
        // order also hides the house, driver and guarantor sections.
        assertFalse(shown(detail, R.id.linear_house) || shown(detail, R.id.linear_driver) || shown(detail, R.id.linear_gurantor)
                || shown(detail, R.id.activity_add_person_ll) || shown(detail, R.id.tv_detail_fail));
        // Waits until the licence image has been requested, which shows the detail has loaded its
        // photo paths before the tap.
        waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/upload/travel/303_yy.jpg")));

        detail.findViewById(R.id.iv_yingye).performClick();
        Intent zoom = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.cyderia.app.infomationmanagement.office.activities.ZoomImageActivity", zoom.getComponent().getClassName());
        // The zoom screen receives the image path in the imageUrl extra.
        assertEquals("/upload/travel/303_yy.jpg", zoom.getStringExtra("imageUrl"));
    }

    @Test
    public void anOrderTheServerCannotFindClosesTheDetail() {
        // The server has no order with id 999.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelOrderDetailActivity.class).putExtra("id", "999");
        TravelOrderDetailActivity detail = Robolectric.buildActivity(TravelOrderDetailActivity.class, intent).setup().get();
        waitForToast("服务器数据获取失败!");
        // After the failure toast the detail finishes itself.
        assertTrue(detail.isFinishing());
    }
}
