/*
 * Grid adapter for image statuses, with multi-selection and deletion. Each item carries its own
 * selected flag, which getView uses to show the overlay. sparseBooleanArray records the selected
 * positions, which the count, getSelectedItems and deleteSelected read. The toggle, select-all and
 * clear methods update both records and then refresh the grid.
 */
package com.solbedex.Allstatus.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.solbedex.Allstatus.R;
import com.solbedex.Allstatus.media.MediaItem;
import com.solbedex.Allstatus.files.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageStatusAdapter extends BaseAdapter {

    private Activity _context;
    private List<MediaItem> listImages;
    /**
     * Keys are list positions, and SparseBooleanArray keeps them sorted ascending, which
     * deleteSelected and getSelectedItems depend on.
     */
    private SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();

    @Override
    public int getCount() {
        return listImages.size();
    }

    @Override
    public Object getItem(int i) {
        return listImages.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row gets id 0; BaseAdapter does not report stable ids by default.
        return 0;
    }

    public ImageStatusAdapter(Activity context, List<MediaItem> listImages) {
        this._context = context;
        this.listImages = listImages;
    }

    public void deleteSelected() {
        int size = sparseBooleanArray.size();
        // Walks the keys from highest to lowest so that each removal leaves lower positions in
        // place. With keys 2 and 5, removing 5 first keeps item 2 at index 2. Removing 2 first
        // would slide the old item 6 into index 5.
        for (int i = size - 1; i >= 0; i--) {
            MediaItem item = listImages.remove(sparseBooleanArray.keyAt(i));
            File f = new File(item.getImageUri().getPath());
            f.delete();
        }
        notifyDataSetChanged();
    }

    /**
     * Flips the item's flag, then drops the position key if present or adds it if not. Two toggles
     * on position 3 therefore leave no key for 3.
     */
    public void toggleSelection(int position) {
        boolean selected = listImages.get(position).isSelected();
        listImages.get(position).setSelected(!selected);
        if(sparseBooleanArray.get(position,false)) {
            sparseBooleanArray.delete(position);
        }else{
            sparseBooleanArray.put(position,!selected);
        }
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return sparseBooleanArray.size();
    }

    /**
     * keyAt follows the sorted keys, so items come back in ascending list order.
     */
    public List<MediaItem> getSelectedItems() {
        List<MediaItem> listSelected = new ArrayList<>();
        for (int i = 0; i < sparseBooleanArray.size();i++){
            listSelected.add(listImages.get(sparseBooleanArray.keyAt(i)));
        }
        return listSelected;
    }

    /**
     * Clears every flag and every key, also the keys of items that a delete removed.
     */
    public void clearSelection() {
        for (int i = 0; i < listImages.size();i++){
            listImages.get(i).setSelected(false);
        }
        sparseBooleanArray.clear();
        notifyDataSetChanged();
    }

    /**
     * Items that are already selected are skipped, so only the newly selected ones get a key.
     */
    public void selectAll() {
        for (int i = 0; i < listImages.size();i++){
            if(!listImages.get(i).isSelected()){
                listImages.get(i).setSelected(true);
                sparseBooleanArray.put(i,true);
            }
        }
        notifyDataSetChanged();
    }

    class ImageViewHolder {
        ImageView imageView;
        View selectView;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ImageViewHolder viewHolder = null;
        View grid = view;
        if (grid == null) {
            grid = LayoutInflater.from(_context)
                    .inflate(R.layout.item_image_status, null);
            viewHolder = new ImageViewHolder();
            viewHolder.imageView = grid
                    .findViewById(R.id.imgStaus);
            viewHolder.selectView = grid.findViewById(R.id.viewSelect);
            grid.setTag(viewHolder);
        } else {
            viewHolder = (ImageViewHolder) grid.getTag();
        }
        FileUtils.getInstance().sizeToHalfScreen(_context, viewHolder.imageView);
        FileUtils.getInstance().sizeToHalfScreen(_context, viewHolder.selectView);

        // The overlay follows the item's own flag, not sparseBooleanArray.
        viewHolder.selectView.setVisibility((listImages.get(position).isSelected() ? View.VISIBLE : View.GONE));
        Glide.with(_context).load(listImages.get(position)
                .getImageUri()).centerCrop().into(viewHolder.imageView);
        return grid;
    }
}
