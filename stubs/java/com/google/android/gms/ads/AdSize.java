// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: called members only.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
