/*
 * Robolectric tests of the location and category pickers' two-pane rules and of what their
 * confirmed picks make a search send. Row 0 of the right pane toggles everything it shows, and a
 * left-pane group selects all its members. ticked() renders a row fresh from the adapter and reads
 * its tick icon. search() types a keyword, taps search on the search tab and returns the search
 * path's last parameters. Tests that check sent codes open the search tab first, because its
 * opening resets the pickers.
 */
package com.md.bidchance.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.md.bidchance.AppTestBase;
import com.md.bidchance.MainActivity;
import com.md.bidchance.R;
import com.md.bidchance.home.search.ProjListActivity;
import com.md.bidchance.home.search.SearchFragment;
import com.md.bidchance.view.customView.InfoCategory.InfoCategoryActivity;
import com.md.bidchance.view.customView.InfoCategory.InfoCategoryEntity;
import com.md.bidchance.view.customView.InfoCategory.InfoCategoryManager;
import com.md.bidchance.view.customView.location.LocationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;

/** The two-pane pickers' select-all and group rules, and the codes a search then sends. */
public class PickerRulesTest extends AppTestBase {

    private static boolean ticked(ListView list, int position) {
        // Building a new row view from the adapter makes the tick reflect the adapter's current
        // selection rather than a recycled on-screen row.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.duigouIv).getVisibility() == View.VISIBLE;
    }

    /** The search tab, which resets the pickers when it opens. */
    private static View searchTab() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_search);
        return tab(main, SearchFragment.class);
    }

    /** Searches from the search tab with what the pickers saved, and returns what was sent. */
    private Map<String, String> search(View tab) throws Exception {
        ((android.widget.EditText) tab.findViewById(R.id.et_key_words)).setText("工程");
        tab.findViewById(R.id.btn_search).performClick();
        waitForStarted(ProjListActivity.class);
        return server.lastParams.get("/app/info/search");
    }

    @Test
    public void locationAllTogglesEverythingAndARegionGroupItsProvinces() throws Exception {
        View tab = searchTab();
        LocationActivity location = open(LocationActivity.class);
        ListView regions = (ListView) location.findViewById(R.id.listView1);
        ListView places = (ListView) location.findViewById(R.id.listView2);
        // With region 0 shown, row 0 toggles every place: rows 5 and 30 are ticked after one tap
        // and cleared after a second.
        tapRow(places, 0);
        assertEquals(true, ticked(places, 5) && ticked(places, 30));
        tapRow(places, 0);
        assertEquals(false, ticked(places, 5));

        // Region 1's row 0 selects the whole group. Tapping province row 1 then drops both the
        // group tick and that province and keeps row 2 on, which leaves the four province codes
        // that are sent.
        tapRow(regions, 1);
        tapRow(places, 0);
        assertEquals(true, ticked(places, 1) && ticked(places, 5));
        tapRow(places, 1);
        assertEquals(false, ticked(places, 0) || ticked(places, 1));
        assertEquals(true, ticked(places, 2));
        click(location, R.id.right);
        assertEquals("120000;130000;140000;150000", search(tab).get("province"));
    }

    @Test
    public void aProvincePickedBeforeItsRegionOrAllIsHeldOnceSoOneTapDropsIt() throws Exception {
        LocationActivity location = open(LocationActivity.class);
        ListView regions = (ListView) location.findViewById(R.id.listView1);
        ListView places = (ListView) location.findViewById(R.id.listView2);
        tapRow(regions, 1);
        // The province is picked before its group and picked again after it, yet a single tap must
        // untick it, so it is not held twice. The same must hold under All in region 0.
        tapRow(places, 1);
        tapRow(places, 0);
        tapRow(places, 1);
        assertEquals(false, ticked(places, 1));

        tapRow(regions, 0);
        tapRow(places, 0);
        tapRow(places, 2);
        assertEquals(false, ticked(places, 2));
    }

    @Test
    public void categoryGroupsSelectTheirChannelsOneAfterTheOtherAndSendThemWithoutPrefix() throws Exception {
        View tab = searchTab();
        InfoCategoryActivity category = open(InfoCategoryActivity.class);
        // Groups 1 and 2 are each selected through their row 0, and datasource lists their channel
        // codes in that order with no group prefix.
        tapRow((ListView) category.findViewById(R.id.listView1), 1);
        ListView channels = (ListView) category.findViewById(R.id.listView2);
        tapRow(channels, 0);
        assertEquals(true, ticked(channels, 1) && ticked(channels, 4));
        tapRow((ListView) category.findViewById(R.id.listView1), 2);
        tapRow(channels, 0);
        assertEquals(true, ticked(channels, 1) && ticked(channels, 4));
        click(category, R.id.right);
        assertEquals("gonggao;zhongbiao;biangeng;yugao;freezjxm;zjxm;vip;nowpurchase", search(tab).get("datasource"));
    }

    private static ArrayList<InfoCategoryEntity> saved(String name, String code) {
        InfoCategoryEntity entity = new InfoCategoryEntity();
        entity.setName(name);
        entity.setCode(code);
        ArrayList<InfoCategoryEntity> list = new ArrayList<>();
        list.add(entity);
        return list;
    }

    @Test
    public void aSelectedGroupTicksItsRowsUnderAll() throws Exception {
        // A saved group entry must tick that group's channel row 1 under the all region, while row
        // 6 stays unticked.
        InfoCategoryManager.getInstance().setResultList(RuntimeEnvironment.getApplication(), saved("全部招标采购", "zb"));
        InfoCategoryActivity category = open(InfoCategoryActivity.class);
        tapRow((ListView) category.findViewById(R.id.listView1), 0);
        ListView channels = (ListView) category.findViewById(R.id.listView2);
        assertEquals(true, ticked(channels, 1));
        assertEquals(false, ticked(channels, 6));
    }

    @Test
    public void tappingAChannelTogglesOnlyThatChannel() throws Exception {
        // What a subscription's edit leaves saved: the channel code without its group prefix.
        InfoCategoryManager.getInstance().setResultList(RuntimeEnvironment.getApplication(), saved("在建项目", "zjxm"));
        InfoCategoryActivity category = open(InfoCategoryActivity.class);
        // Row 5 toggles only its own channel, so the result is the saved zjxm plus one new entry,
        // whose code is xmfreezjxm with its prefix kept.
        tapRow((ListView) category.findViewById(R.id.listView2), 5);
        click(category, R.id.right);
        ArrayList<InfoCategoryEntity> result = InfoCategoryManager.getInstance().getResultList(category);
        assertEquals(2, result.size());
        assertEquals("xmfreezjxm", result.get(1).getCode());
    }
}
