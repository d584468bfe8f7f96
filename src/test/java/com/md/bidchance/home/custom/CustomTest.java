/*
 * Robolectric tests of the 定制 tab and its add, edit and results screens, driven through the real
 * activities against the test server held in server. Each test logs in, seeds subscriptions with
 * subscribe, then opens the tab with customTab, which keeps the MainActivity controller in main so
 * later steps can pause and resume it and make the tab fetch its list again. rows, row and
 * rowCount read the ListView inside the pull-to-refresh list and skip its header views, so index 0
 * is the first subscription. Assertions compare widgets with the parameters the server recorded
 * per request path in server.lastParams.
 */
package com.md.bidchance.home.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.md.bidchance.AppTestBase;
import com.md.bidchance.BaseActivity;
import com.md.bidchance.MainActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.home.home.HomeFragment;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.home.personal.personaleCenter.PersonalCenterActivity;
import com.md.bidchance.login.LoginActivity;
import com.md.bidchance.proinfo.FreeProjActivity;
import com.md.bidchance.view.customView.location.LocationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


public class CustomTest extends AppTestBase {

    /**
     * Controller of the main screen built by customTab, replaced on each call;
     * main.pause().resume() on it is how the tests make the tab reload after changes made
     * elsewhere.
     */
    private ActivityController<MainActivity> main;

    /** The 定制 tab of a new main screen. */
    private View customTab() {
        // setup drives the activity through create, start and resume, so the tab bar exists before
        // the click.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.tab_custom);
        return tab(main.get(), CustomFragment.class);
    }

    private static ListView rows(View customTab) {
        return inner((PullToRefreshListView) customTab.findViewById(R.id.recyclerView));
    }

    private static View row(View customTab, int index) {
        ListView list = rows(customTab);
        // The adapter counts header views first, so the index is shifted past them; with one
        // header, row(tab, 0) asks for position 1. No convertView is passed, so each call builds a
        // fresh view from the adapter's current data.
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    private static int rowCount(View customTab) {
        ListView list = rows(customTab);
        // Returns 0 while no adapter is set, so waitFor conditions can poll it from the start;
        // otherwise 3 adapter items with 1 header give 2.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }


    /** Adds a subscription the way the add screen sends it. */
    private void subscribe(BaseActivity activity, String keywords, String province, String datasource) throws Exception {
        // Sends the same fields as the add screen, with field fixed to all and the token stored
        // for the logged-in user; empty province or datasource strings are passed as they are.
        send(activity, Protocol.ADD_CUSTOM, "userToken", UserDataManager.getInstance().getUserToken(activity),
                "keywords", keywords, "province", province, "datasource", datasource, "field", "all");
    }

    @Test
    public void theTabListsSubscriptionsWithTheirNewCountsAndAddsOne() throws Exception {
        View tab = customTab();
        // While logged out, both the add button and a pull on the list lead to the login screen.
        tab.findViewById(R.id.btn_confirm).performClick();
        waitForStarted(LoginActivity.class);
        pull((PullToRefreshListView) tab.findViewById(R.id.recyclerView), true);
        waitForStarted(LoginActivity.class);

        login(MOBILE, PASSWORD);
        // A new main screen is built after login so the tab reads the stored user; with no
        // subscriptions its empty layout shows.
        tab = customTab();
        final View empty = tab.findViewById(R.id.layout_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        tab.findViewById(R.id.btn_confirm).performClick();
        Intent add = waitForStarted(CustomAddActivity.class);
        // The add screen learns it is adding from the type2 extra; the edit flow below uses the
        // type extra instead.
        assertEquals("isADD", add.getStringExtra("type2"));
        CustomAddActivity form = open(CustomAddActivity.class, add);
        // Searching with no keyword only toasts no_search_key and leaves the form open.
        click(form, R.id.btn_search);
        assertEquals(form.getString(R.string.no_search_key), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_key_words)).setText("医院");
        click(form, R.id.layout_select_location);
        Intent pick = waitForStarted(LocationActivity.class);
        LocationActivity location = open(LocationActivity.class, pick);
        // Row 1 of each of the two location lists is picked; the form then shows 北京 and the add
        // request carries province 110000.
        tapRow((ListView) location.findViewById(R.id.listView1), 1);
        tapRow((ListView) location.findViewById(R.id.listView2), 1);
        click(location, R.id.right);
        // Robolectric leaves delivering the result to the test, so it is fed here; the Intent
        // carries no extras, so the 北京 asserted next is read by the form from somewhere other than
        // this Intent.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals("北京", text(form.getWindow().getDecorView(), R.id.tv_info_location));
        click(form, R.id.btn_search);
        waitFor(form::isFinishing);
        assertEquals("110000", server.lastParams.get("/app/order/add").get("province"));

        // The resume makes the tab fetch the list again; the new row shows its keyword, area and a
        // count of 2 from the server.
        main.pause().resume();
        final View list = tab;
        waitFor(() -> rowCount(list) == 1);
        View row = row(tab, 0);
        assertEquals("医院", text(row, R.id.tag_layout));
        assertEquals("北京", text(row, R.id.tv_area));
        assertEquals("2条新信息", text(row, R.id.custom_count));
        // Clearing the recorded requests lets the wait below see only what the refresh pull sends.
        server.requests.clear();
        pull((PullToRefreshListView) tab.findViewById(R.id.recyclerView), true);
        waitFor(() -> server.requests.contains("/app/order/newnum"));

        // After a logout the tab, shown again, holds no rows. The center's own user/info reply
        // and the pull's replies are taken first, so none of them stores the user again.
        PersonalCenterActivity center = openPersonalCenter();
        click(center, R.id.logout);
        tapInDialog(R.id.tv_confirm);
        waitFor(center::isFinishing);
        main.pause().resume();
        // With no rows left the adapter holds only its header views, so its count equals the
        // header count.
        assertEquals(rows(tab).getHeaderViewsCount(), rows(tab).getCount());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_empty).getVisibility());
    }

    @Test
    public void atTheLimitAddShowsTheLimitDialogAndTheServerRefusesOneMore() throws Exception {
        login(MOBILE, PASSWORD);
        LoginActivity any = open(LoginActivity.class);
        // Five subscriptions are seeded; at five rows the tab's add button shows the limit dialog
        // instead of opening the form.
        for (int i = 0; i < 5; i++) {
            subscribe(any, "工程" + i, "", "");
        }
        final View tab = customTab();
        waitFor(() -> rowCount(tab) == 5);
        tab.findViewById(R.id.btn_confirm).performClick();
        assertEquals("定制条数已达上限", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tishi2)).getText().toString());

        // The home tab's add button still opens the form, so here the server's own refusal is
        // checked: the toast appears and the form does not finish.
        tab(main.get(), HomeFragment.class).findViewById(R.id.btn_add).performClick();
        CustomAddActivity form = open(CustomAddActivity.class, waitForStarted(CustomAddActivity.class));
        ((EditText) form.findViewById(R.id.et_key_words)).setText("学校");
        click(form, R.id.btn_search);
        waitForToast("超出最大项目定制条数");
        // Running on a while longer checks that the refusal is still the latest toast and that the
        // form has not closed afterwards.
        runFor(300);
        assertEquals("超出最大项目定制条数", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void editingAfterADeleteChangesTheSubscriptionOfThatRowWithItsOwnCodes() throws Exception {
        login(MOBILE, PASSWORD);
        LoginActivity any = open(LoginActivity.class);
        // The two subscriptions get order ids 1 and 2 in this order, as the delete of row 0
        // sending orderid 1 and the later edit sending orderid 2 show.
        subscribe(any, "医院", "110000", "gonggao");
        subscribe(any, "学校", "440000;320000", "zhongbiao");
        final View tab = customTab();
        waitFor(() -> rowCount(tab) == 2);

        row(tab, 0).findViewById(R.id.btn_delete).performClick();
        tapInDialog(R.id.tv_confirm);
        waitFor(() -> rowCount(tab) == 1);
        assertEquals("1", server.lastParams.get("/app/order/delete").get("orderid"));
        // The delete is followed by a newnum request; letting its reply land first means row(tab,
        // 0) below reads the settled list.
        waitFor(() -> server.lastReply("/app/order/newnum") != null);
        runFor(200);

        row(tab, 0).findViewById(R.id.btn_edit).performClick();
        Intent edit = waitForStarted(CustomAddActivity.class);
        // The edit screen is told it is modifying by the type extra and starts with the row's
        // keyword filled in.
        assertEquals("modify", edit.getStringExtra("type"));
        CustomAddActivity form = open(CustomAddActivity.class, edit);
        assertEquals("学校", ((EditText) form.findViewById(R.id.et_key_words)).getText().toString());
        ((EditText) form.findViewById(R.id.et_key_words)).setText("学校建设");
        click(form, R.id.btn_search);
        waitFor(form::isFinishing);
        java.util.Map<String, String> sent = server.lastParams.get("/app/order/modify");
        // The edit keeps the remaining row's own order id, province codes and datasource, and
        // changes only the keyword.
        assertEquals("2", sent.get("orderid"));
        assertEquals("440000;320000", sent.get("province"));
        assertEquals("zhongbiao", sent.get("datasource"));

        main.pause().resume();
        waitFor(() -> "学校建设".equals(text(row(tab, 0), R.id.tag_layout)));

        // A whole region picked in the edit is sent with its own code, which its provinces' codes
        // contain.
        form = open(CustomAddActivity.class, edit);
        click(form, R.id.layout_select_location);
        LocationActivity location = open(LocationActivity.class, waitForStarted(LocationActivity.class));
        tapRow((ListView) location.findViewById(R.id.listView1), 1);
        // Row 0 of the second list is the whole region, as against row 1 picked earlier.
        tapRow((ListView) location.findViewById(R.id.listView2), 0);
        click(location, R.id.right);
        click(form, R.id.btn_search);
        waitFor(form::isFinishing);
        assertEquals("110000;120000;130000;140000;150000;10",
                server.lastParams.get("/app/order/modify").get("province"));
    }

    @Test
    public void aRowOpensItsResultsWhichPageAndOpenDetailsAndItsCountIsCleared() throws Exception {
        login(MOBILE, PASSWORD);
        subscribe(open(LoginActivity.class), "工程", "", "");
        final View tab = customTab();
        waitFor(() -> rowCount(tab) == 1);
        // The server gives this subscription 19 new items, shown on the row and again as the count
        // on its results screen.
        assertEquals("19条新信息", text(row(tab, 0), R.id.custom_count));

        row(tab, 0).findViewById(R.id.layout_out).performClick();
        Intent results = waitForStarted(CustomProjListActivity.class);
        // The results screen gets its title through the title extra, 定制1结果 for this first
        // subscription.
        assertEquals("定制1结果", results.getStringExtra("title"));
        final CustomProjListActivity list = open(CustomProjListActivity.class, results);
        assertEquals("19", text(list.getWindow().getDecorView(), R.id.dataCount));
        final PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.mListView);
        // A pull with false asks for the next page, sent as currentPage 2, and the adapter grows
        // to 20; a pull with true reloads and leaves 11.
        pull(ptr, false);
        waitFor(() -> inner(ptr).getAdapter().getCount() == 20);
        assertEquals("2", server.lastParams.get("/app/info/orderlist").get("currentPage"));
        pull(ptr, true);
        waitFor(() -> inner(ptr).getAdapter().getCount() == 11);
        tapRow(inner(ptr), 0);
        waitForStarted(FreeProjActivity.class);

        main.pause().resume();
        // Both a newnum reply and recorded newnum parameters are awaited so the check follows the
        // refresh after the resume; the row then hides its count, since its results were opened.
        waitFor(() -> server.lastReply("/app/order/newnum") != null && server.lastParams.containsKey("/app/order/newnum"));
        runFor(300);
        assertEquals(View.GONE, row(tab, 0).findViewById(R.id.custom_count).getVisibility());
    }

    @Test
    public void savingASearchFillsTheFormWithItsKeyword() throws Exception {
        login(MOBILE, PASSWORD);
        // A save1 intent with a key fills the keyword field, and submitting adds a subscription
        // with that keyword.
        Intent save = new Intent().putExtra("type", "save1").putExtra("key", "电梯");
        CustomAddActivity form = open(CustomAddActivity.class, save);
        assertEquals("电梯", ((EditText) form.findViewById(R.id.et_key_words)).getText().toString());
        click(form, R.id.btn_search);
        waitFor(form::isFinishing);
        assertEquals("电梯", server.lastParams.get("/app/order/add").get("keywords"));

        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_search);
        // A keyword searched on the search tab is carried over: the home add button then opens the
        // form with it filled in.
        View search = tab(main, com.md.bidchance.home.search.SearchFragment.class);
        ((EditText) search.findViewById(R.id.et_key_words)).setText("医院");
        search.findViewById(R.id.btn_search).performClick();
        waitForStarted(com.md.bidchance.home.search.ProjListActivity.class);
        tab(main, HomeFragment.class).findViewById(R.id.btn_add).performClick();
        form = open(CustomAddActivity.class, waitForStarted(CustomAddActivity.class));
        assertEquals("医院", ((EditText) form.findViewById(R.id.et_key_words)).getText().toString());
    }
}
