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
import com.solbedex.Allstatus.model.MediaItem;
import com.solbedex.Allstatus.utils.BatchSaver;
import com.solbedex.Allstatus.utils.FileUtils;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over MainApplication statusFiles. It starts at item_index and has a floating
 * menu for the shown image.
 */
public class ImagePagerFragment extends Fragment implements RapidFloatingActionContentLabelList.a_2 {

    private View parentView;
    private Context context;
    private ViewPager viewPager;
    private int currentItemPosition;
    public RapidFloatingActionLayout rfaLayout;
    private com.solbedex.Allstatus.adapter.ImagePagerAdapter imagePagerAdapter;
    private RapidFloatingActionButton rfaBtn;
    private com.wangjie.rapidfloatingactionbutton.g rfabHelper;

    /**
     * The value is mapped as 0 share, 1 set as, 2 confirm and delete, 3 save to gallery.
     */
    private void performAction(int position) {
        int currentItem = viewPager.getCurrentItem();
        List<MediaItem> mediaItemList = new ArrayList<>();
        // A one-item list of the shown page lets the multi-item share and save helpers be reused.
        mediaItemList.add(MainApplication.getInstance().statusFiles.get(currentItem));
        switch (position) {
            case 0:
                FileUtils.getInstance().shareImages(e(), mediaItemList);
                break;
            case 1:
                FileUtils.getInstance().setAsImage(e(), mediaItemList.get(0).getImageUri());
                break;
            case 2:
                AlertDialog.Builder builder = new AlertDialog.Builder(e());
                builder.b("Confirm");
                builder.a("Do you want to delete selected photos?");
                builder.b("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The current page is read again when "Yes" is pressed, not when the
                        // dialog was built.
                        imagePagerAdapter.deleteItem(viewPager.getCurrentItem());
                    }
                });
                builder.a("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.c();
                break;
            case 3:
                new BatchSaver(e()).saveImages(mediaItemList);
                break;
        }
    }


    private void initViews() {
        rfaLayout = parentView.findViewById(R.id.activity_main_rfal);
        rfaBtn = parentView.findViewById(R.id.activity_main_rfab);
        // ImageStatusFragment sets this to the tapped grid position.
        currentItemPosition = j().getInt("item_index");
        viewPager = parentView.findViewById(R.id.viewPagerImage);
        imagePagerAdapter = new com.solbedex.Allstatus.adapter.ImagePagerAdapter(e(),
                MainApplication.getInstance().statusFiles);
        viewPager.setAdapter(imagePagerAdapter);
        viewPager.setCurrentItem(currentItemPosition, true);
        viewPager.a(new ViewPager.OnPageChangeListener() {
            @Override
            public void a(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void b(int i) {
                // An ad shows when the index passed here is even, e.g. 0, 2, 4.
                if(i%2==0){
                    MainActivity.showAds(e());
                }
            }
        });
    }

    @Override
    public void N() {
        super.N();

    }

    @SuppressLint("WrongConstant")
    @Override
    public void Q() {
        // This undoes what c() hides, showing the tab layout again on the way out. Failures are
        // logged so super.Q() still runs.
        try {
            ((AppCompatActivity) e()).k().m();
            e().findViewById(R.id.tabLayout).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.Q();
    }

    @Override
    public void R() {
        super.R();
    }

    @Override
    public void S() {
        super.S();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_image_view_pager, container, false);
        initViews();

        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(l());
        rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
        List<com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.a_2> items = new ArrayList<>();
        // One colour is used for every label part.
        Integer labelColor = Color.BLACK;
        items.add(new com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.a_2<>()
                .a("Share")
                .a(R.drawable.share)
                .a(labelColor)
                .b(labelColor)
                .c(labelColor)
                .a((Object) 0));
        items.add(new com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.a_2<>()
                .a("Set As")
                .a(R.drawable.setas)
                .a(labelColor)
                .b(labelColor)
                .c(labelColor)
                .a((Object) 1));
        items.add(new com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.a_2<>()
                .a("Delete")
                .a(R.drawable.delete)
                .a(labelColor)
                .b(labelColor)
                .c(labelColor)
                .a((Object) 3));
        // Save is listed only when hosted in MainActivity, as in the grid's action menu.
        if (e() instanceof MainActivity) {
            items.add(new com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.a_2<>()
                    .a("Save to Gallery")
                    .a(R.drawable.gallery)
                    .a(labelColor)
                    .b(labelColor)
                    .c(labelColor)
                    .d(Integer.valueOf(14))
                    .a((Object) 1));
        }
        rfaContent.a(items)
                .c(com.wangjie.rapidfloatingactionbutton.j.d.a(l(), 5.0F))
                .a(Color.GRAY)
                .b(com.wangjie.rapidfloatingactionbutton.j.d.a(l(), 5.0F));
        rfabHelper = new com.wangjie.rapidfloatingactionbutton.g(l(), rfaLayout, rfaBtn, rfaContent).d();
        // The ad network is initialized each time this view is created.
        AudienceNetworkAds.initialize(e());
        return parentView;
    }


    @Override
    public void a(int i, com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.a_2 rfacLabelItem) {
        rfabHelper.e();
        performAction(i);
    }

    @Override
    public void b(int i, com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.a_2 rfacLabelItem) {
        // Same handling as a(...): both call the helper's e() and then performAction with the same
        // index.
        rfabHelper.e();
        performAction(i);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        // The tab layout is hidden while the pager shows. Failures are logged so creation
        // continues.
        try {
            ((AppCompatActivity) e()).k().i();
            e().findViewById(R.id.tabLayout).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
