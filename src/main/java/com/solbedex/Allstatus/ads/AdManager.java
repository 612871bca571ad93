/*
 * Loads and shows banner and interstitial ads from Facebook Audience Network and Google AdMob
 * through static methods that share their ad objects in static fields. Every entry point except
 * loadFacebookBanner and loadAdmobBanner first calls VpnDetector.checkNetworkAndVpn, and nothing
 * is requested or shown when that check returns false. Banners go into a RelativeLayout with the
 * id banner_container, which becomes visible when an ad loads and, for AdMob, is hidden when
 * loading fails. Interstitials are created by the load methods and displayed by the show methods,
 * so a load method has to run before its show method. Closing an interstitial reloads it and
 * restarts a timer in MainActivity.
 */
package com.solbedex.Allstatus.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.solbedex.Allstatus.MainActivity;
import com.solbedex.Allstatus.MainApplication;
import com.solbedex.Allstatus.R;

/**
 * @description Ad Manager class for banner and interstitial ads from Facebook and AdMob.
 */

public class AdManager {
    public static String TAG = "Ads";
    /**
     * Set by loadFacebookInterstitial, then used by showFacebookInterstitial and by its dismiss
     * listener.
     */
    public static com.facebook.ads.InterstitialAd facebookInterstitial;
    public static com.facebook.ads.AdView facebookBannerView;
    /**
     * Rebuilt from the context on each loadFacebookBanner call; it supplies the Facebook banner
     * placement id.
     */
    protected static AdPreferences adPreferences;

    /**
     * Created by loadAdmobInterstitial; showInterstitial either shows it or reloads it with
     * adRequest.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Kept so that showInterstitial and its close listener can reload with the same request that
     * loadAdmobInterstitial built.
     */
    public static AdRequest adRequest;

    /**
     * Finds banner_container inside the given view and fills it with a Facebook banner, but only
     * when the network and VPN check passes. The test device is registered before any load.
     */
    public static void loadFacebookBannerFromView(Context context, View view) {
        AdSettings.addTestDevice("ec30eb57-99b5-41c6-9eb5-ce1b9067cedb");
        RelativeLayout containerLayout = view.findViewById(R.id.banner_container);
        if (VpnDetector.checkNetworkAndVpn(context))
            loadFacebookBanner(context, containerLayout);
    }

    /**
     * Shows the Facebook interstitial when it has loaded, otherwise starts loading it so that a
     * later call can show it. A new listener is set on every call, after show or load.
     */
    public static void showFacebookInterstitial(final Context context) {
        if (VpnDetector.checkNetworkAndVpn(context)) {
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
            } else {
                facebookInterstitial.loadAd();
            }

            facebookInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdClicked(Ad ad) {
                    Log.e("adds_fb", "Interstitial ad clicked!");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("adds_fb", "Interstitial ad is loaded and ready to be displayed!");
                }


                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("adds_fb", "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // On dismissal a fresh ad is requested at once, MainActivity.isFbAdDisplayed
                    // is cleared, and MainActivity's Facebook ad timer is started with
                    // adTimerLimit.
                    facebookInterstitial.loadAd();
                    MainActivity.isFbAdDisplayed = false;
                    MainActivity.startFbAdTimer(MainActivity.adTimerLimit).start();
                    Log.e("adds_fb", "Interstitial ad dismissed_fb.");
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("adds_fb", "Interstitial ad displayed.");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.e("adds", "Interstitial ad impression logged!");
                }
            });
        }

    }

    /**
     * Works like loadFacebookBannerFromView, but places an AdMob banner and registers no test
     * device.
     */
    public static void loadAdmobBannerFromView(Context context, View view) {
        RelativeLayout containerLayout = view.findViewById(R.id.banner_container);
        if (VpnDetector.checkNetworkAndVpn(context))
            loadAdmobBanner(context, containerLayout);
    }

    /**
     * Builds a 50 dp high Facebook banner for the placement id stored in AdPreferences, adds it to
     * the container and starts loading it. The container is made visible only in onAdLoaded, and
     * this method does no network check.
     */
    public static void loadFacebookBanner(Context context, final RelativeLayout containerLayout) {
        adPreferences = new AdPreferences(context);
        facebookBannerView = new com.facebook.ads.AdView(context, adPreferences.getFbBanner(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        containerLayout.addView(facebookBannerView);
        facebookBannerView.loadAd();
        facebookBannerView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                Log.e("FBADMOB", "CLIK_fb:");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("FBADMOB", "ONLOAD_fb:");
                containerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("FBADMOB", "onAdFailedToLoad:");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

    }

    /**
     * Only creates the Facebook interstitial object, with MainApplication.fbBannerId; loading
     * happens later in showFacebookInterstitial.
     */
    public static void loadFacebookInterstitial(Context context) {
        if (VpnDetector.checkNetworkAndVpn(context))
            facebookInterstitial = new com.facebook.ads.InterstitialAd(context, MainApplication.fbBannerId);
    }

    @SuppressLint("MissingPermission")
    public static void loadAdmobBanner(Context context, final RelativeLayout containerLayout) {
        // An empty extra layout added to the container after the AdView; its click listener only
        // writes a log entry.
        final RelativeLayout container = new RelativeLayout(context);
        com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(context);
        containerLayout.addView(mAdView);
        containerLayout.addView(container);
        mAdView.setAdSize(AdSize.SMART_BANNER);

        // The ad unit id comes from MainApplication.nativeAdId. When it is null, no unit id is set
        // and the container is hidden before the request below is made.
        String adId = MainApplication.nativeAdId;
        if (adId != null) {
            mAdView.setAdUnitId(adId);
            Log.w("ADMOB_BANNER_SERVER_ID:", adId + "");
        } else {
            containerLayout.setVisibility(View.GONE);
            Log.w("ADMOB_BANNER_LOCAL_ID", "");
        }
        // A local request, separate from the static adRequest that the interstitials use.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        mAdView.setAdListener(new AdListener() {
                                  @Override
                                  public void onAdClicked() {
                                      super.onAdClicked();
                                      Log.e("Admob_Loaded_click", "---------------------------------");


                                  }

                                  @Override
                                  public void onAdFailedToLoad(int i) {
                                      super.onAdFailedToLoad(i);
                                      // Maps the four named AdMob error codes to labels for the
                                      // log; any other code is logged as its number, so 7 gives
                                      // onAdFailedToLoad:7.
                                      Log.e("ADMOB", i == AdRequest.ERROR_CODE_NO_FILL ? "BANNER_ERROR_CODE_NO_FILL" :
                                              i == AdRequest.ERROR_CODE_INTERNAL_ERROR ? "BANNER_ERROR_CODE_INTERNAL_ERROR" :
                                                      i == AdRequest.ERROR_CODE_INVALID_REQUEST ? "BANNER_CODE_INVALID_REQUEST" :
                                                              i == AdRequest.ERROR_CODE_NETWORK_ERROR ? "BANNER_ERROR_CODE_NETWORK_ERROR" : "onAdFailedToLoad:" + i);
                                      // A failed banner hides the whole container, so it takes up
                                      // no space.
                                      containerLayout.setVisibility(View.GONE);
                                  }

                                  @Override
                                  public void onAdLeftApplication() {
                                      super.onAdLeftApplication();
                                      Log.e("Admob_Touch", "===========");

                                  }


                                  @Override
                                  public void onAdLoaded() {
                                      super.onAdLoaded();
                                      Log.e("Admob_Loaded_notclick", "---------------------------------");
                                      containerLayout.setVisibility(View.VISIBLE);

                                  }

                                  @Override
                                  public void onAdOpened() {
                                      super.onAdOpened();

                                  }
                              }
        );

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.w("Clicked_Banner_Ads", "-------");
            }
        });
    }

    /**
     * Creates a fresh AdMob interstitial for the MainApplication.clickAd unit and starts loading
     * it. The new ad and request replace whatever the static fields held before.
     */
    @SuppressLint("MissingPermission")
    public static void loadAdmobInterstitial(Context context) {
        if (VpnDetector.checkNetworkAndVpn(context)) {

            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(MainApplication.clickAd);

            adRequest = new AdRequest.Builder().build();

            interstitialAd.loadAd(adRequest);

            Log.d(TAG, "Send New Ads Request................ :) ");
        }
    }

    /**
     * Shows the AdMob interstitial when it has finished loading; otherwise it asks for another
     * load with the stored request. A new listener is set on every call.
     */
    @SuppressLint("MissingPermission")
    public static void showInterstitial(final Context context) {
        if (VpnDetector.checkNetworkAndVpn(context)) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                Log.w(TAG, "Ads Is Show................ :) ");

            } else {
                Log.e("AdsLoaded", "Ads not loaded................ :) ");
                // The ad requested here can only be shown by a later call.
                interstitialAd.loadAd(adRequest);
            }

            interstitialAd.setAdListener(new AdListener() {
                @SuppressLint("MissingPermission")
                @Override
                public void onAdClosed() {
                    Log.d(TAG, "onAdClosed");
                    // Closing requests the next ad at once with the same request, clears
                    // MainActivity.isAdDisplayed and starts MainActivity's ad timer with
                    // fbTimerLimit.
                    interstitialAd.loadAd(adRequest);
                    MainActivity.isAdDisplayed = false;
                    MainActivity.startAdTimer(MainActivity.fbTimerLimit).start();
                    Log.w(TAG, "Send New Ads Request................ :) ");

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);

                    Log.w(TAG, "Inters_onAdFailedToLoad===" +
                            "" + i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    Log.d(TAG, "onAdLeftApplication....");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Log.e(TAG, "onAdOpened....---------------------------------------- :) ");

                }

                // Nothing happens on load; the ad waits for the next showInterstitial call.
                @Override
                public void onAdLoaded() {
                }
            });

        }

    }
}
