/*
 * Connects AppLovin MAX banner and MREC ads to the host banner adapter, for both ordinary loads
 * and client-side bidding. Both entry points parse the server map first. loadCustomNetworkAd
 * either takes a bid ad cached in MaxATInitManager under the payload, or initialises the SDK,
 * builds a MaxAdView and loads it. startBiddingRequest initialises the SDK, answers from an
 * existing bidding-cache entry when there is one, and otherwise loads a fresh view. The listener
 * routes MAX callbacks by its isBidding flag: bid results go once to biddingListener, while
 * ordinary loads report to mLoadListener and start impression tracking.
 */
package com.anythink.network.max;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATSDK;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.Map;

public class MaxATBannerAdapter 
extends CustomBannerAdapter
{
    public static final String logTag = "MaxATBannerAdapter";
    public MaxAdView adView;
    public String sdkKey;
    public String adUnitId;
    /**
     * Set only when the server map carries anythink_dynamic_max_price. If that value cannot be
     * parsed, dynamicPrice keeps its earlier value, 0 by default.
     */
    public boolean hasDynamicPrice;
    public double dynamicPrice;
    /**
     * "1" selects an MREC view sized 300x250 dp. Any other value, or null, gives a standard
     * banner.
     */
    public String unitType;
    /**
     * Held only until the first bid result. Each path that reports a result sets it to null, so a
     * bid is answered at most once.
     */
    public ATBiddingListener biddingListener;
    /**
     * When non-empty, loadCustomNetworkAd serves the ad from the bidding cache instead of
     * requesting a new one.
     */
    public String payload;
    public Map<String, Object> networkInfoMap;

    // Reports the impression right away if the banner is visible, otherwise once it becomes visible.
    private void trackImpression() {
        if (this.adView == null) {
            return;
        }
        if (this.adView.isShown()) {
            if (this.mImpressionEventListener != null) {
                this.mImpressionEventListener.onBannerAdShow();
            }
        } else {
            this.adView.stopAutoRefresh();
            // The listener stays attached until a draw pass finds the view shown, then removes
            // itself so onBannerAdShow fires once. Returning true never cancels a draw.
            this.adView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public final boolean onPreDraw() {
                    if (MaxATBannerAdapter.this.adView != null && MaxATBannerAdapter.this.adView.isShown()) {
                        MaxATBannerAdapter.this.adView.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (MaxATBannerAdapter.this.mImpressionEventListener != null) {
                            MaxATBannerAdapter.this.mImpressionEventListener.onBannerAdShow();
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * sdkKey and adUnitId are reset to "" first, so a key missing from this map cannot keep a
     * value from an earlier call. payload, hasDynamicPrice and dynamicPrice are not reset and keep
     * earlier values.
     */
    private void parseConfig(Map<String, Object> map) {
        this.sdkKey = "";
        this.adUnitId = "";
        if (map.containsKey("sdk_key")) {
            this.sdkKey = (String)map.get("sdk_key");
        }
        if (map.containsKey("unit_id")) {
            this.adUnitId = (String)map.get("unit_id");
        }
        if (map.containsKey("payload")) {
            this.payload = map.get("payload").toString();
        }
        if (map.containsKey("anythink_dynamic_max_price")) {
            this.hasDynamicPrice = true;
            // A value of "1.25" gives 1.25. An unparsable value is swallowed, leaving
            // hasDynamicPrice true with the previous dynamicPrice.
            try {
                this.dynamicPrice = Double.parseDouble(map.get("anythink_dynamic_max_price").toString());
            }
            catch (Throwable e) {}
        }
    }

    /**
     * The listener captures isBidding, so a view built for bidding keeps reporting to
     * biddingListener. loadCustomNetworkAd reattaches a listener with false when it takes over a
     * cached bid view.
     */
    private void setAdListener(boolean isBidding) {
        this.adView.setListener(new MaxAdViewAdListener() {
            @Override
            public final void onAdClicked(MaxAd ad) {
                if (ATSDK.isNetworkLogDebug()) {
                    String adString = ad.toString();
                    MaxATInitManager.getInstance();
                    Log.i("MaxATBanner", "MaxAd: onAdClicked:" + adString + "--- price:" + MaxATInitManager.getAdPrice(ad));
                }
                if (MaxATBannerAdapter.this.mImpressionEventListener != null) {
                    MaxATBannerAdapter.this.mImpressionEventListener.onBannerAdClicked();
                }
            }

            @Override
            public final void onAdDisplayed(MaxAd ad) {}

            @Override
            public final void onAdHidden(MaxAd ad) {}

            @Override
            public final void onAdLoadFailed(String adUnitId, MaxError error) {
                // In bidding mode a failure never reaches mLoadListener; it becomes a failed bid
                // result that carries the MAX code and message.
                if (isBidding) {
                    if (MaxATBannerAdapter.this.biddingListener != null) {
                        MaxATBannerAdapter.this.biddingListener.onC2SBidResult(ATBiddingResult.fail("Max: error code:" + error.getCode() + " | error msg:" + error.getMessage()));
                        MaxATBannerAdapter.this.biddingListener = null;
                    }
                } else if (MaxATBannerAdapter.this.mLoadListener != null) {
                    MaxATBannerAdapter.this.mLoadListener.onAdLoadError("" + error.getCode(), error.getMessage());
                }
            }

            @Override
            public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.e(MaxATBannerAdapter.logTag, "onAdDisplayFailed: errorCode: " +
                        error.getCode() + ",errorMessage: " + error.getMessage());
            }

            @Override
            public final void onAdCollapsed(MaxAd ad) {}

            @Override
            public final void onAdExpanded(MaxAd ad) {}

            @Override
            public final void onAdLoaded(MaxAd ad) {
                if (isBidding) {
                    if (ATSDK.isNetworkLogDebug()) {
                        String adString = ad.toString();
                        MaxATInitManager.getInstance();
                        Log.i("MaxATBanner", "MaxAd: BiddingSuccess:" + adString + "--- price:" + MaxATInitManager.getAdPrice(ad));
                    }
                    // Success is delivered on the network request thread. cacheBiddingAd stores
                    // the view and ad under adUnitId and returns the token that the bid result
                    // carries. That token later comes back as payload.
                    MaxATBannerAdapter.this.runOnNetworkRequestThread(new Runnable() {
                        @Override
                        public final void run() {
                            if (MaxATBannerAdapter.this.biddingListener != null) {
                                MaxATInitManager instance = MaxATInitManager.getInstance();
                                MaxATBannerAdapter adapter = MaxATBannerAdapter.this;
                                String str = instance.cacheBiddingAd(adapter.adUnitId, adapter.adView, ad);
                                ATBiddingListener aTBiddingListener = MaxATBannerAdapter.this.biddingListener;
                                MaxATInitManager.getInstance();
                                aTBiddingListener.onC2SBidResult(ATBiddingResult.success(MaxATInitManager.getAdPrice(ad), str, null));
                                MaxATBannerAdapter.this.biddingListener = null;
                            }
                        }
                    });
                    return;
                }
                // In the ordinary load path, network info is captured before impression tracking
                // and before onAdCacheLoaded, so it is ready when the host reads
                // getNetworkInfoMap.
                MaxATBannerAdapter.this.networkInfoMap = MaxATInitManager.getInstance().buildNetworkInfoMap(ad);
                MaxATBannerAdapter.this.trackImpression();
                if (MaxATBannerAdapter.this.mLoadListener != null) {
                    MaxATBannerAdapter.this.mLoadListener.onAdCacheLoaded();
                }
            }
        });
    }

    /**
     * Answers a bid from an ad already in MaxATInitManager's bidding cache for adUnitId; only
     * entries whose object is a MaxAdView count. It returns true even when biddingListener is
     * already null, so the caller skips a new load either way.
     */
    private boolean checkBiddingCache() {
        Map.Entry<String, MaxBiddingInfo> cacheBid = MaxATInitManager.getInstance().findBiddingCache(this.adUnitId);
        if (cacheBid != null) {
            MaxBiddingInfo biddingInfo = cacheBid.getValue();
            if (!(biddingInfo == null || !(biddingInfo.adObject instanceof MaxAdView))) {
                MaxAd maxAd = biddingInfo.maxAd;
                if (ATSDK.isNetworkLogDebug()) {
                    String mAd = maxAd.toString();
                    MaxATInitManager.getInstance();
                    Log.i("MaxATBanner", "MaxAd: Check Cache:" + mAd + "--- price:" + MaxATInitManager.getAdPrice(maxAd));
                }
                String token = cacheBid.getKey();
                if (this.biddingListener != null) {
                    ATBiddingListener aTBiddingListener = this.biddingListener;
                    MaxATInitManager.getInstance();
                    aTBiddingListener.onC2SBidResult(ATBiddingResult.success(MaxATInitManager.getAdPrice(maxAd), token, null));
                    this.biddingListener = null;
                }
                return true;
            }
        }
        if (ATSDK.isNetworkLogDebug()) {
            Log.i("MaxATBanner", "MaxAd: No Cache.");
        }
        return false;
    }

    private void createAdView(Context context, AppLovinSdk sdk, Map<String, Object> localExtras, boolean isBidding) {
        // MaxAdView needs an Activity. Any other context is reported through mLoadListener, even
        // in bidding mode, and the method returns without building a view.
        if (!(context instanceof Activity)) {
            if (this.mLoadListener != null) {
                this.mLoadListener.onAdLoadError("", "Max: context must be activity");
            }
            return ;
        }
        if (TextUtils.equals("1", this.unitType)) {
            this.adView = new MaxAdView(this.adUnitId, MaxAdFormat.MREC, sdk, (Activity)context);
        } else {
            this.adView = new MaxAdView(this.adUnitId, sdk, (Activity)context);
        }
        // With a dynamic price, precaching is disabled, the price is passed as an extra parameter,
        // and auto-refresh is stopped before loading.
        if (this.hasDynamicPrice) {
            this.adView.setExtraParameter("disable_precache", "true");
            this.adView.setExtraParameter("jC7Fp", String.valueOf(this.dynamicPrice));
            this.adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            if (ATSDK.isNetworkLogDebug()) {
                Log.i(logTag, "request dynamic price:" + this.dynamicPrice);
            }
            this.adView.stopAutoRefresh();
        }
        setAdListener(isBidding);
        boolean isTablet = AppLovinSdkUtils.isTablet(context);
        // Fallback height: 90 dp on tablets and 50 dp otherwise. It applies when neither the MREC
        // size nor the adaptive size is chosen.
        int height = AppLovinSdkUtils.dpToPx(context, isTablet ? 90 : 50);
        int widthPx = 0;
        int heightPx = 0;
        if (TextUtils.equals("1", this.unitType)) {
            widthPx = AppLovinSdkUtils.dpToPx(context, 300);
            heightPx = AppLovinSdkUtils.dpToPx(context, 250);
        } else if (localExtras.containsKey("is_adaptive")) {

            // When is_adaptive is true, width becomes -1 (MATCH_PARENT) and height comes from
            // MAX's adaptive banner size for this Activity. A non-Boolean or null value throws,
            // and the throw is ignored, leaving both at 0.
            try {
                if ((Boolean)localExtras.get("is_adaptive")) {
                    widthPx = -1;
                    heightPx = AppLovinSdkUtils.dpToPx(context, MaxAdFormat.BANNER.getAdaptiveSize((Activity)context).getHeight());
                }
            } catch (Throwable e) {
            }
        }


        MaxAdView adView = this.adView;
        // 0 means the value was not set. A phone banner without is_adaptive gets MATCH_PARENT by
        // dpToPx(50); an MREC gets 300x250 dp converted to pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthPx != 0 ? widthPx : -1, heightPx != 0 ? heightPx : height);
        adView.setLayoutParams(layoutParams);
        this.adView.stopAutoRefresh();
        MaxAdView adView2 = this.adView;
    }

    @Override
    public void destory() {
        if (this.adView != null) {
            this.adView.setListener(null);
            this.adView.destroy();
            this.adView = null;
        }
    }

    @Override
    public String getNetworkPlacementId() {
        return this.adUnitId;
    }

    @Override
    public String getNetworkName() {
        return MaxATInitManager.getInstance().getNetworkName();
    }

    @Override
    public View getBannerView() {
        return this.adView;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        parseConfig(serviceExtras);
        // A payload means this load follows a won bid. The view comes from the bidding cache keyed
        // by adUnitId and payload instead of being loaded again. Its listener is switched to
        // non-bidding mode so clicks reach the impression listener. A missing or non-MaxAdView
        // entry is reported as an error.
        if (!TextUtils.isEmpty(this.payload)) {
            MaxBiddingInfo cacheBiddingInfo = MaxATInitManager.getInstance().getBiddingInfo(this.adUnitId, this.payload);
            if (cacheBiddingInfo != null) {
                Object obj = cacheBiddingInfo.adObject;
                if (obj instanceof MaxAdView) {
                    this.adView = (MaxAdView)obj;
                    this.networkInfoMap = MaxATInitManager.getInstance().buildNetworkInfoMap(cacheBiddingInfo.maxAd);
                    setAdListener(false);
                    trackImpression();
                    if (this.mLoadListener != null) {
                        this.mLoadListener.onAdCacheLoaded();
                    }
                    return;
                }
            }
            if (this.mLoadListener != null) {
                this.mLoadListener.onAdLoadError("", "Max: Bidding Cache is Empty or not ready.");
            }
            return;
        }
        // The ordinary path needs both sdk_key and unit_id to be non-empty. A unit_type that is
        // present but null throws, and the throw is ignored, leaving the earlier unitType.
        if (!TextUtils.isEmpty(this.sdkKey) && !TextUtils.isEmpty(this.adUnitId)) {
            try {
                if (serviceExtras.containsKey("unit_type")) {
                    this.unitType = serviceExtras.get("unit_type").toString();
                }
            } catch (Throwable th) {
            }
            // SDK init runs on the network request thread. On success createAdView reports its own
            // context error, and loadAd is called only when a view exists.
            runOnNetworkRequestThread(new Runnable() {
                @Override
                public final void run() {
                    MaxATInitManager.getInstance().initSDK(context, serviceExtras, new MaxATInitManager.InitCallback() {
                        @Override
                        public final void onSuccess() {
                            MaxATBannerAdapter.this.createAdView(context, MaxATInitManager.getInstance().getAppLovinSdk(), localExtras, false);
                            if (MaxATBannerAdapter.this.adView != null) {
                                MaxATBannerAdapter.this.adView.loadAd();
                            }
                        }

                        @Override
                        public final void onError(int i, String str) {
                            if (MaxATBannerAdapter.this.mLoadListener != null) {
                                MaxATBannerAdapter.this.mLoadListener.onAdLoadError("", str);
                            }
                        }
                    });
                }
            });
            return;
        }
        if (this.mLoadListener != null) {
            this.mLoadListener.onAdLoadError("", "Max: sdk_key、unit_id could not be null.");
        }
    }

    /**
     * Returns true in every case, including a non-Activity context, where failure is reported at
     * once. The listener is stored before initSDK so the init and load callbacks can answer it.
     */
    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> networkSDKParams, Map<String, Object> localExtras, ATBiddingListener listener) {
        parseConfig(networkSDKParams);
        try {
            if (networkSDKParams.containsKey("unit_type")) {
                this.unitType = networkSDKParams.get("unit_type").toString();
            }
        } catch (Throwable th) {
        }
        if (!(context instanceof Activity)) {
            if (listener != null) {
                listener.onC2SBidResult(ATBiddingResult.fail("Max: context must be activity"));
            }
            return true;
        }
        this.biddingListener = listener;
        MaxATInitManager.getInstance().initSDK(context, networkSDKParams, new MaxATInitManager.InitCallback() {
            @Override
            public final void onSuccess() {
                // A cached bid for the same unit is reused before any new request is made, and
                // checkBiddingCache has already answered the listener.
                if (MaxATBannerAdapter.this.checkBiddingCache()) {
                    return;
                }
                MaxATBannerAdapter.this.createAdView(context, MaxATInitManager.getInstance().getAppLovinSdk(), localExtras, true);
                if (MaxATBannerAdapter.this.adView != null) {
                    MaxATBannerAdapter.this.adView.loadAd();
                }
            }

            @Override
            public final void onError(int errorCode, String errorMsg) {
                if (MaxATBannerAdapter.this.biddingListener != null) {
                    MaxATBannerAdapter.this.biddingListener.onC2SBidResult(ATBiddingResult.fail("Max: " + errorMsg));
                    MaxATBannerAdapter.this.biddingListener = null;
                }
            }
        });
        return true;
    }

    @Override
    public String getNetworkSDKVersion() {
        return MaxATInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public Map<String, Object> getNetworkInfoMap() {
        return this.networkInfoMap;
    }

}
