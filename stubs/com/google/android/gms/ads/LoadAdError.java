/* Stand-in for Google Mobile Ads, which no registry here serves: no ad network, so no ad ever loads. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    static final int ERROR_CODE_NO_FILL = 3;

    LoadAdError() {
        super(ERROR_CODE_NO_FILL, "No ad network in this build");
    }

    /** Hands a failed load to the callback on the main looper, never synchronously. */
    public static void postFailure(java.util.function.Consumer<LoadAdError> callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.accept(new LoadAdError()));
    }
}
