/* Stand-in for Google Mobile Ads, which no registry here serves: no ad network, so no ad ever loads. */
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

/** A banner that stays empty: every load reports failure to its listener. */
public class AdManagerAdView extends FrameLayout {
    private AdListener adListener = new AdListener() {
    };

    public AdManagerAdView(Context context) {
        super(context);
    }

    /**
     * Unit id and sizes are ignored here, unlike the library, which uses both to load.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSizes(AdSize... adSizes) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdManagerAdRequest request) {
        LoadAdError.postFailure(adListener::onAdFailedToLoad);
    }
}
