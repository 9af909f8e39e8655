/* Stand-in for Google Mobile Ads, which no registry here serves: no ad network, so no ad ever loads. */
package com.google.android.gms.ads.admanager;

public final class AdManagerAdRequest {
    private AdManagerAdRequest() {
    }

    public static final class Builder {
        public AdManagerAdRequest build() {
            // An empty request; the library's builder also takes targeting and keywords.
            return new AdManagerAdRequest();
        }
    }
}
