package app.ads;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialListener;

import org.jetbrains.annotations.Nullable;

/**
 * Interstitial load callbacks that are also handed on to the delegate, the listener of a later
 * request that took this in-flight load over; the other callbacks do nothing here.
 */
public class ChainedInterstitialListener implements ATInterstitialListener {
    /**
     * Null until a later request takes this load over.
     */
    @Nullable
    public ATInterstitialListener delegate;

    @Override
    public void onInterstitialAdLoaded() {
        // Only the two load callbacks are forwarded; show, click, close and video events stop here
        // unless a subclass overrides them.
        if (delegate != null) {
            delegate.onInterstitialAdLoaded();
        }
    }

    @Override
    public void onInterstitialAdLoadFail(@Nullable AdError error) {
        if (delegate != null) {
            delegate.onInterstitialAdLoadFail(error);
        }
    }

    @Override
    public void onInterstitialAdClicked(@Nullable ATAdInfo info) {
    }

    @Override
    public void onInterstitialAdShow(@Nullable ATAdInfo info) {
    }

    @Override
    public void onInterstitialAdClose(@Nullable ATAdInfo info) {
    }

    @Override
    public void onInterstitialAdVideoStart(@Nullable ATAdInfo info) {
    }

    @Override
    public void onInterstitialAdVideoEnd(@Nullable ATAdInfo info) {
    }

    @Override
    public void onInterstitialAdVideoError(@Nullable AdError error) {
    }
}
