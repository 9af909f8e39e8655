/* Stand-in for Google Mobile Ads, which no registry here serves: no ad network, so no ad ever loads. */
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class AdManagerInterstitialAd extends InterstitialAd {
    /** Every load fails: the callback hears onAdFailedToLoad on the main looper. */
    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            AdManagerInterstitialAdLoadCallback callback) {
        // Ignores the unit id and request, which the library sends out.
        LoadAdError.postFailure(callback::onAdFailedToLoad);
    }
}
