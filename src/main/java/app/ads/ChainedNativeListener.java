package app.ads;

import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.core.api.AdError;

import org.jetbrains.annotations.Nullable;

/**
 * Native load callbacks that are also handed on to the delegate, the listener of a later request
 * that took this in-flight load over.
 */
public class ChainedNativeListener implements ATNativeNetworkListener {
    /**
     * Null until a later request takes this load over; only load success and failure reach it.
     */
    @Nullable
    public ATNativeNetworkListener delegate;

    @Override
    public void onNativeAdLoaded() {
        if (delegate != null) {
            delegate.onNativeAdLoaded();
        }
    }

    @Override
    public void onNativeAdLoadFail(@Nullable AdError error) {
        if (delegate != null) {
            delegate.onNativeAdLoadFail(error);
        }
    }
}
