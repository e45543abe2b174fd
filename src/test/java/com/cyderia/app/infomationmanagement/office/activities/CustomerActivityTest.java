/*
 * Drives the customer screens under Robolectric against a scripted server: the paged list, the
 * detail reached from a row, deletion through the detail's popup menu, and the add and edit forms.
 * Each test saves a work number into preferences and builds an activity with setup(). It then
 * polls with waitFor until the asynchronous answer has reached the views. Requests are checked
 * afterwards through server.last(endpoint), which gives the latest request to that endpoint with
 * its parameters. Navigation is followed by catching the started intent with waitForStart and
 * building the next activity from it, because Robolectric only records started activities.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyderia.app.infomationmanagement.AppTesting;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.whell.lib.WheelView;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import standin.StandInServer;

/**
 * Extends AppTesting for the polling, gesture, popup and server helpers used throughout.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerActivityTest extends AppTesting {

    /** The list as the office menu's 客户 cell starts it (no extras), once the stand-in's two customers show. */
    private ActivityController<CustomerActivity> openList() {
        // The list reads the logged-in work number when it builds its request, so it must be saved
        // before setup(); the first test checks that it arrives as the worknum parameter.
        PreferenceUtils.saveLoginUser(RuntimeEnvironment.getApplication(), PreferenceUtils.WORKNUM, "CY1001");
        // setup() runs create, start and resume, so the first page request is already on its way
        // when it returns.
        ActivityController<CustomerActivity> c = Robolectric.buildActivity(CustomerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerActivity.class)).setup();
        // Two rows is the size of the server's first page; waiting for them ensures the answer is
        // bound to the adapter before any test reads the list.
        waitFor(() -> rows(c.get()) == 2);
        return c;
    }

    /**
     * Counts adapter items, not visible children.
     */
    private static int rows(Activity list) {
        ListView lv = list.findViewById(R.id.activity_customer_lv);
        // A list that has no adapter yet counts as zero, so waitFor can call this before the first
        // answer arrives without failing.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    /** The detail as a tap on the first row opens it. */
    private static CustomerDetialActivity openDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerDetialActivity.class);
        // Builds the detail directly with the id that the first row carries, so detail tests skip
        // the list; the row test checks that a tap sends this same extra.
        CustomerDetialActivity detail = Robolectric.buildActivity(CustomerDetialActivity.class,
                intent.putExtra("customerid", "501")).setup().get();
        // The name is filled only after the detail request answers, so the detail tests wait for
        // it before reading anything else.
        waitFor(() -> text(detail, R.id.tv_name).equals("王芳"));
        return detail;
    }

    /**
     * Builds an activity from an intent caught by waitForStart and brings it to the resumed state.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Casting to CompoundButton lets one helper read any radio button or check box.
     */
    private static boolean checked(Activity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    /** The "more" icon, then an item of menu_customer. */
    private static void menu(Activity detail, int item) {
        // The click shows a PopupMenu, and ShadowPopupMenu keeps the latest one shown.
        detail.findViewById(R.id.comment_search).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the listener the activity registered, passing the MenuItem from its own menu, so
        // the item id the activity switches on comes from its menu resource.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /** In the wheel popup that just opened: once its choices came, scroll to the last one and confirm. */
    private static void pickLast() {
        // popup() gives the content of the latest PopupWindow, which here holds the wheel.
        View pop = popup();
        View loop = pop.findViewById(R.id.loopView);
        // The wheel's private items list fills only when the choices request answers, and
        // scrolling earlier would pick nothing, so the list is read by reflection until it is
        // non-empty.
        waitFor(() -> !((List<?>) ReflectionHelpers.getField(loop, "items")).isEmpty());
        // A drag of 1000 pixels upward goes past the end, so the wheel settles on its last item.
        drag(loop, 1000, 0);
        // The popup's own confirm writes the chosen item into the form field the popup was opened
        // for.
        pop.findViewById(R.id.btn_sure).performClick();
    }

    @Test
    public void listPullUpLoadsTheNextPageUntilAnEmptyOne() {
        ActivityController<CustomerActivity> c = openList();
        CustomerActivity list = c.get();
        // The first request asks for page 0 with size 10, even though the server's first page
        // holds only two customers.
        StandInServer.Request first = server.last("interface/getCustomerListByWorkNum");
        assertEquals("CY1001", first.param("worknum"));
        assertEquals("0", first.param("page"));
        assertEquals("10", first.param("size"));
        ListView lv = list.findViewById(R.id.activity_customer_lv);
        // getView builds a row from the adapter on demand; position 1 is the second customer of
        // the first page.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("李强", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The empty-state layout stays hidden while rows are present.
        assertEquals(View.GONE, list.findViewById(R.id.layout_emptyview).getVisibility());

        // Dragging the refresh layout from y 400 to y 100 is a pull-up, which asks for the next
        // page.
        drag(list.findViewById(R.id.refresh_layout), 400, 100);
        waitFor(() -> rows(list) == 4); // the stand-in counts pages from 1: page 1 still has items
        assertEquals("1", server.last("interface/getCustomerListByWorkNum").param("page"));
        // The second pull-up gets an empty page: the screen shows the toast and keeps its four
        // rows instead of clearing them.
        drag(list.findViewById(R.id.refresh_layout), 400, 100);
        waitForToast("没有更多数据了");
        assertEquals(4, rows(list));

        // back on the list (from a detail or the form) it starts again at the first page
        c.pause().resume();
        // Resuming reloads from page 0 and replaces the rows, so the count falls back from four to
        // the first page's two rather than growing.
        waitFor(() -> rows(list) == 2);
        assertEquals("0", server.last("interface/getCustomerListByWorkNum").param("page"));
    }

    @Test
    public void aRowOpensTheDetailWithEveryFieldTheSexAndTheStars() {
        CustomerActivity list = openList().get();
        ListView lv = list.findViewById(R.id.activity_customer_lv);
        // performItemClick with the built row and position 0 fires the list's OnItemClickListener
        // as a tap would.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Intent toDetail = waitForStart(list, CustomerDetialActivity.class);
        assertEquals("501", toDetail.getStringExtra("customerid"));

        CustomerDetialActivity detail = open(CustomerDetialActivity.class, toDetail);
        waitFor(() -> text(detail, R.id.tv_name).equals("王芳"));
        // The detail requests the customer by the customerid extra, sent as the id parameter.
        assertEquals("501", server.last("interface/getCustomerDetail").param("id"));
        // ids and shown are parallel arrays: the view at each index must show the text at the same
        // index in shown.
        int[] ids = {R.id.tv_create_date, R.id.tv_update_date, R.id.tv_description, R.id.tv_height, R.id.tv_weight,
                R.id.tv_card, R.id.tv_zjdate, R.id.tv_csdate, R.id.tv_marry, R.id.tv_guoji, R.id.tv_childnumber,
                R.id.tv_shourulaiyuan, R.id.tv_shourushuiping, R.id.tv_zipcode, R.id.tv_address, R.id.tv_phone,
                R.id.tv_telphone, R.id.tv_email, R.id.tv_bug, R.id.tv_company, R.id.tv_product, R.id.tv_moeny,
                R.id.tv_bugdate, R.id.tv_year, R.id.tv_visit_number};
        // The match is exact, including the trailing space after the first two dates and the unit
        // suffixes on height and weight.
        String[] shown = {"2017-03-01 ", "2017-05-02 ", "按时回访", "165cm", "52kg", "110105199001011232",
                "2030-01-01", "1990-01-01", "已婚", "中国", "1", "工资", "中等", "100000", "北京市朝阳区", "13712345678",
                "010-88886666", "wangfang@example.com", "是", "平安人寿", "终身寿险", "5000", "2016-06-01", "20", "3"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(detail, ids[i]));
        }
        ImageView sex = detail.findViewById(R.id.iv_sex);
        // getCreatedFromResId tells which drawable resource the image was set from, here the
        // female icon.
        assertEquals(R.drawable.icon_woman, shadowOf(sex.getDrawable()).getCreatedFromResId());
        // Stars are added into linear_box one view per star, so its child count is the star count,
        // three for this customer.
        assertEquals(3, ((LinearLayout) detail.findViewById(R.id.linear_box)).getChildCount()); // 中
        assertEquals(View.GONE, detail.findViewById(R.id.layout_emptyview).getVisibility());
    }

    @Test
    public void deleteAsksFirstThenPostsTheIdAndGoesBack() {
        CustomerDetialActivity detail = openDetail();
        menu(detail, R.id.action_delete);
        assertEquals("确定删除改客户信息吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Nothing is sent until the positive button is pressed; pressing it posts deleteCustomer
        // with the customer's id.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功");
        assertEquals("501", server.last("interface/deleteCustomer").param("id"));
        // After the success toast the detail finishes itself.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void addTakesTheFieldsTheWheelPicksAndADateThenPostsThem() {
        CustomerActivity list = openList().get();
        // The add bar under the list starts the form without a customerid extra, unlike the edit
        // path, which passes the id.
        list.findViewById(R.id.activity_customer_ll).performClick();
        AddCustomerActivity add = open(AddCustomerActivity.class, waitForStart(list, AddCustomerActivity.class));
        View root = add.getWindow().getDecorView();
        type(root, R.id.et_name, "赵敏");
        type(root, R.id.et_phone, "13511112222");
        type(root, R.id.et_card_number, "440304198506154323");
        // The radio clicks set the sex and insurance flags, whose codes are checked in the sent
        // JSON below.
        add.findViewById(R.id.rb_girl).performClick();
        add.findViewById(R.id.rb_yes).performClick();

        // The product picker needs a company first, so the company wheel is used before the
        // product wheel.
        add.findViewById(R.id.rl_company).performClick();
        pickLast();
        assertEquals("太平洋人寿", text(add, R.id.tv_company));
        add.findViewById(R.id.rl_product).performClick();
        pickLast();
        // The product choices are requested with the code of the company just picked.
        assertEquals("G02", server.last("webService/getVariety").param("gysNo"));
        assertEquals("重疾险", text(add, R.id.tv_product));

        add.findViewById(R.id.rl_birthdate).performClick();
        // The date popup has three WheelViews: the year index is the year minus 1900, and the
        // month and day indexes start at zero, so 5 and 14 give the sixth month and the fifteenth
        // day.
        View time = popup();
        ((WheelView) time.findViewById(R.id.wv_year)).setCurrentItem(1985 - 1900);
        ((WheelView) time.findViewById(R.id.wv_month)).setCurrentItem(5);
        ((WheelView) time.findViewById(R.id.wv_day)).setCurrentItem(14);
        time.findViewById(R.id.btn_sure).performClick();
        assertEquals("1985-06-15", text(add, R.id.tv_birthdate));
        // The popup dims the window while it is open, so after confirming, alpha must be back to
        // 1.
        assertEquals(1f, add.getWindow().getAttributes().alpha, 0f);

        // The form's own confirm button, not the popup's, validates the form and posts it.
        add.findViewById(R.id.btn_sure).performClick();
        waitForToast("新增客户成功了！");
        assertTrue(add.isFinishing());
        // The form goes as a JSON array holding one object in the data parameter.
        JSONObject sent = JSON.parseArray(server.last("interface/addCustomer").param("data")).getJSONObject(0);
        assertEquals("CY1001", sent.getString("worknum"));
        assertEquals("赵敏", sent.getString("name"));
        assertEquals("13511112222", sent.getString("phone"));
        assertEquals("440304198506154323", sent.getString("idNum"));
        // Codes follow the radio choices: sex 1 for rb_girl, marital status 0 with no marital
        // button pressed, and 1 for having bought insurance.
        assertEquals("1", sent.getString("sex"));
        assertEquals("0", sent.getString("maritalStatus"));
        assertEquals("1", sent.getString("whetherBuyInsurance"));
        // Satisfaction is sent as its label, and no rating was clicked, so this is the form's
        // default value.
        assertEquals("好", sent.getString("satisfaction"));
        assertEquals("1985-06-15", sent.getString("birthDate"));
        // The ID card validity date was never picked, so it is sent as an empty string rather than
        // left out.
        assertEquals("", sent.getString("validDate"));
        // Company and product are sent as codes, while the fields above show their names.
        assertEquals("G02", sent.getString("insuranceCompany"));
        assertEquals("V02", sent.getString("productType"));
    }

    @Test
    public void addRefusesBadInputBeforeAnyRequest() {
        AddCustomerActivity add = open(AddCustomerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddCustomerActivity.class));
        View root = add.getWindow().getDecorView();
        // The request count is taken first, so the last assertion proves that no refused input
        // reached the server.
        int before = server.requests().size();
        // Opening the product picker before a company is chosen is refused with a toast.
        add.findViewById(R.id.rl_product).performClick();
        assertEquals("请先选择保险公司", ShadowToast.getTextOfLatestToast());
        // The empty name is reported on the first press, before the other fields.
        add.findViewById(R.id.btn_sure).performClick();
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        type(root, R.id.et_name, "赵敏");
        type(root, R.id.et_card_number, "440304198506154324"); // wrong check digit
        add.findViewById(R.id.btn_sure).performClick();
        assertEquals("身份证号格式输入有误", ShadowToast.getTextOfLatestToast());
        // A non-digit character fails a separate character check, which has its own message.
        type(root, R.id.et_card_number, "44030419850615432#");
        add.findViewById(R.id.btn_sure).performClick();
        assertEquals("增员身份证号不能输入非法字符", ShadowToast.getTextOfLatestToast());
        type(root, R.id.et_card_number, "440304198506154323");
        // A phone number of ten digits fails the phone check.
        type(root, R.id.et_phone, "1351111222");
        add.findViewById(R.id.btn_sure).performClick();
        assertEquals("手机号格式输入有误", ShadowToast.getTextOfLatestToast());
        // An unchanged request count shows that every refusal happened before any request.
        assertEquals(before, server.requests().size());
    }

    @Test
    public void editFillsTheFormAndPostsTheChanges() {
        CustomerDetialActivity detail = openDetail();
        // The edit item starts the same form with the customer id, which puts the form in edit
        // mode.
        menu(detail, R.id.action_edit);
        Intent toEdit = waitForStart(detail, AddCustomerActivity.class);
        assertEquals("501", toEdit.getStringExtra("customerid"));
        AddCustomerActivity edit = open(AddCustomerActivity.class, toEdit);
        // The title, the text fields and every radio group come prefilled from the customer
        // detail.
        assertEquals("编辑客户", text(edit, R.id.tv_activity_concat_title));
        assertEquals("王芳", text(edit, R.id.et_name));
        assertEquals("平安人寿", text(edit, R.id.tv_company));
        assertTrue(checked(edit, R.id.rb_girl) && checked(edit, R.id.rb_yihun) && checked(edit, R.id.rb_yes)
                && checked(edit, R.id.rb_justsoso));

        type(edit.getWindow().getDecorView(), R.id.et_phone, "13799990000");
        // rb_liyi changes the marital status, which is sent below as code 2.
        edit.findViewById(R.id.rb_liyi).performClick();
        edit.findViewById(R.id.btn_sure).performClick();
        waitForToast("修改成功");
        assertTrue(edit.isFinishing());
        // An edit posts to updateCustomer with the id as its own parameter and the fields in data.
        StandInServer.Request r = server.last("interface/updateCustomer");
        assertEquals("501", r.param("id"));
        JSONObject sent = JSON.parseArray(r.param("data")).getJSONObject(0);
        assertEquals("13799990000", sent.getString("phone"));
        assertEquals("2", sent.getString("maritalStatus"));
        assertEquals("1", sent.getString("sex"));
        assertEquals("1", sent.getString("whetherBuyInsurance"));
        assertEquals("中", sent.getString("satisfaction"));
        // company and product not picked again keep their codes
        assertEquals("G01", sent.getString("insuranceCompany"));
        assertEquals("V01", sent.getString("productType"));
    }
}
