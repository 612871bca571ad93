/*
 * Pages through a list of media items, inflating one zoomable image view per page and loading the
 * item's image Uri into it with Glide. The adapter keeps the caller's List reference, so
 * deleteItem removes the entry from that same list and also deletes the file from storage.
 */
package com.solbedex.Allstatus.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import com.solbedex.Allstatus.R;
import com.solbedex.Allstatus.media.MediaItem;
import com.solbedex.Allstatus.view.ZoomableImageView;

import java.io.File;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private Context _context;
    private List<MediaItem> listImages;

    public ImagePagerAdapter(Context context, List<MediaItem> listImages) {
        this._context = context;
        this.listImages = listImages;
    }

    @Override
    public int getCount() {
        return listImages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = LayoutInflater.from(_context).inflate(R.layout.item_pager_image, container, false);
        Glide.with(_context).load(listImages.get(position)
                .getImageUri()).fitCenter().into((ZoomableImageView) itemView.findViewById(R.id.imgStatus));
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void deleteItem(int currentItem) {
        MediaItem item = listImages.remove(currentItem);
        // The file path is taken from the Uri's path component; the boolean result of delete is
        // not checked.
        File f = new File(item.getImageUri().getPath());
        f.delete();
        // refresh the pages
        notifyDataSetChanged();
    }
}
