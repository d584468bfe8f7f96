/*
 * Robolectric tests that drive the home tab, the search tab, the keyword screen and the search
 * results list against the test server from AppTestBase, then check both the screens and what the
 * server recorded for the search, unread-count and hot-word paths. Most steps tap a view, wait for
 * the activity that tap started and open it from that same intent, so each later step depends on
 * the intent an earlier tap produced. searched() and searches() read the server's recorded
 * parameters and request list, and rows() counts result rows without the list's header views.
 * Several tests take the server offline and back online to reach the state a failed load leaves
 * behind.
 */
package com.md.bidchance.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.md.bidchance.AppTestBase;
import com.md.bidchance.MainActivity;
import com.md.bidchance.R;
import com.md.bidchance.home.custom.CustomAddActivity;
import com.md.bidchance.home.home.HomeFragment;
import com.md.bidchance.home.news.NewsInfoActivity;
import com.md.bidchance.home.search.ProjListActivity;
import com.md.bidchance.home.search.ProjectEntity;
import com.md.bidchance.home.search.SearchFragment;
import com.md.bidchance.home.search.SearchKeyActivity;
import com.md.bidchance.login.LoginActivity;
import com.md.bidchance.login.RegisterActivity;
import com.md.bidchance.proinfo.EntrustProjActivity;
import com.md.bidchance.proinfo.FreeProjActivity;
import com.md.bidchance.proinfo.VipProjActivity;
import com.md.bidchance.utils.MySharedpreferences;
import com.md.bidchance.view.TagView.TagCloudView;
import com.md.bidchance.view.customView.ContentArea.ContentAreaActivity;
import com.md.bidchance.view.customView.InfoCategory.InfoCategoryActivity;
import com.md.bidchance.view.customView.location.LocationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

public class HomeSearchTest extends AppTestBase {

    /**
     * Paths under which the test server's lastParams, lastReply and requests are looked up, so
     * each must match the exact path the app requests.
     */
    private static final String SEARCH = "/app/info/search";
    private static final String NEWNUM = "/app/msg/newnum";
    private static final String HOT = "/app/info/hotkeywords";

    /**
     * Only what the most recent search sent is read here, so after several searches each assertion
     * sees the newest request's parameters.
     */
    private Map<String, String> searched() {
        return server.lastParams.get(SEARCH);
    }

    /** Opens the results list the app started, waiting for its search reply first. */
    private ProjListActivity results() throws Exception {
        return open(ProjListActivity.class, waitForStarted(ProjListActivity.class));
    }

    /**
     * Subtracting header views leaves only result rows. With no adapter yet, for example before
     * the first reply, the count is 0, so callers that poll with waitFor simply keep waiting.
     */
    private static int rows(ProjListActivity list) {
        ListView inner = inner((PullToRefreshListView) list.findViewById(R.id.pullListView));
        return inner.getAdapter() == null ? 0 : inner.getAdapter().getCount() - inner.getHeaderViewsCount();
    }

    /** Picks 北京 in the search tab's location picker. */
    private static void pickBeijing(View search) throws Exception {
        search.findViewById(R.id.layout_select_location).performClick();
        // The picker exists only once the tap has started it, so it is opened from that started
        // intent. Row 1 in each pane is the pick that later searches are expected to send as
        // province 110000.
        LocationActivity location = open(LocationActivity.class, waitForStarted(LocationActivity.class));
        tapRow((ListView) location.findViewById(R.id.listView1), 1);
        tapRow((ListView) location.findViewById(R.id.listView2), 1);
        click(location, R.id.right);
    }

    @Test
    public void aHotWordTagSearchesAndOpensTheResults() throws Exception {
        MainActivity main = open(MainActivity.class);
        final TagCloudView tags = (TagCloudView) tab(main, HomeFragment.class).findViewById(R.id.tag_layout);
        // The tag cloud fills only after the hot-word reply is handled, so the test polls for a
        // first child before reading it.
        waitFor(() -> tags.getChildCount() > 0);
        assertEquals("工程", ((TextView) tags.getChildAt(0)).getText().toString());
        tags.getChildAt(0).performClick();
        Intent started = waitForStarted(ProjListActivity.class);
        assertEquals("工程", started.getStringExtra("key"));
        assertEquals("工程", searched().get("keywords"));
        ProjListActivity list = open(ProjListActivity.class, started);
        // The first page holds 10 rows while the count label shows 19, the total the server
        // reports. The paging test reaches all 19 after one more page.
        assertEquals(10, rows(list));
        assertEquals("19", ((TextView) list.findViewById(R.id.dataCount)).getText().toString());
    }

    @Test
    public void theHistoryTabShowsPastKeywordsAndItsDeleteAsksThenClears() throws Exception {
        // Searching through the keyword screen is what puts 医院 into the saved history that the
        // home tab then shows.
        SearchKeyActivity keys = open(SearchKeyActivity.class, new Intent().putExtra("isMain", "isMain"));
        type(keys, R.id.et_search, "医院");
        click(keys, R.id.btn_search);
        waitForStarted(ProjListActivity.class);

        // A fresh MainActivity is opened so that its home tab reads the history the search above
        // wrote.
        View home = tab(open(MainActivity.class), HomeFragment.class);
        home.findViewById(R.id.btn_history).performClick();
        TagCloudView tags = (TagCloudView) home.findViewById(R.id.tag_layout);
        assertEquals("医院", ((TextView) tags.getChildAt(0)).getText().toString());
        home.findViewById(R.id.delete).performClick();
        // The delete asks first. Only after the dialog's confirm does the no-history view show and
        // the saved "history" list become empty.
        tapInDialog(R.id.tv_confirm);
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_history).getVisibility());
        assertTrue(MySharedpreferences.getInstance().getListFromJson(RuntimeEnvironment.getApplication(), "history").isEmpty());
    }

    /** The home tab whose first fetch of the hot words failed, back online. */
    private static View homeWithoutHotWords() throws Exception {
        offline();
        View home = tab(open(MainActivity.class), HomeFragment.class);
        // runFor lets the failed hot-word request finish while still offline, so the tab is left
        // in the failed state rather than picking up a late success.
        runFor(500);
        online();
        return home;
    }

    @Test
    public void aHotWordReplyLateOnTheHistoryTabLeavesItsTagsAndItsSearch() throws Exception {
        searchFromTheHomeBox("医院");
        View home = homeWithoutHotWords();
        home.findViewById(R.id.btn_hot_word).performClick();
        // The reply is in, but the app has not taken it yet when the history tab is tapped.
        while (server.lastReply(HOT) == null) {
            Thread.sleep(10);
        }
        // The wait uses plain sleeps rather than runFor, so the late reply lands while the history
        // tab is being shown. The asserts below then require that the tags are still history words
        // and that tapping one searches that word.
        Thread.sleep(300);
        home.findViewById(R.id.btn_history).performClick();
        TagCloudView tags = (TagCloudView) home.findViewById(R.id.tag_layout);
        tags.getChildAt(0).performClick();
        assertEquals("医院", waitForStarted(ProjListActivity.class).getStringExtra("key"));
        assertEquals("医院", ((TextView) tags.getChildAt(0)).getText().toString());
    }

    @Test
    public void hotWordsThatFailedToLoadAppearWhenTheHotTabIsTappedAgain() throws Exception {
        View home = homeWithoutHotWords();
        home.findViewById(R.id.btn_history).performClick();
        // Leaving the hot tab and coming back must fetch the hot words again after the failed
        // first load. The tags then show, and the empty-history view stays hidden.
        home.findViewById(R.id.btn_hot_word).performClick();
        final TagCloudView tags = (TagCloudView) home.findViewById(R.id.tag_layout);
        waitFor(() -> tags.getChildCount() > 0);
        assertEquals(View.VISIBLE, tags.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.no_history).getVisibility());
    }

    @Test
    public void loggedOutTheHomeTabOffersLoginLoggedInItShowsNewsWithItsRedDot() throws Exception {
        View home = tab(open(MainActivity.class), HomeFragment.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_main_login).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_main_news).getVisibility());
        home.findViewById(R.id.btn_login).performClick();
        waitForStarted(LoginActivity.class);
        home.findViewById(R.id.btn_register).performClick();
        waitForStarted(RegisterActivity.class);

        // After login, a fresh MainActivity is opened, because the home tab the test held was
        // built while logged out.
        login(MOBILE, PASSWORD);
        home = tab(open(MainActivity.class), HomeFragment.class);
        final View dot = home.findViewById(R.id.iv_main_news_red);
        waitFor(() -> server.lastReply(NEWNUM) != null);
        // The reply is recorded before the app has applied it, so extra time runs before the news
        // row and red dot are checked. Here the server reports 3 new messages.
        runFor(500);
        assertEquals("3", server.lastReply(NEWNUM).get("newnum").getAsString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_main_news).getVisibility());
        assertEquals(View.VISIBLE, dot.getVisibility());
        home.findViewById(R.id.rl_main_news).performClick();
        open(NewsInfoActivity.class, waitForStarted(NewsInfoActivity.class));
        waitFor(() -> server.requests.contains("/app/msg/list"));
        // Dropping the recorded newnum entry lets the next wait tell a new unread-count request
        // apart from the one made before the message list opened. The new request's reply of 0
        // must hide the dot.
        server.lastParams.remove(NEWNUM);
        final View dotNow = tab(open(MainActivity.class), HomeFragment.class).findViewById(R.id.iv_main_news_red);
        waitFor(() -> server.lastParams.containsKey(NEWNUM));
        waitFor(() -> dotNow.getVisibility() == View.GONE);
        assertEquals("0", server.lastReply(NEWNUM).get("newnum").getAsString());
    }

    @Test
    public void theSearchTabSearchesWithItsPickedConditionsRefusesAnEmptyKeywordAndResets() throws Exception {
        // The activity is built through a controller so the test can later pause and resume it,
        // which is the lifecycle the search tab goes through when a picker screen closes.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.tab_search);
        View search = tab(controller.get(), SearchFragment.class);
        search.findViewById(R.id.btn_search).performClick();
        // An empty keyword only shows this toast; no search request may reach the server.
        waitForToast("请输入关键词");
        assertFalse(server.requests.contains(SEARCH));

        ((EditText) search.findViewById(R.id.et_key_words)).setText("医院");
        pickBeijing(search);
        search.findViewById(R.id.layout_select_catagery).performClick();
        InfoCategoryActivity category = open(InfoCategoryActivity.class, waitForStarted(InfoCategoryActivity.class));
        tapRow((ListView) category.findViewById(R.id.listView1), 1);
        tapRow((ListView) category.findViewById(R.id.listView2), 1);
        click(category, R.id.right);
        search.findViewById(R.id.layout_select_area).performClick();
        ContentAreaActivity area = open(ContentAreaActivity.class, waitForStarted(ContentAreaActivity.class));
        click(area, R.id.layout_3);
        click(area, R.id.right);
        // After pause and resume, the tab must show the saved location and still hold the typed
        // keyword.
        controller.pause().resume();
        assertEquals("北京", ((TextView) search.findViewById(R.id.tv_info_location)).getText().toString());
        assertEquals("医院", ((EditText) search.findViewById(R.id.et_key_words)).getText().toString());

        search.findViewById(R.id.btn_search).performClick();
        assertEquals("医院", results().getIntent().getStringExtra("key"));
        // Row 1 and row 1 in the category picker are expected to send datasource gonggao, and
        // layout_3 in the content-area picker is expected to send field title.
        assertEquals("110000", searched().get("province"));
        assertEquals("gonggao", searched().get("datasource"));
        assertEquals("title", searched().get("field"));

        // Reset puts the location label back to 全国 and also empties the saved result_location
        // preference, so the next search starts without it.
        search.findViewById(R.id.btn_reset).performClick();
        assertEquals("全国", ((TextView) search.findViewById(R.id.tv_info_location)).getText().toString());
        assertEquals("", MySharedpreferences.getInstance().getString(controller.get(), "result_location"));
    }

    @Test
    public void aPickerShowsTheSavedChoiceConfirmSavesItAndBackKeepsIt() throws Exception {
        // A preset content_area of title must tick the third option when the screen opens, and
        // confirming without a change keeps the saved value.
        MySharedpreferences.getInstance().putString(RuntimeEnvironment.getApplication(), "content_area", "title");
        ContentAreaActivity area = open(ContentAreaActivity.class);
        assertEquals(View.VISIBLE, area.findViewById(R.id.duigouIv3).getVisibility());
        click(area, R.id.right);
        assertEquals("title", MySharedpreferences.getInstance().getString(area, "content_area"));

        area = open(ContentAreaActivity.class);
        // Picking another option and then leaving by back must finish the screen without saving,
        // so title stays.
        click(area, R.id.layout_2);
        click(area, R.id.back_layout);
        assertTrue(area.isFinishing());
        assertEquals("title", MySharedpreferences.getInstance().getString(area, "content_area"));
    }

    @Test
    public void theKeywordScreenSearchesATypedAHotAndAHistoryWord() throws Exception {
        final TagCloudView homeTags = (TagCloudView) tab(open(MainActivity.class), HomeFragment.class).findViewById(R.id.tag_layout);
        // The test waits for the home tab's hot words before opening the keyword screen. That
        // screen's hot tag at index 1 is then expected to search 医院.
        waitFor(() -> homeTags.getChildCount() > 0);
        SearchKeyActivity keys = open(SearchKeyActivity.class, new Intent().putExtra("isMain", "isMain"));
        type(keys, R.id.et_search, "电梯");
        click(keys, R.id.btn_search);
        assertEquals("电梯", results().getIntent().getStringExtra("key"));

        ((TagCloudView) keys.findViewById(R.id.hot_layout)).getChildAt(1).performClick();
        assertEquals("医院", results().getIntent().getStringExtra("key"));

        // The screen is reopened so its history shows both searches, newest first: 医院 at index 0
        // and 电梯 at index 1.
        keys = open(SearchKeyActivity.class, new Intent().putExtra("isMain", "isMain"));
        TagCloudView history = (TagCloudView) keys.findViewById(R.id.history_layout);
        assertEquals("医院", ((TextView) history.getChildAt(0)).getText().toString());
        history.getChildAt(1).performClick();
        assertEquals("电梯", results().getIntent().getStringExtra("key"));
    }

    @Test
    public void theResultsListPagesFiltersSearchesAgainSavesAndOpensRows() throws Exception {
        final ProjListActivity list = searchFromTheHomeBox("工程");
        final PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.pullListView);

        // pull(ptr, false) pulls up for the next page and true pulls down to reload. Ten rows
        // become 19 with currentPage 2, and a reload drops back to 10 with currentPage 1.
        pull(ptr, false);
        waitFor(() -> rows(list) == 19);
        assertEquals("2", searched().get("currentPage"));
        pull(ptr, true);
        waitFor(() -> rows(list) == 10);
        assertEquals("1", searched().get("currentPage"));
        pull(ptr, false);
        waitFor(() -> rows(list) == 19);

        // Filtering through the list's own location panel restarts the search with province
        // 110000, cutting the list to 3 rows. Paging after that must still ask for page 2.
        list.findViewById(R.id.locationLl).performClick();
        tapRow((ListView) list.findViewById(R.id.locationList1), 1);
        tapRow((ListView) list.findViewById(R.id.locationList2), 1);
        list.findViewById(R.id.bnt_confirm).performClick();
        waitFor(() -> rows(list) == 3);
        assertEquals("110000", searched().get("province"));
        pull(ptr, false);
        // That makes six searches: the first one, page 2, the reload, page 2 again, the filtered
        // search, and its next page.
        waitFor(() -> searches() == 6);
        assertEquals("2", searched().get("currentPage"));

        type(list, R.id.et_search, "医院");
        click(list, R.id.btn_search);
        waitFor(() -> rows(list) == 2);
        assertEquals("医院", searched().get("keywords"));

        // Saving uses the keyword that opened the list, 工程, not the 医院 typed later, and marks the
        // start as save1.
        click(list, R.id.btn_save);
        Intent save = waitForStarted(CustomAddActivity.class);
        assertEquals("save1", save.getStringExtra("type"));
        assertEquals("工程", save.getStringExtra("key"));
    }

    private long searches() {
        // Counts each occurrence of the search path in the server's request list, so repeated
        // searches add up.
        return server.requests.stream().filter(SEARCH::equals).count();
    }

    @Test
    public void rowsFoundAfterAnEmptyResultAreShownCountedAndPullable() throws Exception {
        final ProjListActivity list = searchFromTheHomeBox("地铁");
        // 地铁 gets an empty result. The later search finding one row must hide the empty layout and
        // set the count label to 1.
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_empty).getVisibility());
        type(list, R.id.et_search, "桥梁");
        click(list, R.id.btn_search);
        waitFor(() -> rows(list) == 1);
        assertEquals("1", ((TextView) list.findViewById(R.id.dataCount)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.layout_empty).getVisibility());
        pull((PullToRefreshListView) list.findViewById(R.id.pullListView), true);
        // A pull-down after recovering from the empty result must still reach the server, making
        // three searches: 地铁, 桥梁 and the reload.
        waitFor(() -> searches() == 3);
    }

    @Test
    public void pullingUpWithAnEmptyBoxSendsNothingAndSkipsNoPage() throws Exception {
        final ProjListActivity list = searchFromTheHomeBox("公告");
        PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.pullListView);
        // With the box cleared, a pull-up shows the no-data toast and sends nothing. runFor gives
        // any delayed request time to appear before the count is checked.
        type(list, R.id.et_search, "");
        pull(ptr, false);
        waitForToast(list.getString(R.string.no_data));
        runFor(1100);
        assertEquals(1, searches());
        // Once the keyword is restored, the next pull-up asks for page 2, so the refused pull did
        // not advance the page.
        type(list, R.id.et_search, "公告");
        pull(ptr, false);
        waitFor(() -> searches() == 2);
        assertEquals("2", searched().get("currentPage"));
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() throws Exception {
        ProjListActivity list = searchFromTheHomeBox("工程");
        PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.pullListView);
        // The offline page request is not among the server's recorded searches. After going
        // online, the retry is the second search and must again ask for page 2.
        offline();
        pull(ptr, false);
        runFor(1100);
        online();
        pull(ptr, false);
        waitFor(() -> searches() == 2);
        assertEquals("2", searched().get("currentPage"));
    }

    @Test
    public void aSearchFromTheHomeBoxDropsThePicksOfAnEarlierSearch() throws Exception {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_search);
        View search = tab(main, SearchFragment.class);
        ((EditText) search.findViewById(R.id.et_key_words)).setText("医院");
        // This first search, from the search tab with the Beijing pick, sends province 110000.
        pickBeijing(search);
        search.findViewById(R.id.btn_search).performClick();
        waitForStarted(ProjListActivity.class);
        assertEquals("110000", searched().get("province"));

        // A later home-box search must not carry that pick: its page-2 request, the third search,
        // sends an empty province.
        ProjListActivity list = searchFromTheHomeBox("公告");
        pull((PullToRefreshListView) list.findViewById(R.id.pullListView), false);
        waitFor(() -> searches() == 3);
        assertEquals("", searched().get("province"));
        assertEquals("2", searched().get("currentPage"));
    }

    @Test
    public void aResultRowOpensTheDetailScreenItsChannelRoutesTo() throws Exception {
        ProjListActivity list = searchFromTheHomeBox("设备");
        ListView rows = inner((PullToRefreshListView) list.findViewById(R.id.pullListView));
        // Each channel is paired with the detail screen its row is expected to open; vip and zjxm
        // share one screen.
        String[][] routes = {{"gonggao", FreeProjActivity.class.getName()}, {"vip", VipProjActivity.class.getName()},
                {"zjxm", VipProjActivity.class.getName()}, {"nowpurchase", EntrustProjActivity.class.getName()}};
        for (String[] route : routes) {
            int index = 0;
            // Adapter items are read at index + 1 for the row tapped at index, and the loop stops
            // at the first row of the wanted channel under that offset.
            while (!((ProjectEntity) rows.getAdapter().getItem(index + 1)).getChannel().equals(route[0])) {
                index++;
            }
            tapRow(rows, index);
            Intent detail = waitForStarted(Class.forName(route[1]));
            assertEquals(route[0], detail.getStringExtra("channel"));
            // The detail intent must carry the row's channel and its numeric id as a string.
            assertEquals("" + ((ProjectEntity) rows.getAdapter().getItem(index + 1)).getId(), detail.getStringExtra("infoId"));
        }
    }
}
