/*
 * Serves a list of fragments to a ViewPager, one page for each entry, in list order.
 */
package com.md.bidchance.proinfo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.md.bidchance.home.MyFragment;

import java.util.List;

/**
 * The detail, contact and follow pages of a project.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private final List<MyFragment> list;

    public MyPagerAdapter(FragmentManager fm, List<MyFragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // position runs from 0 to getCount() - 1, so page 0 is the first fragment in the list.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
