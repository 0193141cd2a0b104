/*
 * Tests the account screens through Robolectric activities backed by a StubServer, with uid 10001
 * preset. The game callback records code and message, e.g. "1003 10001", and the real-name
 * callback records success or fail, so each test can compare the exact sequence. click resets
 * toasts, clicks a view by resource name, waits for a new toast and returns its text. fragmentIn
 * idles the main looper first, so committed fragment transactions are applied before the lookup.
 */
package com.ralvinex.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.*;

import com.ralvinex.account.AccountManager;
import com.ralvinex.dialog.SelectAutonymDialog;
import com.ralvinex.fragment.*;
import com.ralvinex.utils.BaseAnchorImpl;
import com.ralvinex.utils.PreferenceUtils;
import com.ralvinex.utils.ResourceUtils;
import com.xy.xypay.utils.XYPaySDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.*;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static com.ralvinex.Await.waitFor;
import static org.robolectric.Shadows.shadowOf;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0, new File("stubs/server"), new File("stubs/server/seed.txt"));
        AccountManager.getInstance().init(app, "http://127.0.0.1:" + server.port());
        PreferenceUtils.setUid(app, "10001");
        PreferenceUtils.setToken(app, "t10001");
        // Joins code and message with a space, so a logout of 10001 records "1003 10001".
        BaseAnchorImpl.sdkCallback = (code, msg) -> calls.add(code + " " + msg);
        BaseAnchorImpl.xyRecfectCallback = new BaseAnchorImpl.RealNameCallback() {
            public void onSuccess() { calls.add("success"); }
            public void onFail() { calls.add("fail"); }
        };
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int id(String name) {
        return ResourceUtils.getIdentifier(app, "id", name);
    }

    private String click(Activity a, String name) throws InterruptedException {
        // Resetting first stops an earlier toast from ending the wait; a click that shows no toast
        // fails after 10 s.
        ShadowToast.reset();
        a.findViewById(id(name)).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private void type(Activity a, String name, String text) {
        ((TextView) a.findViewById(id(name))).setText(text);
    }

    private String text(Activity a, String name) {
        return ((TextView) a.findViewById(id(name))).getText().toString();
    }

    private static Fragment fragmentIn(FragmentActivity a, int container) {
        // Fragment commits run later on the main looper, so they must be flushed before
        // findFragmentById.
        ShadowLooper.idleMainLooper();
        return a.getSupportFragmentManager().findFragmentById(container);
    }

    @Test
    public void securityOpensScreensAndDeletesAccountOnlyAfterConfirm() throws Exception {
        AccountSecurityActivity a = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        String[] entries = {"modify_pwd_ll", "ModifyPwdActivity", "bind_phone_ll", "BindPhoneActivity", "real_name_ll", "RealNameActivity"};
        // entries pairs each row with the activity it must start, hence the step of 2.
        for (int i = 0; i < 6; i += 2) {
            a.findViewById(id(entries[i])).performClick();
            assertEquals("com.ralvinex.ui." + entries[i + 1], shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        a.findViewById(id("logout_account_ll")).performClick();
        // Choosing no only closes the dialog; nothing is sent.
        ShadowDialog.getLatestDialog().findViewById(id("no")).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        a.findViewById(id("logout_account_ll")).performClick();
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(id("yes")).performClick();
        // Yes starts the logout request. The activity finishes once the reply arrives, with a
        // success toast and an emptied uid.
        waitFor(a::isFinishing);
        assertEquals("帐号注销成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceUtils.getUid(app));
        // The logout notice reaches the game only after looper time advances, and exactly once,
        // with the uid as message.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("1003 10001"), calls);
    }

    @Test
    public void userCenterOpensEachDetailAndOnlyOtherCallersGetTheFloatWindow() {
        // Stored so the security screen can show it from the intent's data extra.
        PreferenceUtils.setPhone(app, "13800000001");
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        String[] entries = {"pwd", "security", "phone", "pay"};
        List<Class<?>> fragments = Arrays.asList(ChangePwdFragment.class, AccountSecurityFragment.class, BindPhoneFragment.class, PayHistoryFragment.class);
        String[] titles = {"修改密码", "账号安全", "绑定手机", "充值记录"};
        // Read before the loop: launches from the user center must not change this count, while a
        // launch without the hash_code extra adds one.
        int requests = XYPaySDK.floatWindowRequests;
        for (int i = 0; i < 4; i++) {
            center.findViewById(id("xy_user_center_" + entries[i] + "_btn")).performClick();
            Intent intent = shadowOf(center).getNextStartedActivity();
            ActivityController<AccountDetailActivity> c = Robolectric.buildActivity(AccountDetailActivity.class, intent).setup();
            AccountDetailActivity d = c.get();
            // Each type must load its own fragment into the detail layout and set the matching
            // title.
            assertSame(fragments.get(i), fragmentIn(d, id("xy_activity_account_detail_main_layout")).getClass());
            assertEquals(titles[i], text(d, "xy_activity_account_detail_title_tv"));
            if (i == 1) {
                assertEquals("已绑定手机：13800000001", text(d, "xy_account_security_phone_tv"));
            } else if (i == 2) {
                assertEquals(View.GONE, d.findViewById(id("xy_bind_phone_title_tv")).getVisibility());
            }
            c.destroy();
        }
        assertEquals(requests, XYPaySDK.floatWindowRequests);
        // No hash_code extra here, so this launch must add one float-window request.
        Intent other = new Intent(app, AccountDetailActivity.class).putExtra("account fragment type", 3);
        Robolectric.buildActivity(AccountDetailActivity.class, other).setup().destroy();
        assertEquals(requests + 1, XYPaySDK.floatWindowRequests);
    }

    private Fragment dialogFragment() {
        // Builds a new dialog activity each time, so its fragment reflects the preferences set
        // just before.
        return fragmentIn(Robolectric.buildActivity(SelectAutonymDialog.class).setup().get(), id("xy_dialog_select_layout"));
    }

    @Test
    public void selectAutonymDialogFollowsStoredStateAndReportsTheOutcome() throws Exception {
        // No phone and idcard 0 choose the selection fragment. A phone alone leads to real name,
        // and idcard 1 alone leads to phone binding.
        assertSame(SelectAutonymFragment.class, dialogFragment().getClass());
        PreferenceUtils.setPhone(app, "13800000001");
        assertSame(RealNameFragment.class, dialogFragment().getClass());
        PreferenceUtils.setPhone(app, "");
        PreferenceUtils.setIdCard(app, 1);
        assertSame(BindPhoneFragment.class, dialogFragment().getClass());

        PreferenceUtils.setIdCard(app, 0);
        PreferenceUtils.setRealNamePayOpen(app, 1);
        ActivityController<SelectAutonymDialog> c = Robolectric.buildActivity(SelectAutonymDialog.class).setup();
        SelectAutonymDialog d = c.get();
        d.findViewById(id("xy_select_autonym_real_name_btn")).performClick();
        assertSame(RealNameFragment.class, fragmentIn(d, id("xy_dialog_select_layout")).getClass());
        type(d, "xy_real_name_name_et", "张三");
        // This ID fails the check digit: the sum 174 gives 174 % 11 = 9, which selects 3. So
        // ...1234 is refused and ...1233 is accepted.
        type(d, "xy_real_name_id_et", "110101199003071234");
        assertEquals("身份证号码校验失败，请重新输入", click(d, "xy_real_name_submit_btn"));
        type(d, "xy_real_name_id_et", "110101199003071233");
        assertEquals("实名认证成功", click(d, "xy_real_name_submit_btn"));
        // Success finishes the dialog and stores idcard 1; after destroy the callback list holds
        // exactly one success.
        assertTrue(d.isFinishing());
        assertEquals(1, PreferenceUtils.getIdCard(app));
        c.destroy();
        assertEquals(Arrays.asList("success"), calls);

        calls.clear();
        // With the pay switch on, closing the dialog untouched reports fail; with it off, it
        // reports success, in that order.
        Robolectric.buildActivity(SelectAutonymDialog.class).setup().destroy();
        PreferenceUtils.setRealNamePayOpen(app, 0);
        Robolectric.buildActivity(SelectAutonymDialog.class).setup().destroy();
        assertEquals(Arrays.asList("fail", "success"), calls);
    }

    @Test
    public void changePasswordNeedsBothFieldsThenCloses() throws Exception {
        Activity a = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        // With both fields empty, a prompt toast is shown; once both are filled, the change
        // succeeds and the screen closes.
        assertEquals("请输入原密码和新密码", click(a, "xy_change_pwd_submit_btn"));
        type(a, "xy_change_pwd_old_et", "123456");
        type(a, "xy_change_pwd_new_et", "654321");
        assertEquals("密码修改成功", click(a, "xy_change_pwd_submit_btn"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void bindPhoneRejectsAWrongCodeAndStoresThePhone() throws Exception {
        Activity a = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        type(a, "xy_bind_phone_phone_et", "13800000009");
        assertEquals("验证码已发送", click(a, "xy_bind_phone_send_code_btn"));
        type(a, "xy_bind_phone_code_et", "wrong");
        assertEquals("验证码错误", click(a, "xy_bind_phone_bind_btn"));
        // server.lastCode returns the code the stub issued for this number, after a wrong code was
        // refused.
        type(a, "xy_bind_phone_code_et", server.lastCode("13800000009"));
        assertEquals("手机绑定成功", click(a, "xy_bind_phone_bind_btn"));
        assertTrue(a.isFinishing());
        assertEquals("13800000009", PreferenceUtils.getPhone(app));
    }

    @Test
    public void payHistoryListsTheRecordsOrSaysThereAreNone() throws Exception {
        // Type 6 is the pay-history screen; the same intent is reused for both accounts.
        Intent intent = new Intent(app, AccountDetailActivity.class).putExtra("account fragment type", 6);
        for (String uid : new String[]{"10001", "10002"}) {
            PreferenceUtils.setUid(app, uid);
            PreferenceUtils.setToken(app, "t" + uid);
            Activity a = Robolectric.buildActivity(AccountDetailActivity.class, intent).setup().get();
            ListView list = (ListView) a.findViewById(id("xy_pay_history_lv"));
            // Waiting for the adapter waits for the reply. Account 10001 then lists two records,
            // and 10002 lists none and shows the empty view.
            waitFor(() -> list.getAdapter() != null);
            boolean none = uid.equals("10002");
            assertEquals(none ? 0 : 2, list.getAdapter().getCount());
            assertEquals(none ? View.VISIBLE : View.GONE, a.findViewById(id("xy_pay_history_empty_tv")).getVisibility());
        }
    }
}
