/*
 * Registers new accounts end to end against the local server. One path is a dealer on
 * RegistNewActivity, who picks a supplier from a list the server sends; the other is a member who
 * registers in two steps on RegistActivity and RegistNextActivity. Each successful path checks the
 * record the server stored, then hands activity results back by hand with receiveResult so that
 * the login screen shows the new phone number. The other tests check that wrong codes and
 * passwords under six characters store nothing.
 */
package com.valtario.product.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valtario.product.AppTestBase;
import com.valtario.product.R;
import com.valtario.product.view.LimtEditextLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegistrationTest extends AppTestBase {
    private static final String NEW_PHONE = "13900000009";

    @Test
    public void dealerRegistersWithASupplierAndLogsIn() {
        // a phone with an IMEI: the code is checked under the device id
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, R.id.regist_new_tv);
        Intent toRegist = started(RegistNewActivity.class);
        RegistNewActivity regist = launch(RegistNewActivity.class, toRegist);
        // Picks row 1 of the supplier list; the label then shows that supplier's name.
        pickSupplier(regist, 1);
        assertEquals("华东示范供应商", ((TextView) regist.findViewById(R.id.select_company)).getText().toString());
        fillDealer(regist, "abc123");
        click(regist, R.id.send_btn);
        waitFor(() -> server.store.codes.get(NEW_PHONE) != null);
        type(regist, R.id.verificationcode, server.store.codes.get(NEW_PHONE));
        click(regist, R.id.regist);
        waitFor(regist::isFinishing);

        JSONObject user = server.store.find("users", "mobilePhone", NEW_PHONE);
        // The user lands in tenant T2, the picked supplier's, with the name and company typed in
        // fillDealer.
        assertEquals("T2", user.getString("tenant"));
        assertEquals("王五", user.getString("empName"));
        assertEquals("杭州五金商行", user.getString("relCustomerName"));
        // The screen ends with result code 100, and handing that result to the login screen fills
        // the user name with the new phone number.
        assertEquals(100, shadowOf(regist).getResultCode());
        shadowOf(login).receiveResult(toRegist, 100, shadowOf(regist).getResultIntent());
        assertEquals(NEW_PHONE, ((EditText) login.findViewById(R.id.username_et)).getText().toString());
        assertTrue(canLogIn(NEW_PHONE, "abc123"));
        // Logging in stores the supplier's channel id, CH2 here, in the shared preferences.
        assertEquals("CH2", sp.getString("channelId", ""));
    }

    @Test
    public void memberRegistersInTwoSteps() {
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, R.id.regist_tv);
        Intent toRegist = started(RegistActivity.class);
        RegistActivity regist = launch(RegistActivity.class, toRegist);
        type(regist, R.id.phone_no, NEW_PHONE);
        click(regist, R.id.send_btn);
        waitFor(() -> server.store.codes.get(NEW_PHONE) != null);
        // The code goes into the EditText inside the composite code box.
        typeInto(regist, R.id.limtEditext_lel, server.store.codes.get(NEW_PHONE));
        click(regist, R.id.next_btn);
        // Moving on waits for the server's answer, so the test waits until a started activity is
        // recorded.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent toNext = started(RegistNextActivity.class);
        RegistNextActivity next = launch(RegistNextActivity.class, toNext);

        type(next, R.id.name_et, "赵六");
        type(next, R.id.card_no_et, "11010519491231002X");
        type(next, R.id.password_et, "abc123");
        click(next, R.id.address_et);
        // Opening the address field shows a region picker, and its confirm button fills the field
        // with the picked region.
        click(next, R.id.sure_btn);
        assertEquals("广东省广州市天河区", ((EditText) next.findViewById(R.id.address_et)).getText().toString());
        type(next, R.id.detailed_address_et, "体育西路1号");
        type(next, R.id.recommend_code_et, "R001");
        click(next, R.id.go_login_btn);
        waitFor(next::isFinishing);

        JSONObject member = server.store.find("members", "mobilePhone", NEW_PHONE);
        assertEquals("赵六", member.getString("memberName"));
        assertEquals("11010519491231002X", member.getString("idCard"));
        // The server keeps only the district as the region, and the picked region plus the street
        // line as the address.
        assertEquals("天河区", member.getString("region"));
        assertEquals("广东省广州市天河区体育西路1号", member.getString("address"));
        assertEquals("R001", member.getString("recommendCode"));
        assertEquals("abc123", member.getString("password"));
        // Step 2's result goes back to step 1, which then finishes; step 1's result then reaches
        // the login screen, as the system would pass them on.
        shadowOf(regist).receiveResult(toNext, shadowOf(next).getResultCode(), shadowOf(next).getResultIntent());
        assertTrue(regist.isFinishing());
        shadowOf(login).receiveResult(toRegist, shadowOf(regist).getResultCode(), shadowOf(regist).getResultIntent());
        assertEquals(NEW_PHONE, ((EditText) login.findViewById(R.id.username_et)).getText().toString());
    }

    @Test
    public void wrongCodesRegisterNobody() {
        RegistNewActivity dealer = launch(RegistNewActivity.class, null);
        pickSupplier(dealer, 0);
        fillDealer(dealer, "abc123");
        click(dealer, R.id.send_btn);
        waitFor(() -> server.store.codes.get(NEW_PHONE) != null);
        // A code with one wrong digit is refused with a toast; the screen stays open and no user
        // is stored.
        type(dealer, R.id.verificationcode, wrong(server.store.codes.get(NEW_PHONE)));
        click(dealer, R.id.regist);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dealer.isFinishing());
        assertNull(server.store.find("users", "mobilePhone", NEW_PHONE));

        RegistActivity member = launch(RegistActivity.class, null);
        type(member, R.id.phone_no, NEW_PHONE);
        // Clears earlier toasts so that waiting for the code-sent toast cannot match one left over
        // from the dealer part.
        ShadowToast.reset();
        click(member, R.id.send_btn);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        typeInto(member, R.id.limtEditext_lel, wrong(server.store.codes.get(NEW_PHONE)));
        click(member, R.id.next_btn);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // A wrong code vibrates for 500 ms, shows the error toast and empties the code box.
        waitFor(() -> shadowOf(vibrator).isVibrating());
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((LimtEditextLayout) member.findViewById(R.id.limtEditext_lel)).getText());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void passwordsUnderSixCharactersAreRefused() {
        RegistNewActivity dealer = launch(RegistNewActivity.class, null);
        pickSupplier(dealer, 0);
        fillDealer(dealer, "abc12");
        // The short password is refused before any code is sent or checked, so any code will do,
        // and the toast is already there when the click returns.
        type(dealer, R.id.verificationcode, "123456");
        click(dealer, R.id.regist);
        assertEquals("密码需要大于等于六位！", ShadowToast.getTextOfLatestToast());

        Intent intent = new Intent(app, RegistNextActivity.class).putExtra("phoneNo", NEW_PHONE);
        RegistNextActivity next = launch(RegistNextActivity.class, intent);
        type(next, R.id.name_et, "赵六");
        type(next, R.id.card_no_et, "11010519491231002X");
        click(next, R.id.address_et);
        click(next, R.id.sure_btn);
        // Name, id card and address are all filled, so the toast can only come from the
        // five-character password.
        type(next, R.id.password_et, "abc12");
        click(next, R.id.go_login_btn);
        assertEquals("密码不能少于6位数", ShadowToast.getTextOfLatestToast());
        // After the screens settle, the server still has no members at all.
        settle();
        assertTrue(server.store.table("members").isEmpty());
    }

    /** Opens the supplier list from the server and picks a row. */
    private void pickSupplier(RegistNewActivity regist, int row) {
        click(regist, R.id.select_company);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent toSelect = started(SelectActivity.class);
        SelectActivity select = launch(SelectActivity.class, toSelect);
        ListView list = (ListView) select.findViewById(R.id.listview);
        // Makes the ListView build its rows from the adapter so that getChildAt(row) returns a
        // view to click.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(row), row, row);
        // Hands the picked supplier back to the registration screen by hand, as the system would
        // on return.
        shadowOf(regist).receiveResult(toSelect, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    private static void fillDealer(Activity regist, String password) {
        type(regist, R.id.name, "王五");
        type(regist, R.id.phone, NEW_PHONE);
        type(regist, R.id.enter_company, "杭州五金商行");
        type(regist, R.id.info, "91330100MA0000000X");
        // Both password fields get the same text, so a mismatch never decides the outcome.
        type(regist, R.id.secre, password);
        type(regist, R.id.secre_again, password);
    }

    private static String wrong(String code) {
        // Replaces the first digit with 0, or with 1 when it already is 0, so the result always
        // differs from the code: 583920 becomes 083920, and 083920 becomes 183920.
        return code.startsWith("0") ? "1" + code.substring(1) : "0" + code.substring(1);
    }
}
