/*
 * Main screen with four bottom tabs. Each tab's fragment is built the first time that tab is
 * chosen and is then kept in fragments. A switch shows one fragment and hides the rest in a single
 * transaction. onResume asks the custom tab, if it exists, to clear its data.
 */
package com.md.bidchance;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.md.bidchance.home.MyFragment;
import com.md.bidchance.home.custom.CustomFragment;
import com.md.bidchance.home.home.HomeFragment;
import com.md.bidchance.home.personal.PersonalFragment;
import com.md.bidchance.home.search.SearchFragment;

/**
 * 主页：底部四个标签 首页、搜索、定制、我的；切换时各页保留，只显示或隐藏
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The order here sets each tab's index. newFragment and the cast in onResume rely on index 2
     * being the custom tab.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_search, R.id.tab_custom, R.id.tab_personal};
    /**
     * Entries stay null until their tab is first shown.
     */
    private final MyFragment[] fragments = new MyFragment[TAB_IDS.length];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        showTab(0);
    }

    /**
     * Back from a logout: the custom tab drops the previous user's rows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (fragments[2] != null) {
            ((CustomFragment) fragments[2]).clearData(this);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // A click whose id is not in TAB_IDS changes nothing.
            if (TAB_IDS[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A new fragment is added in the same transaction that shows it, so each tab's fragment is
        // added only once.
        if (fragments[index] == null) {
            fragments[index] = newFragment(index);
            transaction.add(R.id.fl_content, fragments[index]);
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Every tab view is updated, so only the chosen one is marked selected.
            findViewById(TAB_IDS[i]).setSelected(i == index);
            if (fragments[i] != null) {
                if (i == index) {
                    transaction.show(fragments[i]);
                } else {
                    transaction.hide(fragments[i]);
                }
            }
        }
        transaction.commit();
    }

    private MyFragment newFragment(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new SearchFragment();
            case 2:
                return new CustomFragment();
            // Index 3, and any index outside 0 to 2, gives the personal tab.
            default:
                return new PersonalFragment();
        }
    }
}
