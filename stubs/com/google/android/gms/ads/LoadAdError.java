/* Stand-in for Google Mobile Ads, which no registry here serves: no ad network, so no ad ever loads. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /**
     * Holds no code, message or response info, unlike the library's.
     */
    LoadAdError() {
    }

    /** Hands a failed load to the callback on the main looper, never synchronously. */
    public static void postFailure(java.util.function.Consumer<LoadAdError> callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.accept(new LoadAdError()));
    }
}
