/*
 * Shows a full-screen splash, then moves on to Make_Buttons_Activity, or to DisclosureActivity
 * while terms are not accepted. Without the ad-free flag it first asks the User Messaging Platform
 * for consent, showing the form when required, and then loads an interstitial that is shown before
 * moving on. Ad-free users just wait 3 seconds. Ad_Show links these paths: the timeout, the
 * delayed load-failure step and a freshly loaded ad act only while it is true, and
 * openMainActivity clears it.
 */
package com.tellezo.photoresizer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.tellezo.photoresizer.Activities.DisclosureActivity;
import com.tellezo.photoresizer.utils.AppPref;

public class Splash_Activity extends Activity {
    /**
     * True while an ad may still be shown or the timeout may navigate; false while the consent
     * form is up, once an ad is being shown, and after navigation.
     */
    boolean Ad_Show = true;
    private InterstitialAd interstitialAd;
    public static boolean isRated;
    Context context;
    private ConsentForm consentForm;
    ConsentInformation consentInformation;
    /** Runs the delayed navigations, which end with this screen. */
    private final Handler handler = new Handler();

    public Splash_Activity() {
        // Every new splash instance resets the static isRated to false.
        isRated = false;
    }

    private void openMainActivity()
    {
        try {
            // Cleared first, so pending runnables and a late ad load do nothing after this
            // navigation.
            Ad_Show = false;

            if (AppPref.IsTermsAccept(context)) {
                // CLEAR_TOP closes activities above an existing Make_Buttons_Activity; the
                // disclosure screen is opened plainly.
                startActivity(new Intent(this, Make_Buttons_Activity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else {
                startActivity(new Intent(this, DisclosureActivity.class));
            }

            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_activity);

        context = this;

        if (!AppPref.getIsAdfree()) {

            // 12 s leaves room for consent and the ad load; if the flag is still true then, the
            // app moves on without an ad.
            handler.postDelayed(new AdTimeoutRunnable(), 12000);
            requestConsentInfo();
        } else {
            handler.postDelayed(new AdTimeoutRunnable(), 3000);
        }

    }

    public void loadForm() {
        UserMessagingPlatform.loadConsentForm(
                Splash_Activity.this,
                consentForm -> {
                    Splash_Activity.this.consentForm = consentForm;
                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                        // Holds off the timeout while the user is on the consent form.
                        // loadInterstitialAd re-arms it.
                        Ad_Show = false;
                        consentForm.show(Splash_Activity.this,
                                formError -> {
                                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                                        Log.d("CONSENT", "onConsentFormDismissed: consent");
                                        loadInterstitialAd();
                                    }
                                    Log.d("CONSENT", "onConsentFormDismissed: dismiss consent");
                                    // Reloading re-checks the status. REQUIRED shows the form
                                    // again; any other status proceeds to loadInterstitialAd.
                                    loadForm();
                                }
                        );
                    } else {
                        // Consent is not required here, so the ad is loaded directly.
                        loadInterstitialAd();
                        Log.d("CONSENT", "onConsentFormDismissed: not consent");
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        Log.d("CONSENT", "onConsentFormDismissed: not error" + formError);
                        // A form that fails to load still leads to the ad load, so the flow goes
                        // on without consent.
                        loadInterstitialAd();
                    }
                }
        );
    }

    public void requestConsentInfo() {
        // The request marks the user as not under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    // With no form available, or when the update fails, the ad is loaded anyway.
                    if (consentInformation.isConsentFormAvailable()) {
                        loadForm();
                    } else {
                        Log.d("CONSENT", "onConsentInfoUpdateFailure: NOTEE");
                        loadInterstitialAd();

                    }
                },
                formError -> {
                    Log.d("CONSENT", "onConsentInfoUpdateFailure: errorr  " + formError);
                    loadInterstitialAd();
                });
    }

    public void loadInterstitialAd() {
        try {
            AdManagerAdRequest adManagerAdRequest = new AdManagerAdRequest.Builder().build();
            // Re-arms the flag, including after loadForm cleared it, so the timeout or a loaded ad
            // can act again.
            Ad_Show = true;
            AdManagerInterstitialAd.load(
                    Splash_Activity.this,
                    Ad_Global.AD_Full,
                    adManagerAdRequest,
                    new InterstitialLoadCallback()
            );

        } catch (Exception e) {
            // If building or starting the request throws, the app moves on at once without an ad.
            openMainActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash that the user left opens no next screen later.
        handler.removeCallbacksAndMessages(null);
    }

    class InterstitialLoadCallback extends AdManagerInterstitialAdLoadCallback {
        @Override
        public void onAdLoaded(AdManagerInterstitialAd ad) {

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            openMainActivity();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            openMainActivity();
                        }
                    };
            interstitialAd = ad;
            // The callback is set before show, so both dismissal and a show failure lead to
            // openMainActivity.
            interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);

            if (interstitialAd != null) {
                // An ad that arrives after the timeout navigated finds the flag false and is not
                // shown; otherwise the flag is cleared so the timeout won't navigate while the ad
                // is on screen.
                if (Ad_Show) {
                    Ad_Show = false;
                    try {
                        interstitialAd.show(Splash_Activity.this);
                    } catch (Exception e) {
                        openMainActivity();
                    }
                }
            }


        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Waits 3 s more before moving on; if the 12 s timeout has already navigated, the flag
            // is false and this does nothing.
            handler.postDelayed(new AdLoadFailedRunnable(), 3000);
        }

        class AdLoadFailedRunnable implements Runnable {
            @Override
            public void run() {
                if (Ad_Show) {
                    openMainActivity();
                }
            }
        }
    }


    class AdTimeoutRunnable implements Runnable {
        @Override
        public void run() {
            // Does nothing while an ad is showing or the consent form is up, or once navigation
            // has happened.
            if (Ad_Show) {
                openMainActivity();
            }
        }
    }
}
