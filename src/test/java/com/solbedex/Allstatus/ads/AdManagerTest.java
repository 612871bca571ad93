/*
 * Checks how stored ad ids reach the ad loads and how the AdMob interstitial is shown and paced.
 * Each test writes its ids into AdPreferences before the app starts. It then reads the banner
 * container's visibility, the interstitials' loaded state and MainActivity's static flags. The
 * @Before step resets the interstitials, display flags and pause timers to the app's starting
 * state.
 */
package com.solbedex.Allstatus.ads;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.solbedex.Allstatus.AppDriver;
import com.solbedex.Allstatus.MainActivity;
import com.solbedex.Allstatus.R;
import com.solbedex.Allstatus.fragment.ImageStatusFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * Built on the test application; each test stores its ids here before starting the app.
     */
    private final AdPreferences prefs = new AdPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void forgetAdsOfEarlierTests() throws Exception {
        // Static state outlives a test in Robolectric's sandbox; the app starts with none.
        AdManager.interstitialAd = null;
        AdManager.facebookInterstitial = null;
        MainActivity.isAdDisplayed = false;
        MainActivity.isFbAdDisplayed = false;
        // The pauses are private, so reflection nulls them; a null pause makes pausing false, so
        // no earlier timer holds back an interstitial.
        for (String pause : new String[]{"adPause", "fbPause"}) {
            java.lang.reflect.Field field = MainActivity.class.getDeclaredField(pause);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * The order follows what MainApplication.loadAdConfig reads: Facebook placement, AdMob banner,
     * then AdMob interstitial.
     */
    private void setIds(String fbBanner, String banner, String interstitial) {
        prefs.setFbBanner(fbBanner);
        prefs.setBannerId(banner);
        prefs.setInterstitialId(interstitial);
    }

    @Test
    public void storedIdsReachTheLoadsAndALoadedBannerShows() {
        setIds("fb-placement", "admob-banner", "admob-interstitial");
        MainActivity main = AppDriver.startMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.banner_container).getVisibility());
        assertTrue(AdManager.interstitialAd.isLoaded());
    }

    @Test
    public void aMissingAdmobBannerIdHidesTheBanner() {
        // An empty AdMob banner id must leave the container GONE, even with a Facebook placement
        // set.
        setIds("fb-placement", "", "");
        MainActivity main = AppDriver.startMain();
        assertEquals(View.GONE, main.findViewById(R.id.banner_container).getVisibility());
    }

    @Test
    public void anEvenPageShowsTheInterstitialWhichReloadsAndPausesAfterItsClose() throws Exception {
        // Only the AdMob interstitial id is non-empty.
        setIds("", "", "admob-interstitial");
        AppDriver.putStatuses("a.jpg", "b.jpg", "c.jpg");
        MainActivity main = AppDriver.startMain();
        // Opening the pager on position 1 lets the test move to both even pages, 0 and 2.
        AppDriver.grid(main, ImageStatusFragment.class).performItemClick(null, 1, 0);
        idleMainLooper();
        ViewPager pager = main.findViewById(R.id.viewPagerImage);

        pager.setCurrentItem(0, false);
        // Showing the interstitial uses it up, so right after page 0 is selected it is no longer
        // loaded.
        assertFalse(AdManager.interstitialAd.isLoaded());
        idleMainLooper();
        // Idling delivers the close, which loads a new interstitial, clears isAdDisplayed and
        // starts the AdMob pause.
        assertTrue(AdManager.interstitialAd.isLoaded());
        assertFalse(MainActivity.isAdDisplayed);

        // Its timer holds the next one back until it runs out.
        pager.setCurrentItem(2, false);
        // Page 2 is even as well, but the running pause leaves the loaded ad unshown.
        assertTrue(AdManager.interstitialAd.isLoaded());
        // Both limits are 30000 ms, so a 31000 ms idle runs the AdMob pause to its finish.
        idleMainLooper(MainActivity.fbTimerLimit + 1000, TimeUnit.MILLISECONDS);
        pager.setCurrentItem(0, false);
        // Once the pause has finished, page 0 shows the ad again and uses it up.
        assertFalse(AdManager.interstitialAd.isLoaded());
    }

    @Test
    public void nothingLoadsUnderAVpnEvenBesideAnotherNetwork() {
        setIds("fb-placement", "admob-banner", "admob-interstitial");
        AppDriver.connectVpnThenWifi();
        // The splash would stop at its VPN dialog, so MainActivity is built directly to reach its
        // own loads.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleMainLooper();
        // No banner view is added and neither interstitial is created, even with wifi listed after
        // the VPN.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.banner_container)).getChildCount());
        assertNull(AdManager.interstitialAd);
        assertNull(AdManager.facebookInterstitial);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Both interstitials are null and both pauses are null, so showAds must return without
        // showing anything or throwing.
        MainActivity.showAds(main);
    }
}
