/*
 * Back-press handler that logs one ad event for its configuration and then finishes the activity,
 * so pressing back closes the screen.
 */
package com.youdao.topon.api;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.ad.AdConfig;

public final class ShowBackPressedCallback extends OnBackPressedCallback {
    public final AdConfig adConfig;

    public final AppCompatActivity activity;

    @Override
    public void handleOnBackPressed() {
        AdConfig.logAdEvent(this.adConfig, 3, false, true, 2);
        this.activity.finish();
    }

    public ShowBackPressedCallback(AdConfig adConfig, AppCompatActivity activity) {
        // Passing true makes the callback enabled from the start, so it handles back presses as
        // soon as it is registered.
        super(true);
        this.adConfig = adConfig;
        this.activity = activity;
    }
}
