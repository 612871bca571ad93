/*
 * Covers the Saved tab's two buttons and a save-then-view round trip. Statuses are saved from the
 * main grids through the contextual action mode and then opened from SavedActivityStatus. There,
 * the viewers' floating menus are counted and the image grid's action mode must hide save and
 * delete the file. Helpers open an activity from a SavedFragment button, save a grid's first cell
 * and count a viewer's floating items.
 */
package com.solbedex.Allstatus;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.TextView;

import com.solbedex.Allstatus.fragment.ImagePagerFragment;
import com.solbedex.Allstatus.fragment.ImageStatusFragment;
import com.solbedex.Allstatus.fragment.SavedFragment;
import com.solbedex.Allstatus.fragment.VideoPlayFragment;
import com.solbedex.Allstatus.fragment.VideoStatusFragment;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class SavedActivityStatusTest {

    /**
     * Each test sets this before calling open, which uses it both for the click and to read the
     * started intent.
     */
    private MainActivity main;

    /**
     * The click must start SavedActivityStatus or follow fails; follow also idles so the new grid
     * loads before any assertion.
     */
    private SavedActivityStatus open(int button) {
        AppDriver.fragment(main, SavedFragment.class).getView().findViewById(button).performClick();
        return AppDriver.follow(main, SavedActivityStatus.class);
    }

    private static void save(MainActivity main, Class<? extends Fragment> type, String toast) throws Exception {
        GridView grid = AppDriver.grid(main, type);
        // The long press opens the contextual action mode that chooseAction then reads. The toast
        // wait is needed because the copies finish on other threads.
        AppDriver.longPress(grid, 0);
        AppDriver.chooseAction(AppDriver.fragment(main, type), R.id.menu_save);
        AppDriver.awaitToast(toast);
    }

    private static int floatingItems(Fragment fragment) {
        RapidFloatingActionLayout layout = fragment.getView().findViewById(R.id.activity_main_rfal);
        // The number of labelled items in the viewer's floating action menu, read from the menu's
        // content view.
        return ((RapidFloatingActionContentLabelList) layout.getContentView()).getItems().size();
    }

    @Test
    public void theButtonsOpenTheSavedImagesAndVideos() {
        main = AppDriver.startMain();
        // The default of -1 makes a missing extra fail the check instead of reading as 0.
        assertEquals(0, open(R.id.btnImages).getIntent().getIntExtra("extra_type", -1));
        SavedActivityStatus videos = open(R.id.btnVideos);
        assertEquals(1, videos.getIntent().getIntExtra("extra_type", -1));
        TextView txtNo = AppDriver.fragment(videos, VideoStatusFragment.class).getView().findViewById(R.id.txtNo);
        // Storage is new for each test and nothing has been saved, so the video grid is empty and
        // shows its no-status text.
        assertEquals("No video status found.", txtNo.getText().toString());
    }

    @Test
    public void savedStatusesAreListedThereWithoutSaveAndDeleteThere() throws Exception {
        AppDriver.putStatuses("a.jpg", "b.mp4");
        main = AppDriver.startMain();
        // Waiting for both toasts ensures the two copies are in WHATSAPP_STATUS_SAVED before the
        // saved screens open and list the folder.
        save(main, ImageStatusFragment.class, "Photo saved to sdcard/WHATSAPP_STATUS_SAVED");
        save(main, VideoStatusFragment.class, "Video saved to sdcard/WHATSAPP_STATUS_SAVED");

        SavedActivityStatus images = open(R.id.btnImages);
        GridView grid = AppDriver.grid(images, ImageStatusFragment.class);
        assertEquals(1, grid.getAdapter().getCount());
        // A tap on the first saved image opens the pager; idling commits the fragment transaction
        // so the pager fragment can be found.
        grid.performItemClick(null, 0, 0);
        idleMainLooper();
        assertEquals(3, floatingItems(AppDriver.fragment(images, ImagePagerFragment.class)));
        // Back pops the pager so the grid is in front again for the long press.
        images.onBackPressed();
        idleMainLooper();
        AppDriver.longPress(grid, 0);
        ImageStatusFragment fragment = AppDriver.fragment(images, ImageStatusFragment.class);
        // In the saved folder the save action must not be offered.
        assertFalse(AppDriver.actionMode(fragment).getMenu().findItem(R.id.menu_save).isVisible());
        AppDriver.chooseAction(fragment, R.id.menu_delete);
        // Confirming the dialog must remove the file from disk, so the folder's .jpg files are
        // counted rather than the grid.
        AppDriver.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, AppDriver.savedDir().list((dir, name) -> name.endsWith(".jpg")).length);

        SavedActivityStatus videos = open(R.id.btnVideos);
        GridView videoGrid = AppDriver.grid(videos, VideoStatusFragment.class);
        // The saved video is still listed, so deleting the image touched only that file.
        assertEquals(1, videoGrid.getAdapter().getCount());
        videoGrid.performItemClick(null, 0, 0);
        idleMainLooper();
        assertEquals(2, floatingItems(AppDriver.fragment(videos, VideoPlayFragment.class)));
    }
}
