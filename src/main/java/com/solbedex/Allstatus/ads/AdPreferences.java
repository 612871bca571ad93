/*
 * Wraps the app's private SharedPreferences file, named after the package, as typed getters and
 * setters for ad settings: unit ids, status strings, a counter, a timer and link strings. Each
 * setter writes one key with apply(), which saves to disk in the background while getters on the
 * same file see the new value at once. A getter whose key was never written returns an empty
 * string, except getCounter, which returns 0, and getAppId, which returns the string "0". Key
 * names are used exactly as written, such as AdsStaus and Fb_intertialid, so renaming a key leaves
 * values saved under the old name unread.
 */
package com.solbedex.Allstatus.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class AdPreferences {
    /**
     * Opened once in the constructor and shared by every getter and setter.
     */
    SharedPreferences prefs;

    public AdPreferences(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public String getAdsStatus() {
        return prefs.getString("AdsStaus", "");
    }

    public void setCounter(int val) {
        prefs.edit().putInt("counter", val).apply();
    }

    public void setAdsStatus(String status) {
        prefs.edit().putString("AdsStaus", status).apply();
    }

    public String getAppId() {
        return prefs.getString("App_id", "0");
    }

    public void setAppId(String status) {
        prefs.edit().putString("App_id", status).apply();
    }

    public String getFbAdsStatus() {
        return prefs.getString("Fb_Ads_status", "");
    }

    public void setIsClickAllowed(String status) {
        prefs.edit().putString("Isclickallowed", status).apply();
    }

    /**
     * AdManager.loadFacebookBanner reads this as the banner placement id; it stays empty until
     * setFbBanner stores one.
     */
    public String getFbBanner() {
        return prefs.getString("Fb_banner", "");
    }

    public void setFbAdsStatus(String status) {
        prefs.edit().putString("Fb_Ads_status", status).apply();
    }

    public String getFbInterstitialId() {
        return prefs.getString("Fb_intertialid", "");
    }

    public void setFbBanner(String bid) {
        prefs.edit().putString("Fb_banner", bid).apply();
    }

    public String getFbNative() {
        return prefs.getString("Fb_native", "");
    }

    public void setFbInterstitialId(String iid) {
        prefs.edit().putString("Fb_intertialid", iid).apply();
    }

    public String getBannerId() {
        return prefs.getString("bannerid", "");
    }

    public void setFbNative(String nativeId) {
        prefs.edit().putString("Fb_native", nativeId).apply();
    }

    /**
     * Stored as an int, unlike the other values, which are all strings.
     */
    public int getCounter() {
        return prefs.getInt("counter", 0);
    }

    public void setBannerId(String status) {
        prefs.edit().putString("bannerid", status).apply();
    }

    public String getInterstitialId() {
        return prefs.getString("intertialid", "");
    }

    public void setClickTracker(String status) {
        prefs.edit().putString("clickk", status).apply();
    }

    public String getMoreApp() {
        return prefs.getString("moreapp", "");
    }

    public void setInterstitialId(String status) {
        prefs.edit().putString("intertialid", status).apply();
    }

    public String getPrivacy() {
        return prefs.getString("privacy", "");
    }

    public void setMoreApp(String status) {
        prefs.edit().putString("moreapp", status).apply();
    }

    public String getTimer() {
        return prefs.getString("timer", "");
    }

    public void setPrivacy(String status) {
        prefs.edit().putString("privacy", status).apply();
    }

    public void setTimer(String status) {
        prefs.edit().putString("timer", status).apply();
    }

    public void setTotalClicks(String status) {
        prefs.edit().putString("totalclck", status).apply();
    }
}
