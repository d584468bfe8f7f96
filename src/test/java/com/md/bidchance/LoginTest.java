/*
 * Exercises the login screen against the server in three cases: the correct password, a wrong
 * password, and an empty password field.
 */
package com.md.bidchance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTestBase {

    @Test
    public void theRightPasswordStoresTheTokenAndClosesTheScreen() throws Exception {
        login(MOBILE, PASSWORD);
        UserDataManager users = UserDataManager.getInstance();
        // The name must match the user the server returns for this mobile number, which shows the
        // reply was parsed and stored.
        assertFalse(users.getUserToken(RuntimeEnvironment.getApplication()).isEmpty());
        assertEquals("张三", users.getUserData(RuntimeEnvironment.getApplication()).getName());
    }

    @Test
    public void aWrongPasswordKeepsTheScreenAndShowsTheServersMessage() throws Exception {
        LoginActivity activity = open(LoginActivity.class);
        type(activity, R.id.et_phone, MOBILE);
        type(activity, R.id.et_pwd, "wrong");
        click(activity, R.id.btn_login);
        waitForToast("手机号或密码错误");
        // The screen stays open, so the user can retry.
        assertFalse(activity.isFinishing());
        // A failed login leaves the stored token empty rather than absent.
        assertTrue(UserDataManager.getInstance().getUserToken(activity).isEmpty());
    }

    @Test
    public void anEmptyFieldIsRefusedAndSendsNothing() throws Exception {
        LoginActivity activity = open(LoginActivity.class);
        type(activity, R.id.et_phone, MOBILE);
        click(activity, R.id.btn_login);
        waitForToast(activity.getString(R.string.no_pwd));
        // No request reached the server, so the empty-field check runs in the app before anything
        // is sent.
        assertTrue(server.requests.isEmpty());
    }
}
