/*
 * Shows the shared status image list full-screen in a swipeable pager, opening at the index passed
 * as "item_index", with a floating action menu that shares, sets as, deletes or saves the image on
 * screen. Its data is MainApplication's statusFiles, which the grid screen sets just before adding
 * this fragment, so the adapter and performAction both index into that one list. onActivityCreated
 * hides the action bar and tab layout for a full-screen view, and onDestroy shows them again. Taps
 * on a menu label or icon close the menu and pass the item's list position to performAction, which
 * acts on the pager's current page.
 */
package com.solbedex.Allstatus.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AudienceNetworkAds;
import com.solbedex.Allstatus.MainActivity;
import com.solbedex.Allstatus.MainApplication;
import com.solbedex.Allstatus.R;
import com.solbedex.Allstatus.adapter.ImagePagerAdapter;
import com.solbedex.Allstatus.files.BatchSaver;
import com.solbedex.Allstatus.files.FileUtils;
import com.solbedex.Allstatus.media.MediaItem;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;
import com.wangjie.rapidfloatingactionbutton.util.RFABTextUtil;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerFragment extends Fragment implements RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener {

    private View parentView;
    private Context context;
    private ViewPager viewPager;
    /**
     * Starting page only; swipes do not update it, so performAction reads the pager's current item
     * instead.
     */
    private int currentItemPosition;
    public RapidFloatingActionLayout rfaLayout;
    private ImagePagerAdapter imagePagerAdapter;
    private RapidFloatingActionButton rfaBtn;
    private RapidFloatingActionHelper rfabHelper;

    /**
     * The switch keys on the item's position in the menu list built in onCreateView (Share 0, Set
     * As 1, Delete 2, Save to Gallery 3); the setWrapper values play no part. The current image is
     * wrapped in a one-element list so the list-based share and save helpers act on this image
     * alone.
     */
    private void performAction(int position) {
        int currentItem = viewPager.getCurrentItem();
        List<MediaItem> mediaItemList = new ArrayList<>();
        mediaItemList.add(MainApplication.getInstance().statusFiles.get(currentItem));
        switch (position) {
            case 0:
                FileUtils.getInstance().shareImages(getActivity(), mediaItemList);
                break;
            case 1:
                FileUtils.getInstance().setAsImage(getActivity(), mediaItemList.get(0).getImageUri());
                break;
            case 2:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Confirm");
                builder.setMessage("Do you want to delete selected photos?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Reads the pager's current item again at the moment Yes is tapped rather
                        // than reusing the index captured when the menu was tapped.
                        imagePagerAdapter.deleteItem(viewPager.getCurrentItem());
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
                break;
            case 3:
                new BatchSaver(getActivity()).saveImages(mediaItemList);
                break;
        }
    }


    /**
     * Needs arguments holding "item_index" and needs statusFiles already set by the caller;
     * otherwise the adapter and the index refer to nothing valid. The second argument of
     * setCurrentItem requests a smooth scroll to the start page.
     */
    private void initViews() {
        rfaLayout = parentView.findViewById(R.id.activity_main_rfal);
        rfaBtn = parentView.findViewById(R.id.activity_main_rfab);
        currentItemPosition = getArguments().getInt("item_index");
        viewPager = parentView.findViewById(R.id.viewPagerImage);
        imagePagerAdapter = new ImagePagerAdapter(getActivity(),
                MainApplication.getInstance().statusFiles);
        viewPager.setAdapter(imagePagerAdapter);
        viewPager.setCurrentItem(currentItemPosition, true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // An ad is requested only on even page indices: selecting page 0, 2 or 4 calls
                // showAds, and selecting page 3 does not.
                if(i%2==0){
                    MainActivity.showAds(getActivity());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onDestroy() {
        // This undoes what onActivityCreated hides, showing the tab layout again on the way out.
        // Failures are logged so super.onDestroy() still runs.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
            getActivity().findViewById(R.id.tabLayout).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated before initViews, because initViews looks up every view
        // through parentView.
        parentView = inflater.inflate(R.layout.fragment_image_view_pager, container, false);
        initViews();

        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(getContext());
        rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
        List<RFACLabelItem> items = new ArrayList<>();
        // The same colour is used for each icon's normal and pressed states and for its label
        // text.
        Integer labelColor = Color.BLACK;
        items.add(new RFACLabelItem<>()
                .setLabel("Share")
                .setResId(R.drawable.share)
                .setIconNormalColor(labelColor)
                .setIconPressedColor(labelColor)
                .setLabelColor(labelColor)
                .setWrapper(0));
        items.add(new RFACLabelItem<>()
                .setLabel("Set As")
                .setResId(R.drawable.setas)
                .setIconNormalColor(labelColor)
                .setIconPressedColor(labelColor)
                .setLabelColor(labelColor)
                .setWrapper(1));
        items.add(new RFACLabelItem<>()
                .setLabel("Delete")
                .setResId(R.drawable.delete)
                .setIconNormalColor(labelColor)
                .setIconPressedColor(labelColor)
                .setLabelColor(labelColor)
                .setWrapper(3));
        // Save to Gallery is added only under MainActivity, so position 3 in performAction can be
        // reached only there.
        if (getActivity() instanceof MainActivity) {
            items.add(new RFACLabelItem<>()
                    .setLabel("Save to Gallery")
                    .setResId(R.drawable.gallery)
                    .setIconNormalColor(labelColor)
                    .setIconPressedColor(labelColor)
                    .setLabelColor(labelColor)
                    .setLabelSizeSp(14)
                    .setWrapper(1));
        }
        rfaContent.setItems(items)
                .setIconShadowRadius(RFABTextUtil.dip2px(getContext(), 5.0F))
                .setIconShadowColor(Color.GRAY)
                .setIconShadowDy(RFABTextUtil.dip2px(getContext(), 5.0F));
        // build() ties the layout, button and label list together, and the click callbacks later
        // use rfabHelper to close the menu.
        rfabHelper = new RapidFloatingActionHelper(getContext(), rfaLayout, rfaBtn, rfaContent).build();
        // Initializes the Facebook Audience Network ad SDK with the host activity each time this
        // view is created.
        AudienceNetworkAds.initialize(getActivity());
        return parentView;
    }


    @Override
    public void onRFACItemLabelClick(int i, RFACLabelItem rfacLabelItem) {
        // The menu is closed first so it does not stay open behind the delete dialog or the share
        // chooser.
        rfabHelper.toggleContent();
        performAction(i);
    }

    @Override
    public void onRFACItemIconClick(int i, RFACLabelItem rfacLabelItem) {
        // Same handling as onRFACItemLabelClick: both call toggleContent() and then performAction
        // with the same index.
        rfabHelper.toggleContent();
        performAction(i);
    }

    /**
     * Hides the action bar and the activity's tab layout for the full-screen pager. The catch
     * covers hosts that are not an AppCompatActivity or that lack either view, so the fragment
     * still opens; onDestroy reverses both steps.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
            getActivity().findViewById(R.id.tabLayout).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
