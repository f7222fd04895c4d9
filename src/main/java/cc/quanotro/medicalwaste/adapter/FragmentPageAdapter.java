/*
 * Serves a ViewPager from fixed arrays, so the count, the fragment at a position and its title all
 * come from the constructor's arrays.
 */
package cc.quanotro.medicalwaste.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager over a fixed set of fragments; titles may be null for a pager without titles.
 */
public class FragmentPageAdapter extends FragmentPagerAdapter {
    private final Fragment[] fragments;
    private final String[] titles;

    public FragmentPageAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles is present it is read at the same index as fragments, so it needs at least
        // as many entries.
        return titles == null ? null : titles[position];
    }
}
