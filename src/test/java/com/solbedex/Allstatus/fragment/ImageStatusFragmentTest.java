/*
 * Robolectric tests for the image-status grid: which files it lists, how the empty state looks,
 * cell size, pull to refresh, opening the pager, and the multi-select action mode with its share,
 * save and delete actions. start seeds the given names, launches the main activity and looks up
 * the fragment and its grid. tap clicks a position and idles the main looper; title reads the
 * action mode's title. name and position map grid positions to file names through the adapter's
 * MediaItem entries, so the tests never assume the grid keeps the seeding order.
 */
package com.solbedex.Allstatus.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbedex.Allstatus.AppDriver;
import com.solbedex.Allstatus.MainActivity;
import com.solbedex.Allstatus.R;
import com.solbedex.Allstatus.media.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class ImageStatusFragmentTest {

    private MainActivity main;
    private ImageStatusFragment fragment;
    private GridView grid;

    private void start(String... names) throws Exception {
        AppDriver.putStatuses(names);
        main = AppDriver.startMain();
        fragment = AppDriver.fragment(main, ImageStatusFragment.class);
        grid = AppDriver.grid(main, ImageStatusFragment.class);
    }

    private void tap(int position) {
        grid.performItemClick(null, position, 0);
        idleMainLooper();
    }

    private String title() throws Exception {
        // Returns the title of the fragment's current action mode; a test calls it only while a
        // selection is active.
        return AppDriver.actionMode(fragment).getTitle().toString();
    }

    private String name(int position) {
        return ((MediaItem) grid.getAdapter().getItem(position)).getImageUri().getLastPathSegment();
    }

    /**
     * Scans from position 0 with no upper bound, so it may only be called with a name that is in
     * the grid.
     */
    private int position(String name) {
        int position = 0;
        while (!name(position).equals(name)) {
            position++;
        }
        return position;
    }

    /** Waits until Glide, which decodes on its own threads, has set the view's drawable. */
    private static void awaitDrawable(ImageView view) throws InterruptedException {
        AppDriver.idleUntil(() -> view.getDrawable() != null);
        assertNotNull(view.getDrawable());
    }

    @Test
    public void listsTheImagesOnlyShowsThemAndReloadsOnPull() throws Exception {
        // One status gets real image bytes read from a file, so a drawable can be awaited for that
        // cell and for its page later.
        AppDriver.put(AppDriver.statusDir(), "real.jpg", Files.readAllBytes(Paths.get("stubs/statuses/sunrise.jpg")));
        // real.jpg, a.jpg and b.png are images, while notes.txt and c.mp4 are left out, which
        // gives the count of 3 below.
        start("a.jpg", "b.png", "notes.txt", "c.mp4");
        assertEquals(3, grid.getAdapter().getCount());
        // Looks the cell up by file name rather than by position, because the grid order is not
        // the seeding order.
        awaitDrawable((ImageView) grid.getChildAt(position("real.jpg")).findViewById(R.id.imgStaus));
        assertEquals(View.VISIBLE, grid.getVisibility());
        View cell = grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgStaus);
        // A fresh cell view is measured with its own layout width as an exact width and an
        // unspecified height of 0. It must come out half the display width and square, so the
        // height follows the width.
        cell.measure(View.MeasureSpec.makeMeasureSpec(cell.getLayoutParams().width, View.MeasureSpec.EXACTLY), 0);
        assertEquals(main.getWindowManager().getDefaultDisplay().getWidth() / 2, cell.getMeasuredWidth());
        assertEquals(cell.getMeasuredWidth(), cell.getMeasuredHeight());

        // Putting one more file without clearing the folder and then refreshing takes the count
        // from 3 to 4.
        AppDriver.putStatuses("d.webp");
        AppDriver.pullToRefresh(fragment);
        assertEquals(4, grid.getAdapter().getCount());

        tap(position("real.jpg"));
        ViewPager pager = AppDriver.fragment(main, ImagePagerFragment.class).getView().findViewById(R.id.viewPagerImage);
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only the child whose left edge equals the pager's scroll offset is the page on
            // screen; the other children are neighbouring pages kept off screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        awaitDrawable((ImageView) page.findViewById(R.id.imgStatus));
    }

    @Test
    public void anEmptyFolderSaysSo() throws Exception {
        // No names seeded gives an empty folder.
        start();
        TextView txtNo = fragment.getView().findViewById(R.id.txtNo);
        assertEquals(View.VISIBLE, txtNo.getVisibility());
        assertEquals("No image status found.", txtNo.getText().toString());
        // In the empty state the message is shown and the grid is hidden.
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void selectionSharesSavesAndDeletes() throws Exception {
        start("a.jpg", "b.jpg", "c.jpg");
        AppDriver.longPress(grid, 0);
        // A long press starts the action mode with one item selected, so the title is "1". A tap
        // during the mode adds an item, giving "2".
        assertEquals("1", title());
        tap(2);
        assertEquals("2", title());
        AppDriver.chooseAction(fragment, R.id.menu_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        List<Uri> uris = AppDriver.sharedUris(chooser);
        assertEquals(2, uris.size());
        assertEquals("content", uris.get(0).getScheme());
        // Shared files go out as content URIs under the app's provider authority, in position
        // order.
        assertEquals("com.solbedex.Allstatus.provider", uris.get(0).getAuthority());
        assertEquals(name(0), uris.get(0).getLastPathSegment());
        assertEquals(name(2), uris.get(1).getLastPathSegment());
        // Sharing ends the action mode.
        assertNull(AppDriver.actionMode(fragment));

        AppDriver.longPress(grid, 1);
        AppDriver.chooseAction(fragment, R.id.menu_save);
        AppDriver.awaitToast("Photo saved to sdcard/WHATSAPP_STATUS_SAVED");
        // Only the item at position 1 was selected, so the saved folder holds exactly that one
        // file.
        assertArrayEquals(new String[]{name(1)}, AppDriver.savedDir().list());

        // Positions 0 and 1 are deleted next, so the item at position 2 is the one left in both
        // the grid and the folder.
        String kept = name(2);
        AppDriver.longPress(grid, 0);
        tap(1);
        AppDriver.chooseAction(fragment, R.id.menu_delete);
        AppDriver.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, grid.getAdapter().getCount());
        assertArrayEquals(new String[]{kept}, AppDriver.statusDir().list());

        // A status gone by the time it is saved is not reported saved.
        new File(AppDriver.statusDir(), kept).delete();
        AppDriver.longPress(grid, 0);
        AppDriver.chooseAction(fragment, R.id.menu_save);
        // The file behind the last item is removed on disk before saving, so the save must report
        // failure with this toast.
        AppDriver.awaitToast("Status could not be saved, please try again.");
    }

    @Test
    public void selectionRules() throws Exception {
        start("a.jpg", "b.jpg", "c.jpg", "d.jpg");
        // Select all after a partial selection counts each item once.
        AppDriver.longPress(grid, 1);
        AppDriver.chooseAction(fragment, R.id.menu_select_all);
        // Select-all after one item was picked gives "4 Selected", not 5, and uses a different
        // title form than the bare count shown after taps.
        assertEquals("4 Selected", title());
        // The last item off ends the mode.
        for (int i = 0; i < 4; i++) {
            // With all four selected, tapping each one deselects it, and the fourth deselection
            // ends the mode.
            tap(i);
        }
        assertNull(AppDriver.actionMode(fragment));

        // A new selection after deleting the last items counts from nothing.
        AppDriver.longPress(grid, 2);
        tap(3);
        AppDriver.chooseAction(fragment, R.id.menu_delete);
        AppDriver.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        AppDriver.longPress(grid, 0);
        // After deleting positions 2 and 3, a new long press must count from 1, and sharing must
        // send only that one item.
        assertEquals("1", title());
        AppDriver.chooseAction(fragment, R.id.menu_share);
        List<Uri> uris = AppDriver.sharedUris(shadowOf(main).getNextStartedActivity());
        assertEquals(1, uris.size());
        assertEquals(name(0), uris.get(0).getLastPathSegment());

        // Swiping to another tab ends the selection.
        AppDriver.longPress(grid, 1);
        ((ViewPager) main.findViewById(R.id.pagerStatus)).setCurrentItem(1, false);
        // Switching the main pager to tab 1 without animation must end the selection on this tab.
        assertNull(AppDriver.actionMode(fragment));
    }
}
