/*
 * Robolectric tests for the video-status grid: it lists only videos, shows a message when none are
 * left after a refresh, and runs a multi-select action mode with select-all, share, save and
 * delete. start seeds the given names, launches the main activity and looks up the fragment and
 * its grid. name maps a grid position to its file name through the adapter's MediaItem, so checks
 * do not assume the seeding order.
 */
package com.solbedex.Allstatus.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solbedex.Allstatus.AppDriver;
import com.solbedex.Allstatus.MainActivity;
import com.solbedex.Allstatus.R;
import com.solbedex.Allstatus.media.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoStatusFragmentTest {

    private MainActivity main;
    private VideoStatusFragment fragment;
    private GridView grid;

    private void start(String... names) throws Exception {
        AppDriver.putStatuses(names);
        main = AppDriver.startMain();
        fragment = AppDriver.fragment(main, VideoStatusFragment.class);
        grid = AppDriver.grid(main, VideoStatusFragment.class);
    }

    private String name(int position) {
        return ((MediaItem) grid.getAdapter().getItem(position)).getVideoUri().getLastPathSegment();
    }

    @Test
    public void listsTheVideosOnlyOrSaysThereAreNone() throws Exception {
        start("a.mp4", "b.mp4", "c.jpg");
        // c.jpg is not a video, so only the two mp4 files are listed.
        assertEquals(2, grid.getAdapter().getCount());

        new File(AppDriver.statusDir(), "a.mp4").delete();
        new File(AppDriver.statusDir(), "b.mp4").delete();
        // Removing both videos on disk only shows up after a pull to refresh, which then switches
        // to the empty message and hides the grid.
        AppDriver.pullToRefresh(fragment);
        TextView txtNo = fragment.getView().findViewById(R.id.txtNo);
        assertEquals("No video status found.", txtNo.getText().toString());
        assertEquals(View.VISIBLE, txtNo.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void selectionSharesSavesAndDeletes() throws Exception {
        start("a.mp4", "b.mp4", "c.mp4");
        AppDriver.longPress(grid, 0);
        grid.performItemClick(null, 1, 0);
        // A long press on position 0 plus a tap on position 1 selects two items.
        assertEquals("2", AppDriver.actionMode(fragment).getTitle().toString());
        AppDriver.chooseAction(fragment, R.id.menu_select_all);
        // Select-all uses the "N Selected" title form, here 3 of 3.
        assertEquals("3 Selected", AppDriver.actionMode(fragment).getTitle().toString());
        AppDriver.chooseAction(fragment, R.id.menu_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals("video/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        assertEquals(3, AppDriver.sharedUris(chooser).size());

        AppDriver.longPress(grid, 2);
        AppDriver.chooseAction(fragment, R.id.menu_save);
        AppDriver.awaitToast("Video saved to sdcard/WHATSAPP_STATUS_SAVED");
        // Only position 2 was saved, so the saved folder holds just that file.
        assertArrayEquals(new String[]{name(2)}, AppDriver.savedDir().list());

        // Positions 1 and 2 are deleted next, so position 0 is the only item left.
        String kept = name(0);
        AppDriver.longPress(grid, 1);
        grid.performItemClick(null, 2, 0);
        AppDriver.chooseAction(fragment, R.id.menu_delete);
        AppDriver.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, grid.getAdapter().getCount());
        assertArrayEquals(new String[]{kept}, AppDriver.statusDir().list());
        AppDriver.longPress(grid, 0);
        // A new long press after the delete counts from 1.
        assertEquals("1", AppDriver.actionMode(fragment).getTitle().toString());
    }
}
