/*
 * Robolectric tests that open the image pager by tapping a cell in the image-status grid, then
 * check what the pager shows and what its floating menu does. Each test calls openAt first. openAt
 * seeds three statuses, starts the main activity, clicks one grid position and idles the main
 * looper so the pager fragment exists before it and its ViewPager are looked up. shown() turns the
 * pager's current item into a file name through the application's shared statusFiles list, so it
 * relies on the pager indexing that same list.
 */
package com.solbedex.Allstatus.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.solbedex.Allstatus.AppDriver;
import com.solbedex.Allstatus.MainActivity;
import com.solbedex.Allstatus.MainApplication;
import com.solbedex.Allstatus.R;
import com.solbedex.Allstatus.view.ZoomableImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerFragmentTest {

    private MainActivity main;
    private ImagePagerFragment pager;
    private ViewPager viewPager;

    private void openAt(int position) throws Exception {
        AppDriver.putStatuses("a.jpg", "b.jpg", "c.jpg");
        main = AppDriver.startMain();
        GridView grid = AppDriver.grid(main, ImageStatusFragment.class);
        grid.performItemClick(null, position, 0);
        // Runs work the click posted to the main looper; without it the pager fragment may not be
        // attached yet and the lookup below would find nothing.
        idleMainLooper();
        pager = AppDriver.fragment(main, ImagePagerFragment.class);
        viewPager = pager.getView().findViewById(R.id.viewPagerImage);
    }

    private String shown() {
        // Reads the current page index, takes that entry from the shared status list and returns
        // the last segment of its image URI, which is the file name.
        return MainApplication.getInstance().statusFiles.get(viewPager.getCurrentItem()).getImageUri().getLastPathSegment();
    }

    @Test
    public void opensAtTheTappedImageOverHiddenBarsAndBackRestoresThem() throws Exception {
        openAt(1);
        assertEquals(1, viewPager.getCurrentItem());
        // While the pager is open, both the action bar and the tab strip must be hidden.
        assertFalse(main.getSupportActionBar().isShowing());
        assertEquals(View.GONE, main.findViewById(R.id.tabLayout).getVisibility());

        main.onBackPressed();
        // Back is handled through posted work, so the looper is idled before checking that the
        // bars are restored and the pager fragment is gone.
        idleMainLooper();
        assertTrue(main.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tabLayout).getVisibility());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ImagePagerFragment));
    }

    @Test
    public void theFloatingMenuSharesSetsAsSavesAndDeletesTheShownImage() throws Exception {
        openAt(1);
        // The name is captured first because the delete step later removes this entry from the
        // list.
        String name = shown();
        // Menu index 0 shares; the started activity's shared URIs must name the shown file.
        pager.onRFACItemLabelClick(0, null);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(name, AppDriver.sharedUris(share).get(0).getLastPathSegment());

        pager.onRFACItemLabelClick(1, null);
        // The started activity is a chooser that carries the real ATTACH_DATA intent in
        // EXTRA_INTENT; its data must be a content URI for the shown file.
        Intent setAs = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("content", setAs.getData().getScheme());
        assertEquals(name, setAs.getData().getLastPathSegment());

        // Index 3 saves; awaitToast waits for the confirmation before the copy is looked for in
        // the saved folder.
        pager.onRFACItemLabelClick(3, null);
        AppDriver.awaitToast("Photo saved to sdcard/WHATSAPP_STATUS_SAVED");
        assertTrue(new File(AppDriver.savedDir(), name).exists());

        // After a delete the pager shows another image, not the deleted one's page.
        List<View> pages = new ArrayList<>();
        // The page views in place before the delete are kept, so the loop after it can prove every
        // page was rebuilt rather than reused.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            pages.add(viewPager.getChildAt(i));
        }
        pager.onRFACItemIconClick(2, null);
        // The delete only happens once its confirmation dialog is accepted.
        AppDriver.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(AppDriver.statusDir(), name).exists());
        // Three seeded statuses less the deleted one leaves 2 pages.
        assertEquals(2, viewPager.getAdapter().getCount());
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            assertFalse(pages.contains(viewPager.getChildAt(i)));
        }
        assertFalse(name.equals(shown()));
    }

    @Test
    public void theImagePinchesToZoom() throws Exception {
        openAt(0);
        ZoomableImageView image = (ZoomableImageView) viewPager.getChildAt(0).findViewById(R.id.imgStatus);
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The second pointer needs its own id; the first keeps the default id 0.
        props[1].id = 1;
        // Each row holds the x of pointer 0 and pointer 1. The gap between them grows from 20 to
        // 220, 420 and 620, so every event spreads the fingers wider.
        float[][] spans = {{100, 120}, {0, 220}, {-100, 320}, {-200, 420}};
        // The first event puts pointer index 1 down, with the index shifted into the action's
        // pointer-index bits; the three moves that follow carry the widening spans.
        int[] actions = {MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        // A one-finger down at (100, 100) starts the gesture where pointer 0 sits in the first
        // row.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 0; i < spans.length; i++) {
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            coords[0].x = spans[i][0];
            coords[0].y = 100;
            coords[1].x = spans[i][1];
            coords[1].y = 100;
            // Events are 10 ms apart. After the two pointers, the remaining arguments set meta
            // state and button state to 0, both precisions to 1, and device id, edge flags, source
            // and flags to 0.
            image.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * (i + 1), actions[i], 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // A spread gesture must leave the image view scaled above 1.
        assertTrue(image.getScaleX() > 1f);
    }
}
