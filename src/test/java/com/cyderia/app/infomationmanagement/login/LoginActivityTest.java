/*
 * Tests the login screen. It covers a successful login that stores the user's fields in
 * preferences and can remember the password, and a refused password. It also checks that empty
 * fields are blocked before any request, that an unbound phone leads to unbundling, visitor entry,
 * and the hotline row with and without the call permission. Each test builds its own screen. The
 * logIn helper fills both fields, sets the remember box and calls the login handler directly.
 */
package com.cyderia.app.infomationmanagement.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cyderia.app.infomationmanagement.AppTesting;
import com.cyderia.app.infomationmanagement.MainActivity;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTesting {

    /**
     * Each call builds a new screen, so a second open shows what the screen restores from
     * preferences.
     */
    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private LoginActivity logIn(String username, String password, boolean remember) {
        LoginActivity login = open();
        type(login.getWindow().getDecorView(), R.id.login_edit_username, username);
        type(login.getWindow().getDecorView(), R.id.login_edit_password, password);
        ((CheckBox) login.findViewById(R.id.ck_login)).setChecked(remember);
        // The login handler is called directly with a null view, not through a button tap.
        login.click_login(null);
        return login;
    }

    @Test
    public void logInSavesTheUserOpensMainAndRemembersThePassword() {
        LoginActivity login = logIn("zhangsan", "123456", true);
        Intent next = waitForStart(login, MainActivity.class);
        assertTrue(login.isFinishing());
        // The password is sent to the server exactly as typed.
        assertEquals("123456", server.last("login/checkuser").param("password"));
        assertEquals("1001", PreferenceUtils.loadUser(login, PreferenceUtils.STAFFID));
        assertEquals("分部经理", PreferenceUtils.loadUser(login, PreferenceUtils.POSITION));
        assertEquals("CY1001", PreferenceUtils.loadUser(login, PreferenceUtils.WORKNUM));
        assertEquals("0", PreferenceUtils.loadUser(login, PreferenceUtils.PERSONAL_TYPE));
        // Only the file name at the end of the stored agreement path is checked.
        assertTrue(PreferenceUtils.loadUser(login, PreferenceUtils.DAILI_BOOK).endsWith("daili.pdf"));

        // A fresh screen prefills both fields because the remember box was checked.
        LoginActivity again = open();
        assertEquals("zhangsan", ((EditText) again.findViewById(R.id.login_edit_username)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.login_edit_password)).getText().toString());
    }

    @Test
    public void withoutRememberTheNextStartLeavesThePasswordEmpty() {
        LoginActivity login = logIn("zhangsan", "123456", false);
        // Waiting until the screen finishes means the preferences were written before they are
        // read.
        waitFor(login::isFinishing);
        assertEquals("", PreferenceUtils.loadStr(login, PreferenceUtils.PASSWORDS));
        assertEquals("", ((EditText) open().findViewById(R.id.login_edit_password)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = logIn("zhangsan", "wrong", false);
        // The toast text is the message from the server's answer, and the screen stays open.
        waitForToast("用户名或密码错误");
        assertTrue(!login.isFinishing());
        // A refused login leaves the stored staff id empty.
        assertEquals("", PreferenceUtils.loadUser(login, PreferenceUtils.STAFFID));
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() {
        // Requests are counted first so the last assert proves that neither refusal reached the
        // server.
        int before = server.requests().size();
        LoginActivity login = logIn("zhangsan", "", false);
        waitForToast("密码或用户名不能为空");
        ((EditText) login.findViewById(R.id.login_edit_password)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        waitForToast("密码和用户名不能为空");
        assertEquals(View.GONE, login.findViewById(R.id.layout_emptyview).getVisibility());
        assertEquals(before, server.requests().size());
    }

    @Test
    public void unboundPhoneOpensUnbundling() {
        // The server's answer for lisi sends the user to unbundling, with the phone and staff id
        // as extras.
        LoginActivity login = logIn("lisi", "123456", false);
        Intent next = waitForStart(login, UnbundlingActivity.class);
        assertEquals("13800138000", next.getStringExtra("phone"));
        assertEquals("1002", next.getStringExtra("staffid"));
    }

    @Test
    public void visitorEntersMainWithoutStaffId() {
        LoginActivity login = open();
        // Visitor entry finishes the login screen at once and opens main without storing a staff
        // id.
        login.vistLogin(null);
        assertTrue(login.isFinishing());
        waitForStart(login, MainActivity.class);
        assertEquals("", PreferenceUtils.loadUser(login, PreferenceUtils.STAFFID));
    }

    @Test
    public void hotlineRowCallsTheNumberShownAndStartAsksForPermissions() {
        LoginActivity login = open();
        // Starting the screen asks for permissions with request code 100, and the four listed must
        // be among them.
        assertEquals(100, shadowOf(login).getLastRequestedPermission().requestCode);
        assertTrue(Arrays.asList(shadowOf(login).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)));
        // refused the call permission, the row opens the dialer with the number
        login.findViewById(R.id.rl_login_phone).performClick();
        Intent dial = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + login.getString(R.string.hot_phone), dial.getDataString());
        // Once the call permission is granted, the same row places the call directly with
        // ACTION_CALL.
        shadowOf(login.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        login.findViewById(R.id.rl_login_phone).performClick();
        Intent call = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + login.getString(R.string.hot_phone), call.getDataString());
    }
}
