/*
 * Hosts three tabs (image statuses, video statuses and saved items) in a ViewPager bound to the
 * tab layout that belongs to the activity. The image and video fragments share this fragment's
 * arguments, so both read the same "path" value. Swiping between tabs ends any open selection mode
 * in the image and video tabs.
 */
package com.solbedex.Allstatus.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbedex.Allstatus.R;
import com.solbedex.Allstatus.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class StatusFragment extends Fragment {

    private View parentView;
    private ViewPager pagerStatus;
    private TabLayout tabLayout;
    private TabPagerAdapter statusPagerAdapter;

    private void initViews() {
        pagerStatus = parentView.findViewById(R.id.pagerStatus);
        // With three pages, a limit of 3 keeps every tab's fragment alive, so each tab loads once
        // at start rather than on each swipe.
        pagerStatus.setOffscreenPageLimit(3);
        // The tab layout is looked up in the activity, not in this fragment's view; it is the same
        // view ImagePagerFragment hides and shows again.
        tabLayout = getActivity().findViewById(R.id.tabLayout);

        List<Fragment> statusFragments = new ArrayList<>();
        ImageStatusFragment imageStatusFragment = new ImageStatusFragment();
        // Both status tabs receive this fragment's own arguments bundle.
        imageStatusFragment.setArguments(getArguments());
        VideoStatusFragment videoStatusFragment = new VideoStatusFragment();
        videoStatusFragment.setArguments(getArguments());
        statusFragments.add(imageStatusFragment);
        statusFragments.add(videoStatusFragment);
        statusFragments.add(new SavedFragment());
        // The adapter uses the FragmentManager this fragment belongs to, not a child manager.
        statusPagerAdapter = new TabPagerAdapter(getFragmentManager(), statusFragments);
        pagerStatus.setAdapter(statusPagerAdapter);
        tabLayout.setupWithViewPager(pagerStatus);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);

        pagerStatus.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Close any open selection mode while swiping between tabs
                imageStatusFragment.finishActionMode();
                videoStatusFragment.finishActionMode();
            }

            @Override
            public void onPageSelected(int i) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_status, container, false);
        initViews();
        return parentView;
    }
}
