/*
 * Robolectric tests for recruitment: the application list, cancelling, the detail screen, the new
 * and edit form with its checks, the contract screen and the signature pad. The @Before method
 * stores a logged-in staff id and position and clears the person in the shared Models singleton,
 * whose addPerson and isUpdate carry state between screens. openList builds the list, waits for
 * its three rows and lays it out so row views can be read with getChildAt. The contract test fills
 * Models directly and starts at that screen without going through the form.
 */
package com.cyderia.app.infomationmanagement.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyderia.app.infomationmanagement.AppTesting;
import com.cyderia.app.infomationmanagement.MainActivity;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.office.activities.AddPersonActivity;
import com.cyderia.app.infomationmanagement.office.activities.AddPersonDetailActivity;
import com.cyderia.app.infomationmanagement.office.activities.AddPersonListActivity;
import com.cyderia.app.infomationmanagement.office.activities.AddPersonProtocolActivity;
import com.cyderia.app.infomationmanagement.office.activities.AgencyContractActivity;
import com.cyderia.app.infomationmanagement.office.activities.LandscapeActivity;
import com.cyderia.app.infomationmanagement.office.activities.UploadProveActivity;
import com.cyderia.app.infomationmanagement.office.bean.Models;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.StandInServer;

/**
 * Recruiting, steps 1-2: the application list (as the office menu opens it), cancel, detail, the new application form,
 * the contracts and the signature.
 */
@RunWith(RobolectricTestRunner.class)
public class AddPersonTest extends AppTesting {

    /**
     * Runs before each test, so every screen reads staff id 1001 and the 分部经理 position from the
     * login preferences.
     */
    @Before
    public void logIn() {
        PreferenceUtils.saveLoginUser(RuntimeEnvironment.getApplication(), PreferenceUtils.STAFFID, "1001");
        PreferenceUtils.saveLoginUser(RuntimeEnvironment.getApplication(), PreferenceUtils.POSITION, "分部经理");
        // Models is a singleton, so the person is cleared to keep one test's application out of
        // the next.
        Models.getInstance().clearPerson();
    }

    /** Opens the list as the office menu does and waits for the stand-in's rows. */
    private ListView openList(AddPersonListActivity[] out) {
        AddPersonListActivity list = Robolectric.buildActivity(AddPersonListActivity.class).setup().get();
        out[0] = list;
        ListView lv = list.findViewById(R.id.add_person_lv);
        // Three rows is the full first page the server answers with.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        // A ListView creates its row views only during layout; without measure and layout,
        // getChildAt(0) would return null.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 800);
        return lv;
    }

    @Test
    public void listShowsTheApplicationsAndTheProtocolOnFirstOpenOnly() {
        AddPersonListActivity[] list = new AddPersonListActivity[1];
        ListView lv = openList(list);
        // The protocol screen starts when the list is opened for the first time.
        Intent protocol = waitForStart(list[0], AddPersonProtocolActivity.class);
        // The list request sends its parameters as a JSON string in data, which carries userId.
        assertEquals("1001", JSON.parseObject(server.last("app/staffApplyList").param("data")).getString("userId"));
        View row = lv.getChildAt(0);
        assertEquals("李四", text(row, R.id.tv_name));
        assertEquals("未审核", text(row, R.id.tv_status));
        assertEquals("未支付", text(row, R.id.tv_cost_status));
        assertEquals("分部经理", text(row, R.id.tv_position));
        assertEquals("取消", text(row, R.id.tv_cancel_status));
        assertEquals("付款信息不完整", text(lv.getChildAt(2), R.id.tv_status));

        // A second page is requested directly; no more rows arrive, so the count stays at 3 and a
        // toast is shown.
        list[0].onPullUpRefresh();
        waitForToast("没有更多数据了");
        assertEquals(3, lv.getAdapter().getCount());

        // The protocol screen is built from the intent the list started and fills the bank fields
        // after its request; AREA is saved along the way.
        AddPersonProtocolActivity p = Robolectric.buildActivity(AddPersonProtocolActivity.class, protocol).setup().get();
        waitFor(() -> text(p, R.id.tv_bank_name).equals("中国工商银行"));
        assertEquals("6222020200998877665", text(p, R.id.tv_bank_number));
        assertEquals("赛德保险代理有限公司", text(p, R.id.tv_name));
        assertEquals("北京", PreferenceUtils.loadUser(p, PreferenceUtils.AREA));

        // Opening the list again must not start the protocol a second time.
        AddPersonListActivity again = Robolectric.buildActivity(AddPersonListActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void cancelAPendingApplicationReloadsTheList() {
        AddPersonListActivity[] list = new AddPersonListActivity[1];
        ListView lv = openList(list);
        // The load count is recorded so the wait below can require exactly one reload after
        // cancelling.
        int loads = requests("app/staffApplyList");
        lv.getChildAt(0).findViewById(R.id.tv_cancel_status).performClick();
        // The cancel control opens a confirmation popup; its confirm button sends the request.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_sure).performClick();
        waitForToast("取消成功");
        // Cancelling first fetches the application's detail and then returns it, both with applyId
        // 501.
        assertEquals("501", server.last("app/getDetailByAppId").param("applyId"));
        assertEquals("501", server.last("app/returnApply").param("applyId"));
        waitFor(() -> requests("app/staffApplyList") == loads + 1);
    }

    @Test
    public void detailShowsTheApplicationAndEditReopensTheForm() {
        AddPersonListActivity[] list = new AddPersonListActivity[1];
        ListView lv = openList(list);
        // The row view is passed so the item click runs as it would for a real tap.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent open = waitForStart(list[0], AddPersonDetailActivity.class);
        assertEquals("501", open.getStringExtra("applyId"));

        AddPersonDetailActivity detail = Robolectric.buildActivity(AddPersonDetailActivity.class, open).setup().get();
        waitFor(() -> text(detail, R.id.tv_detail_name).equals("李四"));
        assertEquals("501", server.last("app/getDetailByAppId").param("applyId"));
        assertEquals("未审核", text(detail, R.id.tv_detail_status));
        assertEquals("扣款失败", text(detail, R.id.tv_detail_pay_status));
        assertEquals("110105199003076515", text(detail, R.id.tv_detail_card));
        assertEquals("银行卡信息", text(detail, R.id.tv_xiaopiao));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linear_driverandmarray).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linear_driver_marry).getVisibility());

        click(detail, R.id.activity_add_person_ll);
        Intent edit = waitForStart(detail, AddPersonActivity.class);
        // Editing from the detail screen sets isUpdate, which the form and later steps check.
        assertTrue(Models.getInstance().isUpdate);
        AddPersonActivity form = Robolectric.buildActivity(AddPersonActivity.class, edit).setup().get();
        assertEquals("李四", text(form, R.id.et_person_name));
        // The saved position is restored in the form as the checked radio button.
        assertTrue(((CompoundButton) form.findViewById(R.id.rb_position_fb)).isChecked());
        // The form's positions load behind a progress HUD; clicking next before it closes would
        // race that request.
        waitForHud();
        click(form, R.id.btn_next);
        waitForStart(form, UploadProveActivity.class); // already signed: straight to the proofs
        // The edit saves with the existing id 501 instead of creating a new application.
        assertEquals("501", JSON.parseObject(server.last("app/updateAppIdStaff").param("data")).getString("id"));
    }

    @Test
    public void newApplicationIsCheckedAndSaved() {
        AddPersonListActivity[] list = new AddPersonListActivity[1];
        openList(list);
        click(list[0], R.id.activity_add_person_ll);
        Intent open = waitForStart(list[0], AddPersonActivity.class);
        // Starting from the list's add button leaves isUpdate false, so the save creates an
        // application.
        assertFalse(Models.getInstance().isUpdate);
        AddPersonActivity form = Robolectric.buildActivity(AddPersonActivity.class, open).setup().get();
        View root = form.getWindow().getDecorView();
        waitForHud(); // getPersonInfo: the positions
        // Baseline save count; the invalid attempts below must leave it unchanged.
        int saves = requests("app/updateAppIdStaff");

        type(root, R.id.et_person_phone, "13712345678");
        type(root, R.id.et_person_card, "110101198506122341");
        click(form, R.id.btn_next);
        // The empty name is reported first, even though phone and ID card are already valid.
        waitForToast("请输入增员姓名");
        type(root, R.id.et_person_name, "孙七#");
        click(form, R.id.btn_next);
        // A name with a symbol is refused by its own check, separate from the empty case.
        waitForToast("增员姓名只能输入中文跟数字");
        type(root, R.id.et_person_name, "孙七");
        type(root, R.id.et_person_card, "110101198506122349");
        click(form, R.id.btn_next);
        // This ID number differs from the accepted one only in its final digit, so the check looks
        // at more than length and format of the digits.
        waitForToast("身份证号格式输入有误");
        type(root, R.id.et_person_card, "110101198506122341");
        // A seven-digit phone number fails the phone format check.
        type(root, R.id.et_person_phone, "1371234");
        click(form, R.id.btn_next);
        waitForToast("手机号格式输入有误");
        assertEquals(saves, requests("app/updateAppIdStaff"));

        type(root, R.id.et_person_phone, "13712345678");
        ((CompoundButton) form.findViewById(R.id.rb_position_kh)).setChecked(true);
        click(form, R.id.btn_next);
        waitForStart(form, AgencyContractActivity.class);
        // The name is checked with check_staff_name before the application is saved.
        assertEquals("孙七", server.last("app/check_staff_name").param("name"));
        JSONObject data = JSON.parseObject(server.last("app/updateAppIdStaff").param("data"));
        assertEquals("孙七", data.getString("name"));
        assertEquals("13712345678", data.getString("phone"));
        assertEquals("110101198506122341", data.getString("idCard"));
        assertEquals("3", data.getString("position"));
        assertEquals("客户经理", data.getString("positionName"));
        assertEquals("1001", data.getString("referId"));
        // The id from the save response, 501, is stored in Models for the contract and proof
        // screens.
        assertEquals("501", Models.getInstance().addPerson.getId());
    }

    @Test
    public void withoutThePositionsAPickAndNextAskForThePosition() throws Exception {
        AddPersonListActivity[] list = new AddPersonListActivity[1];
        openList(list);
        click(list[0], R.id.activity_add_person_ll);
        Intent open = waitForStart(list[0], AddPersonActivity.class);
        // Runs inside unreachable; per the comment below, the positions request fails there, so no
        // position list is loaded.
        unreachable(() -> {
            AddPersonActivity form = Robolectric.buildActivity(AddPersonActivity.class, open).setup().get();
            waitForHud(); // getPersonInfo failed: no positions
            ((CompoundButton) form.findViewById(R.id.rb_position_kh)).setChecked(true);
            click(form, R.id.btn_next);
            waitForToast("请输入增员岗位");
        });
    }

    @Test
    public void contractsOpenTheSignatureIsUploadedAndAllBoxesMustBeTicked() {
        // Name and position are set directly in Models, as the form would leave them, so the
        // contract screen can start on its own.
        Models.getInstance().addPerson.setName("孙七");
        Models.getInstance().addPerson.setPosition("3");
        AgencyContractActivity contract = Robolectric.buildActivity(AgencyContractActivity.class).setup().get();

        click(contract, R.id.tv_dailihetong);
        waitFor(() -> {
            Intent view = shadowOf(contract).peekNextStartedActivity();
            return view != null && Intent.ACTION_VIEW.equals(view.getAction());
        });
        Intent view = shadowOf(contract).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        // The downloaded contract is opened with an ACTION_VIEW intent for a PDF whose file exists
        // and is not empty.
        assertTrue(view.getData().getPath().endsWith("/2.pdf"));
        assertTrue(new File(view.getData().getPath()).length() > 0);

        click(contract, R.id.iv_sign);
        Intent sign = waitForStart(contract, LandscapeActivity.class);
        LandscapeActivity pad = Robolectric.buildActivity(LandscapeActivity.class, sign).setup().get();
        // Saving an empty pad shows a toast and keeps the pad open.
        click(pad, R.id.save1);
        waitForToast("您没有签名~");
        assertFalse(pad.isFinishing());
        View view1 = pad.findViewById(R.id.view);
        long t = SystemClock.uptimeMillis();
        // A down, move and up sequence with rising times draws one stroke on the pad view, so the
        // next save has a signature.
        view1.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view1.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        view1.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 50, 0));
        click(pad, R.id.save1);
        assertTrue(pad.isFinishing());
        // The pad finishes with result code 101, the same code the test then sends back to the
        // contract screen.
        assertEquals(101, shadowOf(pad).getResultCode());
        // The signature is written as an image file at MainActivity.path1, which must decode as a
        // bitmap.
        assertNotNull(BitmapFactory.decodeFile(MainActivity.path1));

        shadowOf(contract).receiveResult(sign, 101, null);
        // The confirm button becomes visible only after the signature upload has finished.
        waitFor(() -> contract.findViewById(R.id.btn_sure).getVisibility() == View.VISIBLE);
        StandInServer.Request upload = server.last("fastCarLogin/uploadImg");
        assertEquals("1001", upload.param("staffid"));
        assertEquals("孙七", upload.param("name"));
        assertEquals("3", upload.param("position"));
        assertTrue(upload.files.containsKey("photo"));
        // The server's returned path is stored as the application's signature image.
        assertEquals("/upload/photo/1001.jpg", Models.getInstance().addPerson.getSignImg());

        // Only four of the five boxes are ticked, so the first confirm must refuse.
        for (int id : new int[]{R.id.ck_login, R.id.ck_login2, R.id.ck_login3, R.id.ck_login4}) {
            ((CheckBox) contract.findViewById(id)).setChecked(true);
        }
        click(contract, R.id.btn_sure);
        waitForToast("请勾选同意代理合同按钮");
        ((CheckBox) contract.findViewById(R.id.ck_login5)).setChecked(true);
        click(contract, R.id.btn_sure);
        // With all five boxes ticked, confirm moves on to the proof upload screen.
        waitForStart(contract, UploadProveActivity.class);
    }

    /**
     * Answers the camera intent the takephoto stand-in started (writes a small JPEG to its EXTRA_OUTPUT), then waits
     * while the screen's progress dialog shows (the upload).
     */}
