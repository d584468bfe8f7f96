/*
 * Robolectric tests of the coupon screen, the activation-code screen and its records, the messages
 * list and push notifications. Each test logs in against the test server and checks views, toasts,
 * dialogs and started intents. spinnerColors() and field() read private fields of the support
 * SwipeRefreshLayout through reflection to get the pull spinner's colours. pushTapOpens() finds
 * the receiver the manifest declares for the message action, calls its onReceive directly and
 * returns the intent saved in notification 1's content intent, so a test can see what a tap on the
 * notification would open.
 */
package com.md.bidchance.home.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.md.bidchance.AppTestBase;
import com.md.bidchance.MainActivity;
import com.md.bidchance.PushActivity;
import com.md.bidchance.R;
import com.md.bidchance.home.code.CodeNotesActivity;
import com.md.bidchance.home.code.MyCodeActivity;
import com.md.bidchance.home.home.HomeFragment;
import com.md.bidchance.home.news.NewsInfoActivity;
import com.md.bidchance.home.news.WebViewH5Activity;
import com.md.bidchance.home.news.WebViewShareActivity;
import com.md.bidchance.home.personal.member.MoveMemberActivity;
import com.md.bidchance.view.push.MessageReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

public class CouponCodeNewsTest extends AppTestBase {




    /** The colours the pull-down spinner turns through. */
    private static int[] spinnerColors(SwipeRefreshLayout refresh) throws Exception {
        // mProgress and mRing are private names inside the support library's SwipeRefreshLayout.
        // If those names differ, getDeclaredField throws NoSuchFieldException.
        Object progress = field(refresh, "mProgress");
        return (int[]) field(field(progress, "mRing"), "mColors");
    }

    private static Object field(Object object, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, not its superclasses, so the
        // field must be declared on that exact class.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    @Test
    public void myCouponsShowThreeTabsTheirRulesAndLeadToThePlans() throws Exception {
        login(MOBILE, PASSWORD);
        final CouponActivity coupons = fromPersonalTab(R.id.layout_coupon, CouponActivity.class);
        final TabLayout tabs = (TabLayout) coupons.findViewById(R.id.tl_coupon);
        // The tabs appear only after the counts arrive, so the test waits for three before reading
        // their labels: 3 unused, 1 expired and 1 used.
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("未使用(3)", tabs.getTabAt(0).getText().toString());
        assertEquals("已过期(1)", tabs.getTabAt(1).getText().toString());
        assertEquals("已使用(1)", tabs.getTabAt(2).getText().toString());
        final ListView unused = (ListView) tab(coupons, UnUsedFragment.class).findViewById(R.id.lv_fragment_coupon);
        waitFor(() -> unused.getAdapter() != null);
        assertEquals(3, unused.getAdapter().getCount());
        final ListView expired = (ListView) tab(coupons, ExpiredFragment.class).findViewById(R.id.lv_fragment_coupon);
        waitFor(() -> expired.getAdapter() != null && expired.getAdapter().getCount() == 1);

        // The row is built fresh from the adapter and its use-now button clicked, which must start
        // the member plans screen.
        unused.getAdapter().getView(0, null, unused).findViewById(R.id.tv_immed).performClick();
        waitForStarted(MoveMemberActivity.class);
        // The test waits for the rule reply and runs 100 ms more, so the rules tap happens after
        // that reply has been handled.
        waitFor(() -> server.lastReply("/app/coupon/rule") != null);
        runFor(100);
        click(coupons, R.id.right);
        Intent rules = waitForStarted(WebViewH5Activity.class);
        assertEquals("优惠券的使用规则", rules.getStringExtra("title"));
        assertEquals("http://app.sample-host.example/pages/rule_coupon", rules.getStringExtra("url"));
        click(coupons, R.id.back_layout);
        // Back must finish the coupon screen and start MainActivity.
        waitForStarted(MainActivity.class);
        assertTrue(coupons.isFinishing());
    }

    @Test
    public void theWaitingSpinnerClosesWhenTheCouponCountsFailToLoad() throws Exception {
        login(MOBILE, PASSWORD);
        // Offline, the count request fails, and the progress dialog shown when the screen opens
        // must still close.
        offline();
        open(CouponActivity.class);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anEmptyUnusedTabOffersTheClaimableCouponsThroughTheMessages() throws Exception {
        // This account is expected to have no unused coupons, so the unused tab shows its empty
        // text and a get button leading to the messages.
        login("13600000000", PASSWORD);
        final CouponActivity coupons = fromPersonalTab(R.id.layout_coupon, CouponActivity.class);
        waitFor(() -> ((TabLayout) coupons.findViewById(R.id.tl_coupon)).getTabCount() == 3);
        final View unused = tab(coupons, UnUsedFragment.class);
        waitFor(() -> unused.findViewById(R.id.bt_coupon_get).getVisibility() == View.VISIBLE);
        assertEquals(coupons.getString(R.string.empty_tv_unused), text(unused, R.id.tv_coupon_empty));
        unused.findViewById(R.id.bt_coupon_get).performClick();
        waitForStarted(NewsInfoActivity.class);
    }

    @Test
    public void anActivationCodeIsRefusedTheRulesAndAnEmptyRecordShow() throws Exception {
        login(MOBILE, PASSWORD);
        MyCodeActivity code = fromPersonalTab(R.id.layout_code, MyCodeActivity.class);
        assertEquals("0", server.lastReply("/app/code/status").get("status").getAsString());
        // An empty code is refused on the device with a toast, read at once without waiting. A
        // non-empty code goes to the server, which rejects it, and no screen starts.
        click(code, R.id.bt_code_sure);
        assertEquals("激活码不能为空", ShadowToast.getTextOfLatestToast());
        type(code, R.id.et_code_input, "ABCD1234");
        click(code, R.id.bt_code_sure);
        waitForToast("激活码无效");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        click(code, R.id.right);
        Intent rules = waitForStarted(WebViewH5Activity.class);
        assertEquals("激活码使用规则", rules.getStringExtra("title"));
        click(code, R.id.iv_code_note);
        final CodeNotesActivity notes = open(CodeNotesActivity.class, waitForStarted(CodeNotesActivity.class));
        // The code records screen must show its empty view and text when the server returns no
        // records.
        waitFor(() -> notes.findViewById(R.id.ll_codenote_empty).getVisibility() == View.VISIBLE);
        assertEquals(notes.getString(R.string.code_note_empty), text(notes.getWindow().getDecorView(), R.id.tv_codenote_empty));
        assertEquals(0xFF47A8EF, spinnerColors((SwipeRefreshLayout) notes.findViewById(R.id.srl_code_note))[0]);
    }

    @Test
    public void theMessagesListTextAndPictureRowsAndOpenRunningActivities() throws Exception {
        login(MOBILE, PASSWORD);
        tab(open(MainActivity.class), HomeFragment.class).findViewById(R.id.rl_main_news).performClick();
        final NewsInfoActivity news = open(NewsInfoActivity.class, waitForStarted(NewsInfoActivity.class));
        final ListView list = (ListView) news.findViewById(R.id.lv_news_info);
        // The test waits for three rows: a text notice, a running activity with a picture, and an
        // ended one.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("系统升级通知", text(list.getAdapter().getView(0, null, list), R.id.tv_title_news_tv));
        View running = list.getAdapter().getView(1, null, list);
        // A request for the picture's path reaching the server shows that the running row loaded
        // its image.
        waitFor(() -> server.requests.contains("/pics/msg1.png"));
        assertEquals(View.GONE, running.findViewById(R.id.tv_news_end).getVisibility());
        View ended = list.getAdapter().getView(2, null, list);
        assertEquals(View.VISIBLE, ended.findViewById(R.id.tv_news_end).getVisibility());
        assertEquals(0xFF47A8EF, spinnerColors((SwipeRefreshLayout) news.findViewById(R.id.srl_news_info))[0]);

        // The ended row is tapped first. The next started screen must come from the running row,
        // so the ended row starts nothing.
        ended.performClick();
        running.performClick();
        Intent detail = waitForStarted(WebViewShareActivity.class);
        assertEquals("年终回馈，会员八折", detail.getStringExtra("title"));
        WebViewShareActivity page = open(WebViewShareActivity.class, detail);
        click(page, R.id.right);
        // Sharing starts a chooser whose wrapped intent, under EXTRA_INTENT, carries text ending
        // in the message page path.
        Intent share = waitForStarted(null).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/pages/msg/1"));

        // Clearing the recorded requests lets the wait see only a list request made by the refresh
        // itself.
        server.requests.clear();
        news.onRefresh();
        waitFor(() -> server.requests.contains("/app/msg/list"));
    }

    /**
     * Delivers the push broadcast to the receiver the manifest registers for it, as the system does,
     * and returns what a tap on the notification opens.
     */
    private static Intent pushTapOpens(String payload) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The broadcast is limited to the app's package and the receiver is found through the
        // package manager, so the manifest declaration is what gets resolved.
        Intent broadcast = new Intent("com.md.bidchance.action.MESSAGE").setPackage(app.getPackageName())
                .putExtra(MessageReceiver.MESSAGE, payload);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(broadcast, 0);
        assertEquals(MessageReceiver.class.getName(), receivers.get(0).activityInfo.name);
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, broadcast);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test expects the notification under id 1. The shadow of its PendingIntent gives back
        // the intent a tap would start.
        return shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent();
    }

    @Test
    public void aPushPostsANotificationThatOpensItsPageOrTheMainScreen() throws Exception {
        // A NewMessage actionKey with an info title and url must open PushActivity, which shows
        // that title and loads that url in its web view.
        Intent tap = pushTapOpens("{\"aps\":{\"actionKey\":\"NewMessage\",\"alert\":\"新的活动\","
                + "\"info\":{\"title\":\"年终回馈\",\"url\":\"http://app.sample-host.example/pages/msg/1\"}}}");
        assertEquals(PushActivity.class.getName(), tap.getComponent().getClassName());
        PushActivity push = open(PushActivity.class, tap);
        assertEquals("年终回馈", text(push.getWindow().getDecorView(), R.id.title_name));
        assertEquals("http://app.sample-host.example/pages/msg/1",
                shadowOf((android.webkit.WebView) push.findViewById(R.id.webView)).getLastLoadedUrl());

        // Without an actionKey or info, a tap must open MainActivity instead.
        tap = pushTapOpens("{\"aps\":{\"alert\":\"系统通知\"}}");
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }
}
