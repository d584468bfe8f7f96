/*
 * Drives the project detail screens as a user would: openDetail searches from the home box, taps
 * the first row of the wanted channel and opens the screen that tap started, while two tests open
 * a screen straight from a hand-built Intent instead. Each test then checks the screen's texts,
 * views, tabs and menu dialogs against the request paths and parameters the server recorded. login
 * changes what later screens show, so a test that compares the two states opens the screen before
 * and again after logging in. texts and textViews walk a view tree so assertions can read whatever
 * a layout shows.
 */
package com.md.bidchance.proinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.md.bidchance.AppTestBase;
import com.md.bidchance.R;
import com.md.bidchance.home.personal.member.BuyMemberActivity;
import com.md.bidchance.home.personal.member.MoveMemberActivity;
import com.md.bidchance.home.search.ProjListActivity;
import com.md.bidchance.home.search.ProjectEntity;
import com.md.bidchance.view.webview.MyWebView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The detail screens a search result opens, as a user without a membership sees them. */
@Config(qualifiers = "zh-rCN")
public class ProjectDetailTest extends AppTestBase {

    /** Searches the keyword, taps the first result of the channel, and opens the screen it starts. */
    private <T extends Activity> T openDetail(String keyword, String channel, Class<T> screen) throws Exception {
        ProjListActivity list = searchFromTheHomeBox(keyword);
        ListView rows = inner((PullToRefreshListView) list.findViewById(R.id.pullListView));
        int index = 0;
        // Position 0 of the list's adapter is the header row the list adds, so getItem(index + 1)
        // reads data row index; the loop has no upper bound and stops only on a row whose channel
        // matches.
        while (!((ProjectEntity) rows.getAdapter().getItem(index + 1)).getChannel().equals(channel)) {
            index++;
        }
        // tapRow gets the plain data index, without the header offset that getItem needed above.
        tapRow(rows, index);
        // The Intent the tapped row started is passed to open, so the screen receives exactly the
        // extras the list put in.
        return open(screen, waitForStarted(screen));
    }

    /** Every text shown under the view, one per line. */
    private static String texts(View view) {
        // Any TextView subclass, such as a Button, ends the walk here, so the views inside a
        // TextView are never visited.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        // Children are visited depth-first in child order, so a group holding TextViews "A" and
        // "B" gives "A\nB\n"; a view that is neither kind, or an empty group, gives "".
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * Fills and returns the list it is given, so every caller passes a fresh one to avoid mixing
     * results.
     */
    private static List<TextView> textViews(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void aFreeNoticeShowsTheMembersBannerUnlessPermittedAndBackStepsThroughItsPages() throws Exception {
        FreeProjActivity free = openDetail("医院", "gonggao", FreeProjActivity.class);
        assertEquals("招标公告详情", ((TextView) free.findViewById(R.id.title_name)).getText().toString());
        // With no login yet, view xxx is visible; later in this test it must turn GONE, which is
        // how the permission reply shows up on screen.
        assertEquals(View.VISIBLE, free.findViewById(R.id.xxx).getVisibility());
        // The check is on the path log, so it requires that no permission request is sent at all
        // before login, not merely that its answer is ignored.
        assertFalse(server.requests.contains("/app/info/permission"));

        login(MOBILE, PASSWORD);
        free = openDetail("医院", "gonggao", FreeProjActivity.class);
        final View banner = free.findViewById(R.id.xxx);
        // The view changes only once the permission reply has been handled, hence the polling wait
        // rather than an immediate assert.
        waitFor(() -> banner.getVisibility() == View.GONE);
        assertEquals("gonggao", server.lastParams.get("/app/info/permission").get("channel"));

        MyWebView web = (MyWebView) free.findViewById(R.id.webView);
        // Two history entries, the screen's own url and a second page, let the web view go back,
        // so back must be consumed by onKeyDown and become exactly one goBack instead of closing
        // the screen.
        shadowOf(web).pushEntryToHistory(free.getIntent().getStringExtra("url"));
        shadowOf(web).pushEntryToHistory("http://app.sample-host.example/pages/help_search");
        assertTrue(free.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void aVipProjectFillsItsTabsWithoutMembersOnlyContentAndTheTabsFollowTheSwipe() throws Exception {
        login(MOBILE, PASSWORD);
        VipProjActivity vip = openDetail("设备", "vip", VipProjActivity.class);
        final TextView title = (TextView) vip.findViewById(R.id.proj_title1);
        // The title is filled only after the content reply arrives; asserting earlier would read
        // an empty text.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("上海市闵行区大型商业综合体建设项目", title.getText().toString());
        assertEquals("VIP项目详情", ((TextView) vip.findViewById(R.id.title_name)).getText().toString());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.xxx).getVisibility());

        String contacts = texts(vip.findViewById(R.id.contact_parent));
        // The joined text is the assertion message, so a failure prints everything the contact
        // area showed.
        assertTrue(contacts, contacts.contains("王经理") && contacts.contains("单位电话"));
        assertFalse(contacts, contacts.contains("手机") || contacts.contains("@"));
        ViewPager pager = (ViewPager) vip.findViewById(R.id.viewPager);
        // Tab and pager are checked in both directions: a tab click moves the pager to page 1, and
        // moving the pager by code to page 2 must move the selection onto tab_fallow.
        click(vip, R.id.tab_contact);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertTrue(vip.findViewById(R.id.tab_fallow).isSelected());
        assertFalse(vip.findViewById(R.id.tab_contact).isSelected());
        assertEquals(View.VISIBLE, tab(vip, com.md.bidchance.proinfo.fragment.follow.FollowFragment.class)
                .findViewById(R.id.layout_empty).getVisibility());
    }

    @Test
    public void aPhoneNumberShownOnTheContactTabIsALink() throws Exception {
        VipProjActivity vip = openDetail("设备", "vip", VipProjActivity.class);
        final View contacts = vip.findViewById(R.id.contact_parent);
        // No login happens in this test, so the contact text, once it arrives, must hold the phone
        // label for a visitor too.
        waitFor(() -> texts(contacts).contains("单位电话"));
        TextView tel = null;
        // The last TextView starting with "010-" wins; if none matches, tel stays null and the
        // next line throws instead of failing an assertion.
        for (TextView view : textViews(contacts, new ArrayList<TextView>())) {
            if (view.getText().toString().startsWith("010-")) {
                tel = view;
            }
        }
        // getUrls returns the URLSpans in the text, so exactly one span means the number was
        // turned into one link.
        assertEquals(1, tel.getUrls().length);
    }

    @Test
    public void anEntrustedPurchaseShowsItsFieldsAndItsPurchasersContacts() throws Exception {
        login(MOBILE, PASSWORD);
        EntrustProjActivity entrust = openDetail("设备", "nowpurchase", EntrustProjActivity.class);
        final TextView owner = (TextView) entrust.findViewById(R.id.entrust_proj_caigouyezhu);
        waitFor(() -> owner.getText().length() > 0);
        assertEquals("广东某某投资有限公司", owner.getText().toString());
        assertEquals("两套", ((TextView) entrust.findViewById(R.id.entrust_proj_caigoushuliang)).getText().toString());
        // Stripping the two label lines leaves the values in layout order: the contact name, then
        // the placeholder shown for the phone.
        assertEquals("王经理\n暂无\n", texts(entrust.findViewById(R.id.layout_linkMan)).replaceAll("联系人\n|联系电话\n", ""));
        assertEquals(View.VISIBLE, entrust.findViewById(R.id.xxx).getVisibility());
    }

    @Test
    public void theMenuSharesTheProjectAndCollectsItOnce() throws Exception {
        login(MOBILE, PASSWORD);
        VipProjActivity vip = openDetail("设备", "vip", VipProjActivity.class);
        final TextView title = (TextView) vip.findViewById(R.id.proj_title1);
        waitFor(() -> title.getText().length() > 0);

        click(vip, R.id.right);
        tapInDialog(R.id.firstMenu);
        // waitForStarted(null) takes whatever was started, here the share chooser; the Intent
        // actually shared travels inside it as EXTRA_INTENT.
        Intent chooser = waitForStarted(null);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(title.getText().toString(), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/pages/notice/1024"));

        click(vip, R.id.right);
        tapInDialog(R.id.secondMenu);
        waitForToast("收藏成功");
        assertEquals(View.VISIBLE, vip.findViewById(R.id.layout_like).getVisibility());
        // Collecting a second time must still send /app/collect/add, counted as two requests
        // below, and still end in the success toast.
        click(vip, R.id.right);
        tapInDialog(R.id.secondMenu);
        waitFor(() -> server.requests.stream().filter("/app/collect/add"::equals).count() == 2);
        // Waiting after the second request gives a late toast time to appear, so the negative
        // check that follows is meaningful.
        runFor(300);
        assertFalse(ShadowToast.showedToast("您已收藏过该项目"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProjectTheServerNoLongerHasShowsTheRefusalAndIsNeitherSharedNorCollected() throws Exception {
        login(MOBILE, PASSWORD);
        // Opened directly with an id the server does not know, so the screen gets a refusal
        // instead of a project.
        VipProjActivity vip = open(VipProjActivity.class,
                new Intent().putExtra("infoId", "9999").putExtra("channel", "vip").putExtra("title", "VIP项目"));
        waitForToast("项目不存在");
        // Both menu entries are tapped after the refusal; with no project loaded, neither may send
        // a request, as the final assert checks.
        click(vip, R.id.right);
        tapInDialog(R.id.firstMenu);
        tapInDialog(R.id.secondMenu);
        open(EntrustProjActivity.class,
                new Intent().putExtra("infoId", "9998").putExtra("channel", "nowpurchase").putExtra("title", "委托采购"));
        // Waiting on the recorded infoId proves the content request for 9998 was sent; runFor then
        // leaves time for any follow-up request before asserting none went out.
        waitFor(() -> "9998".equals(server.lastParams.get("/app/project/content").get("infoId")));
        runFor(500);
        assertFalse(server.requests.contains("/app/info/share") || server.requests.contains("/app/collect/add")
                || server.requests.contains("/app/project/contact"));
    }

    @Test
    public void theBannerLeadsToThePlansOrForASubSiteUserToItsOfficeAndTheServiceRowDials() throws Exception {
        login(MOBILE, PASSWORD);
        VipProjActivity vip = openDetail("设备", "vip", VipProjActivity.class);
        // The same button leads to different screens and plan types depending on the detail
        // screen: "app" plans from the vip screen and "web" plans from the purchase screen.
        click(vip, R.id.buy_member);
        waitForStarted(MoveMemberActivity.class);
        assertEquals("app", server.lastParams.get("/app/member/grouplist").get("type"));
        EntrustProjActivity entrust = openDetail("设备", "nowpurchase", EntrustProjActivity.class);
        click(entrust, R.id.buy_member);
        waitForStarted(BuyMemberActivity.class);
        assertEquals("web", server.lastParams.get("/app/member/grouplist").get("type"));

        // After switching accounts, the button is expected to raise a dialog instead of a screen,
        // read through ShadowDialog.getLatestDialog.
        login("13900000000", PASSWORD);
        FreeProjActivity free = openDetail("医院", "gonggao", FreeProjActivity.class);
        click(free, R.id.buy_member);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tishi2);
        assertTrue(message.getText().toString().contains("高级会员"));
        // The service row asks for confirmation first; only tv_confirm starts the Intent, and
        // ACTION_DIAL opens the dialer with the number without placing the call.
        click(free, R.id.layout_service_call);
        tapInDialog(R.id.tv_confirm);
        Intent dial = waitForStarted(null);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }
}
