/*
 * Drives the password screens end to end against the local server. It covers a reset by SMS from
 * the login screen, the SMS device check that login asks for on an unknown device id, and a change
 * from the account screen, and each path ends by trying the old and the new password through
 * canLogIn. Two more tests check that a wrong code stops step 1 and that short, simple or
 * mismatched new passwords are refused before the stored password changes.
 */
package com.valtario.product.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.valtario.product.AppTestBase;
import com.valtario.product.R;
import com.valtario.product.utils.PromptDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PasswordTest extends AppTestBase {

    @Test
    public void forgottenPasswordIsResetBySms() {
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.username_et, USER_A);
        click(login, R.id.forget_pwd_tv);
        // The forgotten-password link carries the typed user name, so step 1 opens with it already
        // in the phone field.
        ChangePwdStep1Activity step1 = follow(ChangePwdStep1Activity.class);
        assertEquals(USER_A, ((EditText) step1.findViewById(R.id.phone_et)).getText().toString());
        type(step1, R.id.tenantId_et, "T1");
        click(step1, R.id.getSms_btn);
        // The server keeps each sent code under the phone number, and the test reads it from there
        // as a user would read the SMS.
        waitFor(() -> server.store.codes.get(USER_A) != null);
        typeInto(step1, R.id.verificationCode_et, server.store.codes.get(USER_A));
        // No button is clicked: entering the code alone makes step 1 check it and finish.
        waitFor(step1::isFinishing);

        ChangePwdStep2Activity step2 = follow(ChangePwdStep2Activity.class);
        type(step2, R.id.pwd_et, "Ab&c 1234");
        type(step2, R.id.pwdConfirm_et, "Ab&c 1234");
        click(step2, R.id.save_btn);
        waitFor(step2::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // The old password stops working, and the new one, which holds a symbol and a space,
        // works.
        assertFalse(canLogIn(USER_A, PASSWORD));
        assertTrue(canLogIn(USER_A, "Ab&c 1234"));
    }

    @Test
    public void newDeviceIsVerifiedBySmsAtLogin() {
        String imei = "860000000000002";
        // With this device id set, user B's login stops and asks for SMS verification instead of
        // going on.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
        assertFalse(canLogIn(USER_B, PASSWORD));
        assertEquals("当前设备未登录过，请进行短信验证", ShadowToast.getTextOfLatestToast());
        Intent check = started(ChangePwdStep1Activity.class);
        // Step 1 opens in the LOGIN stage, which verifies the device instead of leading to a new
        // password.
        assertEquals("LOGIN", check.getStringExtra(ChangePwdStep1Activity.verifyStage));

        ChangePwdStep1Activity step1 = launch(ChangePwdStep1Activity.class, check);
        type(step1, R.id.tenantId_et, "T1");
        click(step1, R.id.getSms_btn);
        // In this stage the code is kept under the device id, not under the phone number.
        waitFor(() -> server.store.codes.get(imei) != null);
        typeInto(step1, R.id.verificationCode_et, server.store.codes.get(imei));
        waitFor(step1::isFinishing);
        assertEquals("设备校验成功,请重新登录", ShadowToast.getTextOfLatestToast());
        // Unlike the reset, a successful verification starts no step 2; the user logs in again
        // from scratch.
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertTrue(canLogIn(USER_B, PASSWORD));
    }

    @Test
    public void passwordIsChangedFromTheAccountScreen() {
        loginToMain();
        SetActivity set = launch(SetActivity.class, null);
        click(set, R.id.account_rl);
        AccountManageActivity account = follow(AccountManageActivity.class);
        click(account, R.id.updatePwd_tv);
        UpdatePwdActivity update = follow(UpdatePwdActivity.class);
        type(update, R.id.oldpwd, PASSWORD);
        type(update, R.id.newpwd, "Ab&c 1234");
        type(update, R.id.newpwd2, "Ab&c 1234");
        click(update, R.id.save);
        // Saving shows a PromptDialog, and its confirm button finishes the screen and sends the
        // user back to login.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog);
        clickDialog(R.id.sure_btn);
        assertTrue(update.isFinishing());
        started(LoginActivity.class);
        // After the change, the server holds no tokens at all.
        assertTrue(server.store.tokens.isEmpty());
        assertFalse(canLogIn(USER_A, PASSWORD));
        assertTrue(canLogIn(USER_A, "Ab&c 1234"));
    }

    @Test
    public void wrongCodeGoesNoFurther() {
        Intent intent = new Intent(app, ChangePwdStep1Activity.class)
                .putExtra(ChangePwdStep1Activity.verifyStage, "RESETPWD").putExtra("phone", USER_A);
        ChangePwdStep1Activity step1 = launch(ChangePwdStep1Activity.class, intent);
        type(step1, R.id.tenantId_et, "T1");
        click(step1, R.id.getSms_btn);
        waitFor(() -> server.store.codes.get(USER_A) != null);
        String code = server.store.codes.get(USER_A);
        // Replaces the first digit with 0, or with 1 when it already is 0, so the code keeps its
        // length but cannot match: 483920 becomes 083920, and 083920 becomes 183920.
        typeInto(step1, R.id.verificationCode_et, code.startsWith("0") ? "1" + code.substring(1) : "0" + code.substring(1));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(step1.isFinishing());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void weakNewPasswordsAreRefused() throws InterruptedException {
        Intent intent = new Intent(app, ChangePwdStep2Activity.class).putExtra("id", USER_A).putExtra("tenantId", "T1");
        ChangePwdStep2Activity step2 = launch(ChangePwdStep2Activity.class, intent);
        type(step2, R.id.pwd_et, "ab1");
        type(step2, R.id.pwdConfirm_et, "ab1");
        click(step2, R.id.save_btn);
        assertEquals("密码长度小于6位,请重新设置密码", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1000); // a second save within a second is refused as a repeated click
        type(step2, R.id.pwd_et, "abcdefg");
        type(step2, R.id.pwdConfirm_et, "abcdefg");
        click(step2, R.id.save_btn);
        // A password that is long enough but made of letters only is refused as too simple.
        assertEquals("密码太过于简单,请重新设置密码", ShadowToast.getTextOfLatestToast());

        UpdatePwdActivity update = launch(UpdatePwdActivity.class, null);
        type(update, R.id.oldpwd, PASSWORD);
        type(update, R.id.newpwd, "abc12");
        type(update, R.id.newpwd2, "abc12");
        click(update, R.id.save);
        assertEquals(app.getString(R.string.newpwd_too_short), ShadowToast.getTextOfLatestToast());
        // The trailing space makes the two new passwords differ, even though both pass the length
        // check.
        type(update, R.id.newpwd, "abc12345 ");
        type(update, R.id.newpwd2, "abc12345");
        click(update, R.id.save);
        assertEquals(app.getString(R.string.pwd_not_same), ShadowToast.getTextOfLatestToast());
        settle();
        // Once the screens settle, the stored password of the user with empId E1 is unchanged, so
        // none of the refused attempts reached the server.
        assertEquals(PASSWORD, server.store.find("users", "empId", "E1").getString("password"));
    }
}
