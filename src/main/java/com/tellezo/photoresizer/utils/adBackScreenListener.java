/*
 * One-method callback through which BackPressedAd resumes a navigation.
 */
package com.tellezo.photoresizer.utils;

/** Called once the interstitial before a navigation is done with, shown or not. */
public interface adBackScreenListener {
    void BackScreen();
}
