/*
 * Drives the phone rebinding screen from start to finish: it opens with a phone and staff id, asks
 * the server to text a code, rejects a wrong code, then accepts the code saved under CODES and
 * checks that the rebinding request was sent and that login is reopened on top of the stack.
 */
package com.cyderia.app.infomationmanagement.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.cyderia.app.infomationmanagement.AppTesting;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnbundlingActivityTest extends AppTesting {

    @Test
    public void codeFromSmsConfirmsTheNewPhoneAndReturnsToLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnbundlingActivity.class)
                .putExtra("phone", "13800138000").putExtra("staffid", "1002");
        // setup() runs create, start and resume, so the views found below already exist and accept
        // clicks.
        UnbundlingActivity activity = Robolectric.buildActivity(UnbundlingActivity.class, intent).setup().get();
        Button getCode = activity.findViewById(R.id.add_customer_yzm);
        getCode.performClick();
        waitForToast("获取成功");
        assertEquals("13800138000", server.last("vcode/sendSMS").param("phone"));
        // Once a code has been sent, the button stays disabled, so it cannot be tapped twice at
        // once.
        assertFalse(getCode.isEnabled());

        type(activity.getWindow().getDecorView(), R.id.forget_pass_phoneCode, "wrong");
        activity.findViewById(R.id.btn_sure).performClick();
        waitForToast("验证码输入有误");

        // The accepted code is read back from the CODES preference, so the test never needs the
        // text message itself.
        type(activity.getWindow().getDecorView(), R.id.forget_pass_phoneCode,
                PreferenceUtils.loadStr(activity, PreferenceUtils.CODES));
        activity.findViewById(R.id.btn_sure).performClick();
        waitFor(activity::isFinishing);
        assertEquals("1002", server.last("login/changeBinding").param("staffid"));
        Intent next = waitForStart(activity, LoginActivity.class);
        // CLEAR_TOP must be set so that login replaces the activities above it instead of stacking
        // a second copy.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
