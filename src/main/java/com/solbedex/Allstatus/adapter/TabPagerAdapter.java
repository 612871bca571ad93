package com.solbedex.Allstatus.adapter;

import android.support.v4.app.h;
import android.support.v4.app.l;
import android.support.v4.app.q;

import java.util.List;

public class TabPagerAdapter extends q {

    private List<h> listFragments;

    public TabPagerAdapter(l fm, List<h> listFragments) {
        super(fm);
        this.listFragments = listFragments;
    }

    @Override
    public int a() {
        return listFragments.size();
    }

    @Override
    public CharSequence a(int position) {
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
    public h c(int position) {
        return listFragments.get(position);
    }
}
