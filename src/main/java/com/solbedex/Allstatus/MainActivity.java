package com.solbedex.Allstatus;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.solbedex.Allstatus.ads.AdManager;
import com.solbedex.Allstatus.fragment.StatusFragment;

/**
 * The main screen: the tabs Images, Videos and Saved of StatusFragment over the statuses folder,
 * and the ad banner below them. It also paces the interstitials that showAds shows.
 */
public class MainActivity extends AppCompatActivity {

    /** True from the show of an interstitial until AdManager hears that it closed. */
    public static boolean isAdDisplayed, isFbAdDisplayed;
    /** How long after a close the next interstitial of that network waits, in milliseconds. */
    public static long adTimerLimit = 30000, fbTimerLimit = 30000;
    private static AdPause adPause, fbPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            Fragment fragment = new StatusFragment();
            Bundle bundle = new Bundle();
            // Relative to external storage, as the grids read it.
            bundle.putString("path", "WhatsApp/Media/.Statuses");
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commit();
        }
        View root = getWindow().getDecorView();
        AdManager.loadFacebookBannerFromView(this, root);
        AdManager.loadAdmobBannerFromView(this, root);
        AdManager.loadAdmobInterstitial(this);
        AdManager.loadFacebookInterstitial(this);
    }

    /** The AdMob interstitial's pause: none shows from its creation until it finishes. */
    public static CountDownTimer startAdTimer(long limit) {
        return adPause = new AdPause(limit);
    }

    /** The Facebook interstitial's pause, as startAdTimer. */
    public static CountDownTimer startFbAdTimer(long limit) {
        return fbPause = new AdPause(limit);
    }

    private static boolean pausing(AdPause pause) {
        return pause != null && !pause.finished;
    }

    /**
     * Shows the loaded AdMob interstitial when neither it nor its pause is running; else lets the
     * Facebook one show, which loads it first if it is not loaded yet.
     */
    public static void showAds(Activity activity) {
        if (!isAdDisplayed && !pausing(adPause) && AdManager.interstitialAd != null && AdManager.interstitialAd.isLoaded()) {
            isAdDisplayed = true;
            AdManager.showInterstitial(activity);
        } else if (!isFbAdDisplayed && !pausing(fbPause) && AdManager.facebookInterstitial != null) {
            isFbAdDisplayed = AdManager.facebookInterstitial.isAdLoaded();
            AdManager.showFacebookInterstitial(activity);
        }
    }

    private static class AdPause extends CountDownTimer {
        private boolean finished;

        AdPause(long limit) {
            super(limit, limit);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }
}
