/*
 * Handles a back press by logging an event, showing the interstitial if it has finished loading,
 * and then finishing the activity.
 */
package com.youdao.topon.loader;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.anythink.interstitial.api.ATInterstitial;

import app.ad.AdConfig;

public final class InterstitialBackPressedCallback extends OnBackPressedCallback {
    public final AdConfig adConfig;

    public final ATInterstitial atInterstitial;

    public final AppCompatActivity activity;

    @Override
    public void handleOnBackPressed() {
        AdConfig.logAdEvent(this.adConfig, 3, false, false, 6);
        // If the ad is not ready, nothing is shown and the second event is skipped. The activity
        // finishes either way.
        if (this.atInterstitial.isAdReady()) {
            AdConfig.logAdEvent(this.adConfig, 7, false, false, 6);
            this.atInterstitial.show(this.activity);
        }
        this.activity.finish();
    }

    public InterstitialBackPressedCallback(AdConfig adConfig, ATInterstitial atInterstitial, AppCompatActivity activity) {
        // Enabled when constructed, so it intercepts back presses as soon as it is registered.
        super(true);
        this.adConfig = adConfig;
        this.atInterstitial = atInterstitial;
        this.activity = activity;
    }
}
