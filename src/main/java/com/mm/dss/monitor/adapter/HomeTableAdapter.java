/*
 * Supplies a ViewPager with one AllFragment page per entry of ids: getItem builds a fresh fragment
 * whose arguments carry ids[position] under "titleGroupId", getCount follows ids alone, and
 * getPageTitle reads names at the same index.
 */
package com.mm.dss.monitor.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mm.dss.monitor.fragment.AllFragment;

/**
 * One AllFragment page a group; names[i] titles the page of group ids[i].
 */
public class HomeTableAdapter extends FragmentPagerAdapter {
    private final String[] names;
    private final String[] ids;

    public HomeTableAdapter(FragmentManager fm, String[] names, String[] ids) {
        super(fm);
        this.names = names;
        this.ids = ids;
    }

    @Override
    public Fragment getItem(int position) {
        AllFragment fragment = new AllFragment();
        Bundle args = new Bundle();
        args.putString("titleGroupId", ids[position]);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // names must be at least as long as ids; if it is shorter, titles for the later pages
        // throw.
        return ids.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return names[position];
    }
}
