/*
 * Walks the three-step password reset from the login screen. It enters the phone and SMS code,
 * types the new password twice, then lands on the finish screen, which returns to login and closes
 * the earlier steps. A second test checks that the finish screen still reaches login when the
 * earlier steps were already destroyed.
 */
package com.cyderia.app.infomationmanagement.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyderia.app.infomationmanagement.AppTesting;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgetPassActivityTest extends AppTesting {

    @Test
    public void phoneCodeThenNewPasswordTwiceThenBackToLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_pass).performClick();
        Intent toForget = waitForStart(login, ForgetPassActivity.class);
        ForgetPassActivity forget = Robolectric.buildActivity(ForgetPassActivity.class, toForget).setup().get();

        // a first tap refused for the empty phone leaves the button working
        forget.findViewById(R.id.add_customer_yzm).performClick();
        waitForToast("请输入手机号");
        type(forget.getWindow().getDecorView(), R.id.forget_pass_phone, "13700137000");
        // and so does a tap made while the network is off
        ConnectivityManager connectivity = (ConnectivityManager) forget.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the code tap must send nothing. The sendSMS count is compared
        // before and after, and the network is put back before the next tap.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int sent = requests("vcode/sendSMS");
        forget.findViewById(R.id.add_customer_yzm).performClick();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        assertEquals(sent, requests("vcode/sendSMS"));
        forget.findViewById(R.id.add_customer_yzm).performClick();
        waitForToast("获取成功");
        // The code typed is the one the app saved in preferences when sending succeeded.
        type(forget.getWindow().getDecorView(), R.id.forget_pass_phoneCode,
                PreferenceUtils.loadStr(forget, PreferenceUtils.CODE));
        // the code holds only for the phone it was sent to
        type(forget.getWindow().getDecorView(), R.id.forget_pass_phone, "13700137001");
        // Changing the phone after the code was sent makes the check fail, even with the correct
        // code.
        forget.findViewById(R.id.btn_sure).performClick();
        waitForToast("验证码输入有误");
        type(forget.getWindow().getDecorView(), R.id.forget_pass_phone, "13700137000");
        forget.findViewById(R.id.btn_sure).performClick();
        Intent toNext = waitForStart(forget, ForgetPassNextActivity.class);
        // The verified phone is passed on to the next step as the "phone" extra.
        assertEquals("13700137000", toNext.getStringExtra("phone"));

        ForgetPassNextActivity next = Robolectric.buildActivity(ForgetPassNextActivity.class, toNext).setup().get();
        type(next.getWindow().getDecorView(), R.id.forget_pass_next_pass, "654321");
        type(next.getWindow().getDecorView(), R.id.forget_pass_next_pass2, "654320");
        next.findViewById(R.id.btn_sure).performClick();
        // Different entries in the two password fields are refused before any reset request is
        // made.
        waitForToast("两次密码输入不一致");
        type(next.getWindow().getDecorView(), R.id.forget_pass_next_pass2, "654321");
        next.findViewById(R.id.btn_sure).performClick();
        Intent toFinish = waitForStart(next, ForgetPassFinishActivity.class);
        // Once the two fields match, the new password is sent as typed.
        assertEquals("654321", server.last("login/forgetPsd").param("password"));

        ForgetPassFinishActivity finish = Robolectric.buildActivity(ForgetPassFinishActivity.class, toFinish).setup().get();
        finish.findViewById(R.id.btn_sure).performClick();
        waitForStart(finish, LoginActivity.class);
        // Reaching login finishes all three steps, not only the last one.
        assertTrue(finish.isFinishing() && next.isFinishing() && forget.isFinishing());
    }

    @Test
    public void theLastStepLeadsToLoginAfterTheEarlierStepsWereClosed() {
        // The first two steps are created and destroyed, so neither is alive when the finish
        // button is tapped.
        Robolectric.buildActivity(ForgetPassActivity.class).setup().destroy();
        Robolectric.buildActivity(ForgetPassNextActivity.class, new Intent().putExtra("phone", "13700137000")).setup().destroy();
        // The finish screen is built here without any extra.
        ForgetPassFinishActivity finish = Robolectric.buildActivity(ForgetPassFinishActivity.class).setup().get();
        finish.findViewById(R.id.btn_sure).performClick();
        waitForStart(finish, LoginActivity.class);
    }
}
