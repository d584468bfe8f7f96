/*
 * Robolectric tests of the personal tab and the screens it leads to: favourites, settings,
 * feedback, help, samples and sharing. personalTab opens a new main screen on that tab, so it
 * shows whichever account login stored last, and collect seeds favourites on the test server
 * through send. The tests click through the real activities, wait for the Intents they start, and
 * compare widget text and visibility with the parameters and replies the server recorded per
 * request path.
 */
package com.md.bidchance.home.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.md.bidchance.AppTestBase;
import com.md.bidchance.BaseActivity;
import com.md.bidchance.MainActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.home.personal.about.HelpCenterActivity;
import com.md.bidchance.home.personal.about.HelpDetailActivity;
import com.md.bidchance.home.personal.favorite.FavoriteListActivity;
import com.md.bidchance.home.personal.sample.SampleActivity;
import com.md.bidchance.home.personal.sample.SampleDetailActivity;
import com.md.bidchance.home.personal.setting.FeedbackActivity;
import com.md.bidchance.home.personal.setting.SettingAvtivity;
import com.md.bidchance.login.LoginActivity;
import com.md.bidchance.login.RegisterActivity;
import com.md.bidchance.proinfo.EntrustProjActivity;
import com.md.bidchance.proinfo.FreeProjActivity;
import com.md.bidchance.proinfo.VipProjActivity;
import com.md.bidchance.view.webview.MyWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PersonalTest extends AppTestBase {

    /**
     * Tab rows for paid features; the MOBILE account shows all four and the second account used
     * below hides them all.
     */
    private static final int[] PAID_ROWS = {R.id.layout_vip_phone, R.id.layout_vip_web, R.id.layout_code, R.id.layout_coupon};

    private View personalTab() {
        // A new main screen on each call, so the tab reflects the account stored at that moment.
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_personal);
        return tab(main, PersonalFragment.class);
    }


    /** Collects the projects from a screen, as the detail screens' 收藏 does. */
    private void collect(BaseActivity activity, int... ids) throws Exception {
        // Each id becomes one favourite whose channel later picks the detail screen: 1024 is sent
        // as vip, 1027 as nowpurchase and any other id as gonggao.
        for (int id : ids) {
            send(activity, Protocol.INFOCOLLECTADD, "userToken", UserDataManager.getInstance().getUserToken(activity),
                    "infoId", "" + id, "title", "项目" + id, "provinceName", "北京", "channel",
                    id == 1024 ? "vip" : id == 1027 ? "nowpurchase" : "gonggao", "pubdate", "2026-12-01");
        }
    }

    @Test
    public void theTabOffersLoginWhenLoggedOutAndShowsTheAccountAndItsRowsWhenLoggedIn() throws Exception {
        View tab = personalTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_unlogin).getVisibility());
        tab.findViewById(R.id.btn_regist).performClick();
        waitForStarted(RegisterActivity.class);
        tab.findViewById(R.id.btn_login).performClick();
        waitForStarted(LoginActivity.class);

        login(MOBILE, PASSWORD);
        tab = personalTab();
        // With MOBILE logged in, the tab shows the account line, a permanent validity line and
        // every paid row.
        assertEquals("账号：13800000000", text(tab, R.id.tv_username));
        assertEquals("帐号有效日期 : 永久", text(tab, R.id.tv_num_date));
        for (int row : PAID_ROWS) {
            assertEquals(View.VISIBLE, tab.findViewById(row).getVisibility());
        }

        // Logging in as another account replaces the first; it is an ordinary member and none of
        // the paid rows show.
        login("13900000000", PASSWORD);
        tab = personalTab();
        assertEquals("会员类型：普通用户", text(tab, R.id.tv_num_type));
        for (int row : PAID_ROWS) {
            assertEquals(View.GONE, tab.findViewById(row).getVisibility());
        }
    }

    @Test
    public void favouritesPageOpenTheirProjectsAndDeleteTheCheckedOnes() throws Exception {
        login(MOBILE, PASSWORD);
        collect(open(LoginActivity.class), 1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008, 1009, 1010, 1024, 1027);
        personalTab().findViewById(R.id.layout_collect).performClick();
        final FavoriteListActivity favorites = open(FavoriteListActivity.class, waitForStarted(FavoriteListActivity.class));
        final PullToRefreshListView ptr = (PullToRefreshListView) favorites.findViewById(R.id.pullListView);
        final ListView rows = inner(ptr);
        // One adapter row is not a favourite, the blank footer, so each count takes 1 off; pulling
        // up brings the list to 13.
        assertEquals(11, rows.getAdapter().getCount() - 1);
        pull(ptr, false);
        waitFor(() -> rows.getAdapter().getCount() - 1 == 13);
        // A row last drawn as the blank footer, reused for a favourite, shows all its parts again.
        View reused = rows.getAdapter().getView(1, rows.getAdapter().getView(13, null, rows), rows);
        for (int part : new int[]{R.id.proj_catagory, R.id.proj_location, R.id.proj_time, R.id.line}) {
            assertEquals(View.VISIBLE, reused.findViewById(part).getVisibility());
        }
        // Pulling down reloads the first page, back to 11.
        pull(ptr, true);
        waitFor(() -> rows.getAdapter().getCount() - 1 == 11);

        // The newest favourite comes first: row 0 is 1027 and row 1 is 1024, and their channels
        // pick the entrust and VIP screens with matching titles, while row 2, a gonggao one, opens
        // the free project screen.
        tapRow(rows, 0);
        Intent entrust = waitForStarted(EntrustProjActivity.class);
        assertEquals("1027", entrust.getStringExtra("infoId"));
        assertEquals("nowpurchase", entrust.getStringExtra("channel"));
        assertEquals("委托采购", entrust.getStringExtra("title"));
        tapRow(rows, 1);
        Intent vip = waitForStarted(VipProjActivity.class);
        assertEquals("1024", vip.getStringExtra("infoId"));
        assertEquals("vip", vip.getStringExtra("channel"));
        assertEquals("VIP项目", vip.getStringExtra("title"));
        tapRow(rows, 2);
        waitForStarted(FreeProjActivity.class);

        // The right button switches to edit mode, where rows show checkboxes; deleting with
        // nothing checked only toasts no_data2.
        click(favorites, R.id.right);
        assertEquals(View.VISIBLE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.checkbox).getVisibility());
        click(favorites, R.id.btn_delete);
        assertEquals(favorites.getString(R.string.no_data2), ShadowToast.getTextOfLatestToast());
        // In edit mode a tap checks row 0 instead of opening it; the delete sends its id and one
        // row goes.
        tapRow(rows, 0);
        click(favorites, R.id.btn_delete);
        waitFor(() -> rows.getAdapter().getCount() - 1 == 10);
        assertTrue(server.lastParams.get("/app/collect/delete").get("id").length() > 0);
        // Select all then delete empties the list and shows the empty layout.
        click(favorites, R.id.select_all);
        click(favorites, R.id.btn_delete);
        waitFor(() -> favorites.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void settingsSwitchPushCheckForUpdatesAndOpenAboutFeedbackAndTheServiceCall() throws Exception {
        login(MOBILE, PASSWORD);
        View tab = personalTab();
        tab.findViewById(R.id.right).performClick();
        SettingAvtivity settings = open(SettingAvtivity.class, waitForStarted(SettingAvtivity.class));
        final ImageView push = (ImageView) settings.findViewById(R.id.switch_msg);
        // Push starts switched on; a tap sends status 0 to the server and stores 0 in the local
        // user data.
        assertTrue(push.isSelected());
        click(settings, R.id.layout_notify);
        waitFor(() -> !push.isSelected());
        assertEquals("0", server.lastParams.get("/app/user/pushstatus").get("status"));
        assertEquals(0, UserDataManager.getInstance().getUserData(settings).getPushstatus());

        final TextView update = (TextView) settings.findViewById(R.id.tv_update);
        // The label settles on 检查更新 once the version check answers, and confirming the dialog
        // starts a view Intent for the download page.
        waitFor(() -> "检查更新".equals(update.getText().toString()));
        click(settings, R.id.layout_update);
        tapInDialog(R.id.tv_confirm);
        // waitForStarted(null) is used for Intents with no target class, such as this view Intent
        // and the dial and share ones below.
        Intent download = waitForStarted(null);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://app.sample-host.example/pages/download", download.getDataString());
        // With the server's current version set to 1.0, a new settings screen shows it is up to
        // date and the update row only toasts.
        server.currentVersion = "1.0";
        final SettingAvtivity latest = open(SettingAvtivity.class);
        waitFor(() -> ((TextView) latest.findViewById(R.id.tv_update)).getText().toString().equals("版本号：最新v1.0"));
        click(latest, R.id.layout_update);
        assertEquals("已是最新版本，无需更新", ShadowToast.getTextOfLatestToast());

        // The about row opens the sample detail screen titled 关于我们, whose web view loads the about
        // page.
        click(settings, R.id.layout_about);
        Intent about = waitForStarted(SampleDetailActivity.class);
        assertEquals("关于我们", about.getStringExtra("title"));
        SampleDetailActivity page = open(SampleDetailActivity.class, about);
        assertEquals("http://app.sample-host.example/pages/sample/help_aboutus",
                shadowOf((MyWebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        click(settings, R.id.layout_feedback);
        waitForStarted(FeedbackActivity.class);
        // The service row asks first; confirming starts a dial Intent.
        click(settings, R.id.layout_service_center);
        tapInDialog(R.id.tv_confirm);
        assertEquals(Intent.ACTION_DIAL, waitForStarted(null).getAction());
    }

    @Test
    public void feedbackRefusesEmptyContentAndSendsItWithThePhone() throws Exception {
        login(MOBILE, PASSWORD);
        personalTab().findViewById(R.id.layout_suggest).performClick();
        FeedbackActivity feedback = open(FeedbackActivity.class, waitForStarted(FeedbackActivity.class));
        // Sending with no content toasts no_data and stays open; with content and a phone the
        // screen finishes and the phone is sent as mobile.
        click(feedback, R.id.right);
        assertEquals(feedback.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.tv_feedback, "希望增加更多地区");
        type(feedback, R.id.tv_tel, "13800000000");
        click(feedback, R.id.right);
        waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.succese_feedback), ShadowToast.getTextOfLatestToast());
        assertEquals("13800000000", server.lastParams.get("/app/feedback").get("mobile"));
    }

    @Test
    public void theHelpCentersFourTopicsOpenTheirPages() throws Exception {
        // The help center is reached without logging in.
        personalTab().findViewById(R.id.layout_help).performClick();
        HelpCenterActivity help = open(HelpCenterActivity.class, waitForStarted(HelpCenterActivity.class));
        int[] rows = {R.id.layout_vip_phone, R.id.layout_vip_web, R.id.layout_collect, R.id.layout_sample};
        String[] channels = {"help_apppay", "help_webpay", "help_search", "help_infoorder"};
        // Rows and channels are paired by index; each row asks /app/sample for its channel and
        // starts a help detail screen with type help.
        for (int i = 0; i < rows.length; i++) {
            click(help, rows[i]);
            Intent page = waitForStarted(HelpDetailActivity.class);
            assertEquals("help", page.getStringExtra("type"));
            assertEquals(channels[i], server.lastParams.get("/app/sample").get("channel"));
        }
        // Opened directly with only type help and the title 信息定制, the detail screen loads the
        // help_infoorder page, so those two extras choose the page.
        HelpDetailActivity page = open(HelpDetailActivity.class, new Intent().putExtra("type", "help").putExtra("title", "信息定制"));
        assertEquals("http://app.sample-host.example/pages/sample/help_infoorder",
                shadowOf((MyWebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void eachOfTheNineSampleKindsOpensItsPage() throws Exception {
        // Rows and channels are paired by index; each click asks /app/sample for its channel
        // before the detail screen starts.
        SampleActivity samples = open(SampleActivity.class);
        int[] rows = {R.id.layout_zhaobiao, R.id.layout_zhongbiao, R.id.layout_biangeng, R.id.layout_yugao, R.id.layout_vip,
                R.id.layout_nijian, R.id.layout_shenpi, R.id.layout_weituo, R.id.layout_caigou};
        String[] channels = {"gonggao", "zhongbiao", "biangeng", "yugao", "vip", "zjxm", "freezjxm", "nowpurchase", "purchase"};
        for (int i = 0; i < rows.length; i++) {
            click(samples, rows[i]);
            waitForStarted(SampleDetailActivity.class);
            assertEquals(channels[i], server.lastParams.get("/app/sample").get("channel"));
        }
    }

    @Test
    public void recommendingTheAppOpensTheShareSheetWithItsTextAndLink() throws Exception {
        personalTab().findViewById(R.id.layout_share).performClick();
        // The started Intent wraps the share Intent in EXTRA_INTENT, as a chooser does; its
        // subject is the app name and its text ends with the download link.
        Intent share = waitForStarted(null).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("招标机会", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://app.sample-host.example/pages/download"));
    }
}
