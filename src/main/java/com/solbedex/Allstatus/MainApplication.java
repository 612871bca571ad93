package com.solbedex.Allstatus;

import android.app.Application;
import android.content.Context;

import com.solbedex.Allstatus.ads.AdPreferences;
import com.solbedex.Allstatus.media.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The manifest's application. It holds the lists that the image pager and the video player index,
 * and the ad ids that AdManager reads.
 */
public class MainApplication extends Application {

    private static MainApplication instance;

    public static String fbBannerId;
    public static String nativeAdId;
    public static String clickAd;

    public List<MediaItem> statusFiles = new ArrayList<>();
    public List<MediaItem> savedFiles = new ArrayList<>();

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Reads the ad ids that AdPreferences stores: the Facebook placement, the AdMob banner and the
     * AdMob interstitial.
     */
    public static void loadAdConfig(Context context) {
        AdPreferences adPreferences = new AdPreferences(context);
        fbBannerId = adPreferences.getFbBanner();
        nativeAdId = adPreferences.getBannerId();
        clickAd = adPreferences.getInterstitialId();
    }
}
