/*
 * Lists the image files in a folder under external storage, named by the "path" argument, and
 * shows them in a grid with pull-to-refresh. LoadImagesTask is posted on a main-thread Handler,
 * first after a one-second delay and again on each refresh; it clears listImages, refills it and
 * attaches a new adapter. A tap opens ImagePagerFragment at that position after publishing
 * listImages as MainApplication's statusFiles. A long press starts multi-select in a contextual
 * ActionMode whose menu deletes, shares, saves or selects all, and finishActionMode lets the
 * refresh handler and the parent tabs end that mode.
 */
package com.solbedex.Allstatus.fragment;

import android.content.Context;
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
import com.solbedex.Allstatus.adapter.ImageStatusAdapter;
import com.solbedex.Allstatus.files.BatchSaver;
import com.solbedex.Allstatus.files.FileUtils;
import com.solbedex.Allstatus.media.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageStatusFragment extends Fragment {

    private Context ctx;
    private GridView gridViewImage;
    private View parentView;
    private TextView txtNo;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Handler handler;
    private LoadImagesTask loadImageRunnable;
    private List<MediaItem> listImages;
    private ImageStatusAdapter imageAdapter;
    private String path;
    /**
     * actionModeCallback holds the mode returned by startActionMode; it is non-null only while a
     * selection is open, because onDestroyActionMode resets it. actionMode holds the mode given to
     * onCreateActionMode and is kept after the mode ends.
     */
    private ActionMode actionModeCallback, actionMode;

    /**
     * Example: the first long press selects one item, the count becomes 1 with no open mode, so a
     * mode starts with title "1". Toggling that item off leaves a count of 0 with a mode open, so
     * the selection is cleared and the mode finished. The title is written only while the count is
     * nonzero.
     */
    private void toggleSelection(int position) {
        imageAdapter.toggleSelection(position);
        if (actionModeCallback == null && imageAdapter.getSelectedCount() > 0) {
            actionModeCallback = getActivity().startActionMode(new ActionModeCallback());
        } else if (actionModeCallback != null && imageAdapter.getSelectedCount() == 0) {
            imageAdapter.clearSelection();
            actionModeCallback.setTitle("");
            actionModeCallback.finish();
        }
        if (imageAdapter.getSelectedCount() != 0) {
            if (actionModeCallback != null) {
                actionModeCallback.setTitle("" + imageAdapter.getSelectedCount());
            }
        }
    }

    private void initViews() {
        ctx = getContext();
        txtNo = parentView.findViewById(R.id.txtNo);
        gridViewImage = parentView.findViewById(R.id.gridViewImages);
        swipeRefreshLayout = parentView.findViewById(R.id.swipeRefereshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // The refresh spinner shows from the start and stays on until LoadImagesTask finishes.
        swipeRefreshLayout.setRefreshing(true);
        listImages = new ArrayList<>();
        handler = new Handler();
        loadImageRunnable = new LoadImagesTask();
        // The first load is deferred one second on the main thread. path is read on the next line,
        // before the posted task runs, so loadImages sees it.
        handler.postDelayed(loadImageRunnable, 1000);
        path = getArguments().getString("path");
    }

    private void loadImages() throws Exception {
        // path is relative to the external storage root and must be present in the arguments.
        File dir = new File(Environment.getExternalStorageDirectory(), path);
        // A folder that cannot be listed, e.g. without the storage permission, counts as empty.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Only files that FileUtils accepts as images are kept, each wrapped with a Uri
                // and a null second argument.
                if (FileUtils.getInstance().isImageFile(f.getAbsolutePath())) {
                    listImages.add(new MediaItem(Uri.fromFile(f), null));
                }
            }
        }
        // A new adapter is built on each load, so no selection state from a previous load carries
        // over.
        imageAdapter = new ImageStatusAdapter(getActivity(), listImages);
        gridViewImage.setAdapter(imageAdapter);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(ctx, R.anim.bootam_slid);
        gridViewImage.setLayoutAnimation(controller);
        // An empty result hides the grid and shows a text message in its place.
        if (listImages.size() == 0) {
            txtNo.setVisibility(View.VISIBLE);
            txtNo.setText("No image status found.");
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
                // While a selection mode is open, a tap toggles that item instead of opening the
                // viewer.
                if (imageAdapter.getSelectedCount() > 0 && actionModeCallback != null) {
                    toggleSelection(position);
                } else {
                    // The pager receives this same list object, not a copy made here, so a later
                    // refresh that clears listImages also changes what statusFiles holds.
                    MainApplication.getInstance().statusFiles = listImages;
                    Fragment fragment = new ImagePagerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("item_index", position);
                    fragment.setArguments(bundle);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // The pager is added on top of the grid and put on the back stack, so Back
                    // removes it and returns to this grid.
                    transaction.add(R.id.fragment, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });
        gridViewImage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                toggleSelection(position);
                // Returning true consumes the long press, so no tap event follows it.
                return true;
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh ends a selection, then reuses the same runnable, which clears the list
                // and reloads it.
                finishActionMode();
                handler.post(loadImageRunnable);
            }
        });
    }

    /**
     * Runs on the main thread through the Handler, so the folder is listed on the UI thread. Load
     * errors are only logged, and the spinner is turned off either way.
     */
    class LoadImagesTask implements Runnable {
        @Override
        public void run() {
            listImages.clear();
            try {
                loadImages();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Yes deletes every selected item through the adapter and then ends the mode; No only closes
     * the dialog and keeps the selection.
     */
    private void confirmDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Confirm");
        builder.setMessage("Do you want to delete selected photos?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                imageAdapter.deleteSelected();
                actionModeCallback.finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_image_status, container, false);
        initViews();
        // Listeners are attached after initViews because they need the grid and refresh layout
        // that initViews finds.
        setListeners();
        return parentView;
    }

    class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            actionMode = mode;
            mode.getMenuInflater()
                    .inflate(R.menu.conext_status_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Hides Save when the host is not MainActivity, matching the pager fragment's menu.
            if (!(ImageStatusFragment.this.getActivity() instanceof MainActivity)) {
                menu.findItem(R.id.menu_save).setVisible(false);
            }
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_delete: {
                    confirmDelete();
                    return true;
                }
                case R.id.menu_save: {
                    new BatchSaver(getContext())
                            .saveImages(imageAdapter.getSelectedItems());
                    // Finishing the mode triggers onDestroyActionMode, which clears the selection.
                    mode.finish();
                    return true;
                }
                case R.id.menu_select_all: {
                    imageAdapter.selectAll();
                    // Select all keeps the mode open and titles it with a " Selected" suffix,
                    // unlike the bare number set by toggleSelection.
                    actionModeCallback.setTitle(imageAdapter.getSelectedCount() + " Selected");
                    return true;
                }
                case R.id.menu_share: {
                    FileUtils.getInstance()
                            .shareImages(getActivity(), imageAdapter.getSelectedItems());
                    mode.finish();
                    return true;
                }

            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the selection and resetting the field lets the next long press start a new
            // mode.
            imageAdapter.clearSelection();
            actionModeCallback = null;
        }
    }

    /**
     * Does nothing until a mode has been created at least once.
     */
    public void finishActionMode() {
        if (actionMode != null)
            actionMode.finish();
    }
}
