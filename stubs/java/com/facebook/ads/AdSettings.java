// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: called members only.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
