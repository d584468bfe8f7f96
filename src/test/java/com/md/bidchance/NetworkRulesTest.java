/*
 * Exercises doRequestJson through a real activity in five cases. An empty userToken is stopped
 * before sending. An accepted reply reaches onResponse unchanged. A refusal carrying a message is
 * toasted and still answered. A body without the status fields goes to onErrResponse. An expired
 * login clears the stored data and opens the login screen.
 */
package com.md.bidchance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.login.LoginActivity;
import com.md.bidchance.utils.MySharedpreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** The token gate and the reply envelope that every request passes through. */
public class NetworkRulesTest extends AppTestBase {

    @Test
    public void anEmptyUserTokenOpensTheLoginScreenAndSendsNothing() throws Exception {
        LoginActivity activity = open(LoginActivity.class);
        // The userToken parameter is present but empty; that is what triggers the gate.
        activity.doRequestJson(Protocol.GETUSERINFO, new HashMap<>(
                java.util.Collections.singletonMap("userToken", "")), new Reply());
        waitForStarted(LoginActivity.class);
        assertEquals(activity.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void anAcceptedReplyReachesOnResponseWhole() throws Exception {
        login(MOBILE, PASSWORD);
        LoginActivity activity = open(LoginActivity.class);
        // The token stored by the login above is sent.
        Reply reply = send(activity, Protocol.GETUSERINFO, "userToken", UserDataManager.getInstance().getUserToken(activity));
        // The whole body, status field included, reaches onResponse.
        assertTrue(reply.json.contains("\"userid\":\"13800000000\""));
        assertTrue(reply.json.contains("\"returnCode\""));
    }

    @Test
    public void aRefusalWithAMessageIsToastedAndStillAnswered() throws Exception {
        LoginActivity activity = open(LoginActivity.class);
        Reply reply = send(activity, Protocol.LOGIN, "mobile", MOBILE, "password", "x");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        // The refusal's "500" code reaches onResponse inside the body, so callers must check the
        // code themselves.
        assertTrue(reply.json.contains("\"500\""));
    }

    @Test
    public void aReplyWithoutItsStatusReachesOnErrResponse() throws Exception {
        // An error page in JSON form, from a server that is not the app's backend.
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A plain JDK server on a free port (0) answers 200 with JSON that lacks the status
        // fields. The app must reject the reply by its content, not by its HTTP status.
        page.createContext("/", exchange -> {
            byte[] body = "{\"error\":\"Not Found\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        try {
            // A full URL sends the request to this server instead of the usual backend.
            Reply reply = send(open(LoginActivity.class), "http://127.0.0.1:" + page.getAddress().getPort() + "/app/user/info");
            assertNull(reply.json);
            assertEquals("{\"error\":\"Not Found\"}", reply.errJson);
        } finally {
            // Stopping the server in finally frees its port even when an assertion fails.
            page.stop(0);
        }
    }

    @Test
    public void anExpiredLoginClearsTheStoredDataAndOpensTheLoginScreen() throws Exception {
        login(MOBILE, PASSWORD);
        String token = UserDataManager.getInstance().getUserToken(org.robolectric.RuntimeEnvironment.getApplication());
        // After the reset the server no longer accepts the token from the login, so the request
        // comes back as an expired login.
        server.reset();
        LoginActivity activity = open(LoginActivity.class);
        Reply reply = send(activity, Protocol.GETUSERINFO, "userToken", token);
        assertNull(reply.json);
        assertTrue(reply.errJson.contains("用户登录已过期"));
        waitForStarted(LoginActivity.class);
        // The stored user data is keyed by "userdata" plus the token. Both it and the token are
        // emptied.
        assertEquals("", MySharedpreferences.getInstance().getString(activity, "userdata" + token));
        assertEquals("", UserDataManager.getInstance().getUserToken(activity));
    }
}
