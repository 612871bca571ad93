/*
 * Supplies a fixed list of fragments to a tabbed pager and names the first three tabs Images,
 * Videos and Saved.
 */
package com.solbedex.Allstatus.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> listFragments;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> listFragments) {
        super(fm);
        this.listFragments = listFragments;
    }

    @Override
    public int getCount() {
        return listFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions beyond 2 get a null title, so any fragment after the third would have no tab
        // label.
        switch (position) {
            case 0:
                return "Images";
            case 1:
                return "Videos";
            case 2:
                return "Saved";
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        return listFragments.get(position);
    }
}
