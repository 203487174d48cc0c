// A plain stand-in for the ads SDK, which no registry serves: a request carries nothing.
package com.google.android.gms.ads;

/**
 * Holds no targeting or settings here, unlike the SDK's request.
 */
public class AdRequest {
}
