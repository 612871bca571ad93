package com.solbedex.Allstatus.adapter;

import android.content.Context;
import android.support.v4.view.r;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.b.a.j;

import com.solbedex.Allstatus.R;
import com.solbedex.Allstatus.model.MediaItem;
import com.solbedex.Allstatus.view.ZoomableImageView;

import java.io.File;
import java.util.List;

public class ImagePagerAdapter extends r {

    private Context _context;
    private List<MediaItem> listImages;

    public ImagePagerAdapter(Context context, List<MediaItem> listImages) {
        this._context = context;
        this.listImages = listImages;
    }

    @Override
    public int a() {
        return listImages.size();
    }

    @Override
    public int a(Object object) {
        return listImages.size();
    }

    @Override
    public Object a(ViewGroup container, int position) {
        View itemView = LayoutInflater.from(_context).inflate(R.layout.item_pager_image, container, false);
        j.b(_context).a(listImages.get(position)
                .getImageUri()).g().a((ZoomableImageView) itemView.findViewById(R.id.imgStatus));
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // Relies on the key being the page view returned when it was created.
        container.removeView((View) object);
    }

    @Override
    public boolean a(View view, Object object) {
        return view == object;
    }

    /**
     * currentItem must be a valid index, or remove throws before any file is touched. The item's
     * file is deleted at its URI path.
     */
    public void deleteItem(int currentItem) {
        MediaItem item = listImages.remove(currentItem);
        File f = new File(item.getImageUri().getPath());
        f.delete();
        // refresh the pages
        b();
    }
}
