// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: called members only.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
