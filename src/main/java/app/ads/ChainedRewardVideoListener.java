package app.ads;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import org.jetbrains.annotations.Nullable;

/**
 * Rewarded video load callbacks that are also handed on to the delegate, the listener of a later
 * request that took this in-flight load over; the other callbacks do nothing here.
 */
public class ChainedRewardVideoListener implements ATRewardVideoListener {
    @Nullable
    public ATRewardVideoListener delegate;

    @Override
    public void onRewardedVideoAdLoaded() {
        // Only the two load callbacks are forwarded; playback, click, close and reward events stop
        // here unless a subclass overrides them.
        if (delegate != null) {
            delegate.onRewardedVideoAdLoaded();
        }
    }

    @Override
    public void onRewardedVideoAdFailed(@Nullable AdError error) {
        if (delegate != null) {
            delegate.onRewardedVideoAdFailed(error);
        }
    }

    @Override
    public void onRewardedVideoAdPlayStart(@Nullable ATAdInfo info) {
    }

    @Override
    public void onRewardedVideoAdPlayEnd(@Nullable ATAdInfo info) {
    }

    @Override
    public void onRewardedVideoAdPlayFailed(@Nullable AdError error, @Nullable ATAdInfo info) {
    }

    @Override
    public void onRewardedVideoAdClosed(@Nullable ATAdInfo info) {
    }

    @Override
    public void onRewardedVideoAdPlayClicked(@Nullable ATAdInfo info) {
    }

    @Override
    public void onReward(@Nullable ATAdInfo info) {
    }
}
