/* Stand-in for Google Mobile Ads, which no registry here serves: no ad network, so no ad ever loads. */
package com.google.android.gms.ads;

/**
 * No code, message or domain here, unlike the library's AdError.
 */
public class AdError {
}
