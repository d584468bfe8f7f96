/*
 * Robolectric tests of the account flows: registering with an SMS code, completing the profile and
 * adding a first subscription, logging in, editing the profile in the personal center, changing
 * the password, logging out and losing the token on the server. registerWithCode opens the
 * register screen, asks for a code and waits until the test server has issued one, which later
 * steps read back with server.smsCode. Tests log in through login, drive the real activities and
 * check toasts, the token kept by UserDataManager and the parameters the server recorded per path.
 */
package com.md.bidchance.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.md.bidchance.AppTestBase;
import com.md.bidchance.MainActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.home.home.HomeFragment;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.home.personal.PersonalFragment;
import com.md.bidchance.home.personal.personaleCenter.ModifyInfoActivity;
import com.md.bidchance.home.personal.personaleCenter.PersonalCenterActivity;
import com.md.bidchance.utils.MySharedpreferences;
import com.md.bidchance.view.customView.location.LocationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class AccountTest extends AppTestBase {

    /**
     * A number the test server does not yet know, so it can be registered.
     */
    private static final String NEW_MOBILE = "13700000000";


    private RegisterActivity registerWithCode(String mobile) throws Exception {
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.et_phone, mobile);
        click(register, R.id.tv_get_vertify_code);
        // The wait ends once the server has issued a code for this number, so callers can type it.
        waitFor(() -> server.smsCode(mobile) != null);
        return register;
    }

    @Test
    public void registeringLogsTheNewUserInCompletesTheProfileAndAddsAFirstSubscription() throws Exception {
        tab(open(MainActivity.class), HomeFragment.class).findViewById(R.id.btn_register).performClick();
        RegisterActivity register = open(RegisterActivity.class, waitForStarted(RegisterActivity.class));
        // A seven-digit number is refused on the device: a toast shows and no getcode request
        // reaches the server.
        type(register, R.id.et_phone, "1370000");
        click(register, R.id.tv_get_vertify_code);
        assertEquals(register.getString(R.string.phone_number_err), ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests.contains("/app/user/getcode"));

        register = registerWithCode(NEW_MOBILE);
        final TextView countdown = (TextView) register.findViewById(R.id.tv_get_vertify_code);
        // Once the code is sent, the button turns into a countdown.
        waitFor(() -> countdown.getText().toString().endsWith("秒后重新获取"));
        // Of two values, the one that differs from the issued code is typed, so this attempt can
        // never match by chance.
        type(register, R.id.et_code, "000000".equals(server.smsCode(NEW_MOBILE)) ? "111111" : "000000");
        type(register, R.id.et_pwd, "abc123");
        click(register, R.id.btn_register);
        waitForToast("验证码错误");
        type(register, R.id.et_code, server.smsCode(NEW_MOBILE));
        click(register, R.id.btn_register);
        // Registering with the right code logs the new user in, and the stored user data has the
        // number as its user id.
        PerfectDataAcitivity perfect = open(PerfectDataAcitivity.class, waitForStarted(PerfectDataAcitivity.class));
        assertEquals(NEW_MOBILE, UserDataManager.getInstance().getUserData(perfect).getUserid());

        // Committing without a company name toasts; with company and contact the profile is saved
        // and the first-subscription screen opens, whose commit adds the keyword and returns to
        // the main screen.
        click(perfect, R.id.btn_commit);
        assertEquals("请输入公司全称", ShadowToast.getTextOfLatestToast());
        type(perfect, R.id.et_company_name, "上海某某机电有限公司");
        type(perfect, R.id.et_contact, "王五");
        click(perfect, R.id.btn_commit);
        CustomProjectActivity custom = open(CustomProjectActivity.class, waitForStarted(CustomProjectActivity.class));
        ((EditText) custom.findViewById(R.id.et_key_words)).setText("电梯");
        click(custom, R.id.btn_commit);
        waitForStarted(MainActivity.class);
        assertEquals("电梯", server.lastParams.get("/app/order/add").get("keywords"));
        assertEquals("上海某某机电有限公司", server.lastParams.get("/app/user/change").get("company"));

        // The right button skips the subscription and still goes on to the main screen.
        custom = open(CustomProjectActivity.class);
        click(custom, R.id.right);
        waitForStarted(MainActivity.class);
        assertTrue(custom.isFinishing());
    }

    @Test
    public void aRegisteredNumberIsRefused() throws Exception {
        // MOBILE is already registered, so registering it only toasts and the screen stays open.
        RegisterActivity register = registerWithCode(MOBILE);
        type(register, R.id.et_code, server.smsCode(MOBILE));
        type(register, R.id.et_pwd, "abc123");
        click(register, R.id.btn_register);
        waitForToast("该手机号已注册");
        assertFalse(register.isFinishing());
    }

    @Test
    public void afterLoggingInThePersonalTabShowsTheAccount() throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.tab_personal);
        View personal = tab(main.get(), PersonalFragment.class);
        assertEquals(View.VISIBLE, personal.findViewById(R.id.layout_unlogin).getVisibility());
        personal.findViewById(R.id.btn_login).performClick();
        waitForStarted(LoginActivity.class);
        login(MOBILE, PASSWORD);
        // Resuming makes the tab redraw with the stored account.
        main.pause().resume();
        assertEquals(View.VISIBLE, personal.findViewById(R.id.layout_is_logined).getVisibility());
        assertEquals("账号：13800000000", text(personal, R.id.tv_username));
        assertEquals("会员类型：普通用户", text(personal, R.id.tv_num_type));
    }

    @Test
    public void whenTheServerForgetsTheTokenTheNextRequestClearsTheDataAndAsksToLogInButNewnumDoesNot() throws Exception {
        login(MOBILE, PASSWORD);
        LoginActivity elsewhere = open(LoginActivity.class);
        String token = UserDataManager.getInstance().getUserToken(elsewhere);
        // The token is logged out on the server directly, while the app still keeps it.
        send(elsewhere, Protocol.LOGOUT, "userToken", token);

        open(MainActivity.class);
        // The main screen's msg/newnum request with the dead token leaves the stored token alone,
        // checked after its reply and a further run.
        waitFor(() -> server.lastReply("/app/msg/newnum") != null);
        runFor(300);
        assertEquals(token, UserDataManager.getInstance().getUserToken(elsewhere));

        // The personal center's request does not: it leads to login and clears the token and the
        // user data saved under userdata plus the token.
        open(PersonalCenterActivity.class);
        waitForStarted(LoginActivity.class);
        assertEquals("", UserDataManager.getInstance().getUserToken(elsewhere));
        assertEquals("", MySharedpreferences.getInstance().getString(elsewhere, "userdata" + token));
    }

    @Test
    public void thePersonalCenterEditsTheProfileAndBindsTheCompanyOnlyOnce() throws Exception {
        login(MOBILE, PASSWORD);
        // The controller is kept so the center can be paused and resumed to reload the profile
        // after each edit.
        org.robolectric.android.controller.ActivityController<PersonalCenterActivity> center =
                Robolectric.buildActivity(PersonalCenterActivity.class).setup();
        final PersonalCenterActivity activity = center.get();
        // The website starts unset and is shown as 暂无.
        waitFor(() -> "暂无".equals(text(activity.getWindow().getDecorView(), R.id.tv_job_web)));
        assertEquals("账号：13800000000", text(activity.getWindow().getDecorView(), R.id.tv_username));

        click(activity, R.id.job_web);
        Intent edit = waitForStarted(ModifyInfoActivity.class);
        // The website row opens the edit screen with type 2, and saving sends paras website.
        assertEquals(2, edit.getIntExtra("type", 0));
        ModifyInfoActivity modify = open(ModifyInfoActivity.class, edit);
        type(modify, R.id.et_modify_info, "www.example.com");
        click(modify, R.id.right);
        waitFor(modify::isFinishing);
        assertEquals("website", server.lastParams.get("/app/user/change").get("paras"));
        center.pause().resume();
        waitFor(() -> "www.example.com".equals(text(activity.getWindow().getDecorView(), R.id.tv_job_web)));
        // Editing the website leaves the stored name unchanged.
        assertEquals("张三", UserDataManager.getInstance().getUserData(activity).getName());

        click(activity, R.id.job_name);
        modify = open(ModifyInfoActivity.class, waitForStarted(ModifyInfoActivity.class));
        // Editing the company shows a notice, and once a company is set, clicking its row again
        // only toasts error_company.
        assertEquals(View.VISIBLE, modify.findViewById(R.id.layout_notice).getVisibility());
        type(modify, R.id.et_modify_info, "北京某某建设有限公司");
        click(modify, R.id.right);
        waitFor(modify::isFinishing);
        center.pause().resume();
        waitFor(() -> "北京某某建设有限公司".equals(text(activity.getWindow().getDecorView(), R.id.tv_job_name)));
        click(activity, R.id.job_name);
        assertEquals(activity.getString(R.string.error_company), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changingThePasswordRefusesAWrongOldOneAndTheNewOneLogsIn() throws Exception {
        login(MOBILE, PASSWORD);
        PersonalCenterActivity center = open(PersonalCenterActivity.class);
        click(center, R.id.user_safe);
        ModifyPwdActivity pwd = open(ModifyPwdActivity.class, waitForStarted(ModifyPwdActivity.class));
        // Mismatched new passwords are caught on the device with pwd_differ; a wrong old one is
        // refused by the server and the screen stays open.
        type(pwd, R.id.et_old_pwd, "wrong");
        type(pwd, R.id.et_new_pwd, "654321");
        type(pwd, R.id.et_new_pwd2, "654320");
        click(pwd, R.id.right);
        assertEquals(pwd.getString(R.string.pwd_differ), ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.et_new_pwd2, "654321");
        click(pwd, R.id.right);
        waitForToast("原密码错误");
        assertFalse(pwd.isFinishing());
        type(pwd, R.id.et_old_pwd, PASSWORD);
        click(pwd, R.id.right);
        waitFor(pwd::isFinishing);
        assertEquals(pwd.getString(R.string.succese_modify_pwd), ShadowToast.getTextOfLatestToast());

        // Local data is wiped so the next login starts fresh and shows that the new password
        // works.
        MySharedpreferences.getInstance().clearData(pwd);
        login(MOBILE, "654321");
        assertFalse(UserDataManager.getInstance().getUserToken(pwd).isEmpty());
    }

    @Test
    public void loggingOutClearsTheLocalDataAndTheTabsShowTheLoggedOutState() throws Exception {
        login(MOBILE, PASSWORD);
        final PersonalCenterActivity center = openPersonalCenter();
        click(center, R.id.logout);
        // Logout asks first; confirming finishes the center, toasts, empties the token and gets a
        // 200 reply from the server.
        assertEquals(center.getString(R.string.logout_confirm),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tishi2)).getText().toString());
        tapInDialog(R.id.tv_confirm);
        waitFor(center::isFinishing);
        assertEquals(center.getString(R.string.succese_logout), ShadowToast.getTextOfLatestToast());
        assertEquals("", UserDataManager.getInstance().getUserToken(center));
        assertEquals("200", server.lastReply("/app/user/logout").getAsJsonObject("returnCode").get("returnCode").getAsString());
        // A new main screen's home tab shows its login block again.
        View home = tab(open(MainActivity.class), HomeFragment.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_main_login).getVisibility());
    }

    @Test
    public void aSubSiteUsersFirstSubscriptionShowsItsAreaNames() throws Exception {
        login("13900000000", PASSWORD);
        CustomProjectActivity custom = open(CustomProjectActivity.class);
        custom.findViewById(R.id.layout_select_location).performClick();
        LocationActivity location = open(LocationActivity.class, waitForStarted(LocationActivity.class));
        // Backing out of the location screen hands back RESULT_CANCELED with no data, and the form
        // still shows 北京 for this account.
        click(location, R.id.back_layout);
        org.robolectric.Shadows.shadowOf(custom).receiveResult(
                new Intent(custom, LocationActivity.class), android.app.Activity.RESULT_CANCELED, null);
        assertEquals("北京", text(custom.getWindow().getDecorView(), R.id.tv_info_location));
    }

    @Test
    public void aLogoutTheServerRejectsLeavesNoSpinnerBehind() throws Exception {
        login(MOBILE, PASSWORD);
        PersonalCenterActivity center = openPersonalCenter();
        // After the reset the server rejects the logout; the app goes to login, and after running
        // on no progress dialog is left showing.
        server.reset();
        click(center, R.id.logout);
        tapInDialog(R.id.tv_confirm);
        waitForStarted(LoginActivity.class);
        runFor(100);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
