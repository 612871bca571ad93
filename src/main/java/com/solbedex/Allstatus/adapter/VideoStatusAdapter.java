/*
 * Grid adapter for video statuses, using the same two-part selection as the image grid. A flag on
 * each item drives the overlay in getView, and sparseBooleanArray holds selected positions for the
 * count, the selected list and deletion. Deleting removes the item from the caller's list and
 * deletes the file at its video Uri path.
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

public class VideoStatusAdapter extends BaseAdapter {

    private Activity _context;
    private List<MediaItem> listVideos;
    /**
     * Keys are positions in listVideos, kept in ascending order by SparseBooleanArray.
     */
    private SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();

    @Override
    public int getCount() {
        return listVideos.size();
    }

    @Override
    public Object getItem(int i) {
        return listVideos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // All rows share id 0.
        return 0;
    }

    public VideoStatusAdapter(Activity context, List<MediaItem> listVideos) {
        this._context = context;
        this.listVideos = listVideos;
    }

    public void deleteSelected() {
        int size = sparseBooleanArray.size();
        // Removes from the highest position down so that earlier removals do not move later
        // targets. With keys 1 and 4, index 4 goes first and then index 1.
        for (int i = size - 1; i >= 0; i--) {
            MediaItem item = listVideos.remove(sparseBooleanArray.keyAt(i));
            File f = new File(item.getVideoUri().getPath());
            f.delete();
        }
        notifyDataSetChanged();
    }

    /**
     * Flips the item's flag, and drops the position's key if it has one or adds one otherwise.
     */
    public void toggleSelection(int position) {
        boolean selected = listVideos.get(position).isSelected();
        listVideos.get(position).setSelected(!selected);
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
     * Keys are read in ascending order, so items come back in list order.
     */
    public List<MediaItem> getSelectedItems() {
        List<MediaItem> listSelected = new ArrayList<>();
        for (int i = 0; i < sparseBooleanArray.size();i++){
            listSelected.add(listVideos.get(sparseBooleanArray.keyAt(i)));
        }
        return listSelected;
    }

    /**
     * Clears the flag on every item and every key, also the keys of items that a delete removed.
     */
    public void clearSelection() {
        for (int i = 0; i < listVideos.size();i++){
            listVideos.get(i).setSelected(false);
        }
        sparseBooleanArray.clear();
        notifyDataSetChanged();
    }

    /**
     * Items already selected are skipped, so their existing keys stay as they are.
     */
    public void selectAll() {
        for (int i = 0; i < listVideos.size();i++){
            if(!listVideos.get(i).isSelected()){
                listVideos.get(i).setSelected(true);
                sparseBooleanArray.put(i,true);
            }
        }
        notifyDataSetChanged();
    }

    class VideoViewHolder {
        ImageView imageView;
        View selectView;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        VideoViewHolder viewHolder = null;
        View grid = view;
        if (grid == null) {
            grid = LayoutInflater.from(_context)
                    .inflate(R.layout.item_video_status, null);
            viewHolder = new VideoViewHolder();
            viewHolder.imageView = grid
                    .findViewById(R.id.imgStaus);
            viewHolder.selectView = grid.findViewById(R.id.viewSelect);
            grid.setTag(viewHolder);
        } else {
            viewHolder = (VideoViewHolder) grid.getTag();
        }
        FileUtils.getInstance().sizeToHalfScreen(_context, viewHolder.imageView);
        FileUtils.getInstance().sizeToHalfScreen(_context, viewHolder.selectView);
        viewHolder.selectView.setVisibility((listVideos.get(position).isSelected() ? View.VISIBLE : View.GONE));

        // Glide loads from the video Uri into the ImageView and fits the result inside the cell
        // instead of cropping it.
        Glide.with(_context).load(listVideos.get(position)
                .getVideoUri()).fitCenter().into(viewHolder.imageView);
        return grid;
    }
}
