/*
 * Lists the video files in a folder under external storage, named by the "path" argument, in a
 * grid, and lets the user open, share, delete or save them. Loading runs as a VideoLoader posted
 * to a Handler created on the main thread, once a second after the view is created and again on
 * each pull-to-refresh, each time clearing the list and building a new VideoStatusAdapter. A long
 * press starts a multi-select ActionMode whose menu acts on the adapter's selected items; while a
 * selection is active, taps toggle items instead of opening them. Otherwise a tap publishes
 * listVideos as MainApplication's savedFiles and pushes VideoPlayFragment at that index onto the
 * back stack.
 */
package com.solbedex.Allstatus.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.solbedex.Allstatus.MainActivity;
import com.solbedex.Allstatus.MainApplication;
import com.solbedex.Allstatus.R;
import com.solbedex.Allstatus.adapter.VideoStatusAdapter;
import com.solbedex.Allstatus.files.BatchSaver;
import com.solbedex.Allstatus.files.FileUtils;
import com.solbedex.Allstatus.media.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoStatusFragment extends Fragment {


    private View parentView;
    private GridView gridViewImage;
    private SwipeRefreshLayout swipeRefreshLayout;
    private List<MediaItem> listVideos;
    private String path;
    private TextView txtNo;
    /**
     * Set when the mode's menu is created; finishActionMode relies on it to end a selection from
     * outside the menu.
     */
    private ActionMode actionMode;
    /**
     * Holds the mode returned by startActionMode; onDestroyActionMode sets it back to null, so
     * null means no selection mode is running.
     */
    private ActionMode actionModeCallback;

    private Handler handler;
    private VideoLoader loadVideoRunnable;
    private VideoStatusAdapter videoStatusAdapter;


    /**
     * Long-pressing one item gives a count of 1, which starts the action mode with title "1";
     * tapping it again drops the count to 0, which clears and finishes the mode, and the title
     * update below is skipped.
     */
    private void updateSelection(int position) {

        videoStatusAdapter.toggleSelection(position);
        if (actionModeCallback == null && videoStatusAdapter.getSelectedCount() > 0) {
            actionModeCallback = getActivity().startActionMode(new ActionCallback());

        } else if (actionModeCallback != null && videoStatusAdapter.getSelectedCount() == 0) {
            videoStatusAdapter.clearSelection();
            actionModeCallback.setTitle("");
            actionModeCallback.finish();
        }
        if (videoStatusAdapter.getSelectedCount() != 0 && actionModeCallback != null) {
            actionModeCallback.setTitle(videoStatusAdapter.getSelectedCount() + "");
        }
    }

    /**
     * Runs on the main thread through handler, so it can touch the views directly.
     */
    class VideoLoader implements Runnable{

        @Override
        public void run() {
            // Both lists are emptied before reloading, so repeated refreshes never duplicate
            // entries.
            listVideos.clear();
            MainApplication.getInstance().savedFiles.clear();
            try {
                loadVideos();
            }catch (Exception e){
                // Catching here ensures the refresh spinner below still stops when loading throws.
                e.printStackTrace();
            }
            swipeRefreshLayout.setRefreshing(false);
        }
    }



    private void initViews() {
        txtNo = parentView.findViewById(R.id.txtNo);
        gridViewImage = parentView.findViewById(R.id.gridViewImages);
        swipeRefreshLayout = parentView.findViewById(R.id.swipeRefereshLayout);

        listVideos = new ArrayList<>();

        handler=new Handler();

        loadVideoRunnable=new VideoLoader();

        // The first load is delayed by 1000 ms, with the spinner shown during the wait.
        handler.postDelayed(loadVideoRunnable,1000);

        swipeRefreshLayout.setRefreshing(true);

        // path is read after the post; this works because the loader only runs a second later.
        path=getArguments().getString("path");

    }

    @SuppressLint("WrongConstant")
    private void loadVideos() throws Exception {
        // path is relative to the external storage root.
        File dir=new File(Environment.getExternalStorageDirectory(),path);

        // A folder that cannot be listed, e.g. without the storage permission, counts as empty.
        File[] files = dir.listFiles();
        if (files != null)

        for (File file:files
             ) {
            // Only files that FileUtils accepts as video, judged by absolute path, are listed;
            // each becomes a MediaItem holding only a file uri.
            if (FileUtils.getInstance().isVideoFile(file.getAbsolutePath()))
                listVideos.add(new MediaItem(null, Uri.fromFile(file)));
        }

        // A new adapter is built on every load, so any earlier selection state is dropped.
        videoStatusAdapter = new VideoStatusAdapter(getActivity(), listVideos);
        gridViewImage.setAdapter(videoStatusAdapter);

        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.bootam_slid);
        gridViewImage.setLayoutAnimation(animationController);





        // An empty or unreadable folder shows the "no video" text in place of the grid.
        if (listVideos.size() == 0) {
            txtNo.setVisibility(View.VISIBLE);
            txtNo.setText("No video status found.");
            gridViewImage.setVisibility(View.GONE);
        } else {
            txtNo.setVisibility(View.GONE);
            gridViewImage.setVisibility(View.VISIBLE);

        }
    }


    private void setListeners() {

        gridViewImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While a selection is active, a tap toggles the item instead of opening it.
                if (videoStatusAdapter.getSelectedCount() > 0 && actionModeCallback != null) {
                    updateSelection(position);
                } else {

                    // The player gets this very list object, so videos it deletes also disappear
                    // from listVideos.
                    MainApplication.getInstance().savedFiles = listVideos;
                    Fragment fragment=new VideoPlayFragment();
                    Bundle bundle=new Bundle();
                    bundle.putParcelable("uri",listVideos.get(position).getVideoUri());
                    bundle.putInt("index",position);
                    fragment.setArguments(bundle);
                    FragmentTransaction transaction=getFragmentManager().beginTransaction();
                    // The player is added over this fragment, and with the back stack entry, back
                    // returns to the grid.
                    transaction.add(R.id.fragment,fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });

        gridViewImage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                updateSelection(position);

                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A pull-to-refresh ends a selection, then reuses the same loader, queued to run
                // on the main thread.
                finishActionMode();
                handler.post(loadVideoRunnable);

            }
        });
    }

    class ActionCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            actionMode = mode;
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.conext_status_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // As in the player, saving is offered only when the host is MainActivity.
            if (!(getActivity() instanceof MainActivity)) {
                menu.findItem(R.id.menu_save).setVisible(false);
            }
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_share:
                    FileUtils.getInstance().shareVideos(getActivity(), videoStatusAdapter.getSelectedItems());
                    // Finishing the mode triggers onDestroyActionMode, which clears the selection.
                    mode.finish();
                    return true;
                case R.id.menu_delete:
                    // The mode stays open until the user confirms the delete.
                    showDeleteDialog();
                    return true;
                case R.id.menu_save:
                    new BatchSaver(getContext()).saveVideos(videoStatusAdapter.getSelectedItems());
                    mode.finish();
                    return true;
                case R.id.menu_select_all:
                    videoStatusAdapter.selectAll();
                    // Select-all titles the mode "N Selected", while updateSelection uses the bare
                    // count.
                    actionModeCallback.setTitle(videoStatusAdapter.getSelectedCount() + " Selected");
                    return true;
            }
            // Returning false leaves unknown menu items unhandled.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            videoStatusAdapter.clearSelection();
            // Resetting this lets the next selection start a fresh action mode.
            actionModeCallback = null;

        }
    }

    private void showDeleteDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Confirm");
        builder.setMessage("Do you want to delete selected videos?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The adapter deletes the selected videos, then the mode is finished, which clears
                // the selection.
                videoStatusAdapter.deleteSelected();

                actionModeCallback.finish();

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        parentView = inflater.inflate(R.layout.fragment_image_status, container, false);


        // initViews must come first, because the listeners use the grid, the refresh layout and
        // the handler it sets up.
        initViews();
        setListeners();

        return parentView;
    }

    /**
     * Called before a refresh so that a stale selection does not outlive the reload.
     */
    public void finishActionMode() {
        if (actionMode != null)
            actionMode.finish();
    }
}
