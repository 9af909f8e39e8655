/*
 * Holds names the whole app shares: the output folder, the two ad unit ids, and the byte-count
 * text shown for sizes. loadBanner fills a screen's banner slot, and
 * Make_Buttons_Activity.BackPressedAd reads the interstitial id. Both ad paths first ask
 * AppPref.getIsAdfree, which decides whether any request is made.
 */
package com.tellezo.photoresizer;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.tellezo.photoresizer.utils.AppPref;

import java.text.DecimalFormat;

/**
 * App-wide names: the output folder, the ad units, the size text, and the banner that the screens
 * show at their foot.
 */
public class Ad_Global {

    /** Name of the output folder under Downloads (above Android 10) or the external root. */
    public static final String app_name = "Image Compressor";
    /**
     * Interstitial unit id loaded by Make_Buttons_Activity.BackPressedAd.
     */
    public static final String AD_Full = "/6499/example/interstitial";
    /**
     * Banner unit id set on every AdManagerAdView that loadBanner builds.
     */
    public static final String AD_Banner = "/6499/example/banner";

    /**
     * Each step is a factor of 1024. TB is the last unit, so larger counts stay in TB; for
     * example, 2^50 bytes gives "1,024 TB".
     */
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * Readable size, e.g. 0 gives "0 B", 1536 gives "1.5 KB". A negative count (a result bigger
     * than its original) keeps its sign.
     */
    public static String getFileSize(long size) {
        double value = size;
        int unit = 0;
        // Divides until the magnitude is under 1024 or the units run out. abs lets negative counts
        // scale too: -2048 ends as -2 with unit 1, giving "-2 KB".
        while (Math.abs(value) >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // The pattern groups thousands and keeps at most one decimal, so 1023 gives "1,023 B" and
        // 1100 gives "1.1 KB".
        return new DecimalFormat("#,##0.#").format(value) + " " + UNITS[unit];
    }

    /**
     * Loads a banner into bannerView. The shimmer shows until it loads; a failed load, or an
     * ad-free app, hides the whole frame.
     */
    public static void loadBanner(Activity activity, FrameLayout frmMainBannerView, FrameLayout frmShimmer, FrameLayout bannerView) {
        if (AppPref.getIsAdfree()) {
            frmMainBannerView.setVisibility(View.GONE);
            return;
        }
        AdManagerAdView adView = new AdManagerAdView(activity);
        adView.setAdUnitId(AD_Banner);
        adView.setAdSizes(AdSize.BANNER);
        // Emptying the slot first means a second call replaces the earlier banner rather than
        // adding another.
        bannerView.removeAllViews();
        bannerView.addView(adView);
        // The listener is set before loadAd, so neither outcome can arrive unheard.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                frmShimmer.setVisibility(View.GONE);
                bannerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Hiding the outer frame removes the shimmer and the slot together, so no empty
                // space remains.
                frmMainBannerView.setVisibility(View.GONE);
            }
        });
        adView.loadAd(new AdManagerAdRequest.Builder().build());
    }
}
