// A plain stand-in for the ads SDK, which no registry serves: it shows no ads.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Nothing in these stubs depends on initialize having run; ads load whether or not it was called.
 */
public class MobileAds {

    /** The stand-in has no ad network to set up; the app id is taken and not used. */
    public static void initialize(Context context, String applicationId) {
    }
}
