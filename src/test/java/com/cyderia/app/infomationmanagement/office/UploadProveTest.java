/*
 * Walks the recruiting proof-upload screens with Robolectric. The hub opens the ID-photo screen,
 * photos are taken and uploaded there, and that screen's result is fed back to the hub by hand.
 * With the required paths filled in, submitting goes on to the confirmation screen, where the
 * chosen checkbox decides between the payment page and the deposit-photo screen. The screens and
 * the test share the Models singleton's addPerson. It is reset and filled before each test, the
 * screens write uploaded paths back into it, and the recorded server requests are read back
 * through server.last.
 */
package com.cyderia.app.infomationmanagement.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyderia.app.infomationmanagement.AppTesting;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.office.activities.AddPersonListActivity;
import com.cyderia.app.infomationmanagement.office.activities.ConfirmationActivity;
import com.cyderia.app.infomationmanagement.office.activities.PayWebViewActivity;
import com.cyderia.app.infomationmanagement.office.activities.UploadProveActivity;
import com.cyderia.app.infomationmanagement.office.activities.UploadProveFourActivity;
import com.cyderia.app.infomationmanagement.office.activities.UploadProveOneActivity;
import com.cyderia.app.infomationmanagement.office.bean.AddPerson;
import com.cyderia.app.infomationmanagement.office.bean.Models;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Recruiting, steps 3-4: the proof photos (camera through the takephoto stand-in), submit, and the payment choice.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadProveTest extends AppTesting {

    /**
     * The shared person the screens read. Assertions inspect it after a flow, because uploaded
     * paths are written back into it.
     */
    private AddPerson person;

    @Before
    public void newApplication() {
        // The saved staff id is what the upload and submit requests carry as staffid, which is why
        // "1001" is asserted later.
        PreferenceUtils.saveLoginUser(RuntimeEnvironment.getApplication(), PreferenceUtils.STAFFID, "1001");
        // The Models instance comes from getInstance and so outlives a single test, so it is
        // cleared before the fields are set again.
        Models.getInstance().clearPerson();
        person = Models.getInstance().addPerson;
        person.setId("501");
        person.setName("孙七");
        person.setPosition("1");
        person.setPositionName("分部经理");
        person.setIdCard("110101198506122341");
    }

    @Test
    public void idPhotosAreTakenUploadedAndTheRowTurnsGreen() throws Exception {
        UploadProveActivity hub = Robolectric.buildActivity(UploadProveActivity.class).setup().get();
        click(hub, R.id.linear_card);
        // The started intent is kept both to build the child screen with its extras and to route
        // the child's result back to the hub.
        Intent open = shadowOf(hub).getNextStartedActivity();
        assertEquals(UploadProveOneActivity.class.getName(), open.getComponent().getClassName());
        UploadProveOneActivity one = Robolectric.buildActivity(UploadProveOneActivity.class, open).setup().get();

        // Front and back are photographed in turn, and the card row only turns green after both
        // uploads.
        click(one, R.id.iv_logo_01);
        takePhoto(one);
        click(one, R.id.iv_logo_02);
        takePhoto(one);
        assertTrue(green(one, R.id.iv_card_logo));
        StandInServer.Request upload = server.last("fastCarLogin/uploadImg");
        assertEquals("1001", upload.param("staffid"));
        assertEquals("孙七", upload.param("name"));
        assertEquals("1", upload.param("position"));
        assertTrue(upload.files.get("photo").length() > 0);

        // Only two of the three photos exist at this point, so submitting is refused with a toast.
        click(one, R.id.btn_sure);
        waitForToast("请将资料上传完全");
        click(one, R.id.iv_logo_03);
        takePhoto(one);
        assertTrue(green(one, R.id.iv_hy_logo));
        click(one, R.id.btn_sure);
        assertEquals(Activity.RESULT_OK, shadowOf(one).getResultCode());
        // The person's combined-ID field now holds the path the server returned for the upload.
        assertEquals("/upload/photo/1001.jpg", person.getIdcardAll());

        // Handing the child's result code and intent to the hub plays the child finishing, so the
        // hub marks row 01 as uploaded.
        shadowOf(hub).receiveResult(open, Activity.RESULT_OK, shadowOf(one).getResultIntent());
        assertTrue(green(hub, R.id.iv_shangchuan_logo_01));
        assertEquals("上传成功", text(hub, R.id.tv_shangchuan_desc_01));
    }

    @Test
    public void submitNeedsTheRequiredPhotosThenConfirmOffersThePayments() {
        UploadProveActivity hub = Robolectric.buildActivity(UploadProveActivity.class).setup().get();
        // No paths are set yet, so the first hub refuses to go on.
        click(hub, R.id.iv_btn_next);
        waitForToast("请完善需要上传的资料信息");

        // All four required paths are set directly on the singleton instead of being photographed.
        person.setIdcardFontImg("/upload/photo/zm.jpg");
        person.setIdcardBackImg("/upload/photo/fm.jpg");
        person.setIdcardAll("/upload/photo/hy.jpg");
        person.setSureBookImg("/upload/photo/sure.jpg");
        // A new hub is built after the paths are set, so it starts from the filled person.
        hub = Robolectric.buildActivity(UploadProveActivity.class).setup().get();
        click(hub, R.id.iv_btn_next);
        Intent open = waitForStart(hub, ConfirmationActivity.class);
        // The data parameter is a JSON string, so it is parsed before the sure-book path is read
        // from it.
        assertEquals("/upload/photo/sure.jpg",
                JSON.parseObject(server.last("app/updateAppIdStaff").param("data")).getString("sureBookImg"));

        ConfirmationActivity confirm = Robolectric.buildActivity(ConfirmationActivity.class, open).setup().get();
        assertEquals("孙七", text(confirm, R.id.tv_detail_name));
        click(confirm, R.id.btn_sure);
        // With no payment box checked, the button only shows a toast.
        waitForToast("请先选择支付方式");

        ((CheckBox) confirm.findViewById(R.id.checkbox_alipay)).setChecked(true);
        click(confirm, R.id.btn_sure);
        Intent pay = waitForStart(confirm, PayWebViewActivity.class);
        StandInServer.Request threePay = server.last("app/getThreePay");
        // With the Alipay box checked, the request sends type A01. The payment intent gets type 0,
        // which the page shows under the Alipay title.
        assertEquals("A01", threePay.param("type"));
        assertEquals("110101198506122341", threePay.param("idCard"));
        assertEquals(0, pay.getIntExtra("type", -1));
        assertEquals("A20240506001", pay.getStringExtra("orderNo"));
        assertEquals("1000", pay.getStringExtra("orderMoney"));
        assertEquals("http://app.example/upload/pay/alipay_qr.png", pay.getStringExtra("codeImg"));
        PayWebViewActivity page = Robolectric.buildActivity(PayWebViewActivity.class, pay).setup().get();
        assertEquals("支付宝支付", text(page, R.id.tv_activity_concat_title));
        assertEquals("订单号：A20240506001", text(page, R.id.tv_order_no));

        ((CheckBox) confirm.findViewById(R.id.checkbox_photo)).setChecked(true);
        // With checkbox_photo now set as well, the same button opens the deposit-photo screen
        // rather than the payment page.
        click(confirm, R.id.btn_sure);
        waitForStart(confirm, UploadProveFourActivity.class);
    }

    @Test
    public void depositPhotoIsSubmittedAndLeadsToTheList() throws Exception {
        UploadProveFourActivity four = Robolectric.buildActivity(UploadProveFourActivity.class).setup().get();
        // The bank list text arrives after the screen is built, so the test waits for it before
        // clicking.
        waitFor(() -> text(four, R.id.tv_content).startsWith("2、代扣支持银行有：中国工商银行、"));
        click(four, R.id.btn_sure);
        waitForToast("请将资料上传完全");

        click(four, R.id.iv_logo_02);
        takePhoto(four);
        // Only the single contract photo is needed before the submit at the next click goes
        // through.
        assertTrue(green(four, R.id.iv_contract_logo));
        click(four, R.id.btn_sure);
        waitForStart(four, AddPersonListActivity.class);
        // The submitted data carries the bank-card photo path, with isPrint and costStatus both
        // "0".
        JSONObject data = JSON.parseObject(server.last("app/updateAppIdStaff").param("data"));
        assertEquals("/upload/photo/1001.jpg", data.getString("bankcardImg"));
        assertEquals("0", data.getString("isPrint"));
        assertEquals("0", data.getString("costStatus"));
    }
}
