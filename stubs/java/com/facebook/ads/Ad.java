// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: called members only.
package com.facebook.ads;

/** An ad that the listeners hear of. */
public interface Ad {
}
