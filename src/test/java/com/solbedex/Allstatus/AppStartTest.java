/*
 * Checks the first launch from the splash with the permission granted. One image and one video are
 * written first. The main screen must then show its action bar, the three tabs in order and one
 * item in each grid.
 */
package com.solbedex.Allstatus;

import android.support.design.widget.TabLayout;

import com.solbedex.Allstatus.fragment.ImageStatusFragment;
import com.solbedex.Allstatus.fragment.VideoStatusFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashLeadsToMainWithItsTabsAndBothGridsReadTheStatusesFolder() throws Exception {
        AppDriver.putStatuses("a.jpg", "b.mp4");
        MainActivity main = AppDriver.startMain();
        assertTrue(main.getSupportActionBar().isShowing());
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Images", tabs.getTabAt(0).getText());
        assertEquals("Videos", tabs.getTabAt(1).getText());
        assertEquals("Saved", tabs.getTabAt(2).getText());
        // Each grid counts 1, so from the same folder the image grid takes only a.jpg and the
        // video grid only b.mp4.
        assertEquals(1, AppDriver.grid(main, ImageStatusFragment.class).getAdapter().getCount());
        assertEquals(1, AppDriver.grid(main, VideoStatusFragment.class).getAdapter().getCount());
    }
}
