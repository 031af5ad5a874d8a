/*
 * Loads and shows AppLovin MAX rewarded ads for the mediation framework, in either a normal mode
 * or a client-side bidding mode. In a normal load, loadCustomNetworkAd parses the server
 * parameters and initializes the SDK through MaxATInitManager. loadAd then creates the
 * MaxATRewardAd and reports the load result to mLoadListener. In bidding, startBiddingRequest
 * keeps the ATBiddingListener and first offers any ready ad already cached for the placement.
 * Otherwise it loads a new ad, caches it in the manager and reports its price together with a
 * payload key. A later loadCustomNetworkAd carrying that payload takes the cached ad without a new
 * request, and show attaches a listener that forwards display events to mImpressionListener.
 */
package com.anythink.network.max;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;

public class MaxATRewardedVideoAdapter extends CustomRewardVideoAdapter {
    public static final String TAG = "MaxATRewardedVideoAdapter";

    /**
     * A non-empty value marks a load that follows a won bid; it is only assigned when serverExtra
     * has a "payload" key.
     */
    public String payload;

    public String placementId;
    public String sdkKey;

    public double dynamicMaxPrice;
    /**
     * True whenever the price key is present, even if parsing it fails.
     */
    public boolean hasDynamicPrice;

    /**
     * Set to null after the first result is sent, so each bid request reports to it at most once.
     */
    public ATBiddingListener biddingListener;

    /**
     * Either loaded by loadAd or taken from the manager's bidding cache; isAdReady and show both
     * act on it.
     */
    public MaxATRewardAd rewardAd;

    /**
     * Built once, from the first ad seen in onAdDisplayed or onUserRewarded, then kept.
     */
    public Map<String, Object> networkInfoMap;


    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // Runs first so that payload and placementId are filled before the branch below reads
        // them.
        parseParams(serverExtra);
        if (!TextUtils.isEmpty(payload)) { //bidding, show bidding cache
            // Looks up the cache entry by placement id and by the payload key that putBiddingCache
            // returned when the bid succeeded.
            MaxBiddingInfo info = MaxATInitManager.getInstance().getBiddingInfo(placementId, payload);
            AppLovinSdk appLovinSdk = MaxATInitManager.getInstance().getAppLovinSdk();
            // This path skips initSDK, so the SDK instance may not exist yet and is checked before
            // use.
            if (appLovinSdk != null) {
                appLovinSdk.setUserIdentifier(mUserId);
            }
            if (info != null && (info.adObject instanceof MaxATRewardAd) && ((MaxATRewardAd) info.adObject).isReady()) {
                rewardAd = (MaxATRewardAd) info.adObject;
                // the returned listener is not attached to the cached ad
                createLoadListener(false);
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
            } else {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "Max: Bidding Cache is Empty or not ready.");
                }
            }
            // Returning here keeps a bidding load from falling through into a fresh network
            // request.
            return;
        }

        // The normal path needs both keys; parseParams turns a missing key into an empty string,
        // which fails here.
        if (TextUtils.isEmpty(sdkKey) || TextUtils.isEmpty(placementId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "Max: sdk_key、ad_unit_id could not be null.");
            }
            return;
        }
        // Initialization completes asynchronously, and the ad is requested only from onSuccess.
        MaxATInitManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                final AppLovinSdk appLovinSdk = MaxATInitManager.getInstance().getAppLovinSdk();
                // The user id is set before loadAd, so it is already in place when the request
                // goes out.
                appLovinSdk.setUserIdentifier(mUserId);
                loadAd(context, appLovinSdk, false);
            }

            @Override
            public void onFail(String message) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", message);
                }
            }
        });

    }

    private void parseParams(Map<String, Object> serverExtra) {
        // Reset on every call so that values from an earlier request cannot leak into this one
        // when a key is absent.
        sdkKey = "";
        placementId = "";
        if (serverExtra.containsKey("sdk_key")) {
            sdkKey = (String) serverExtra.get("sdk_key");
        }

        if (serverExtra.containsKey("unit_id")) {
            placementId = (String) serverExtra.get("unit_id");
        }

        if (serverExtra.containsKey("payload")) {
            // toString lets a payload value of any type be accepted, not only a String.
            payload = serverExtra.get("payload").toString();
        }

        if (serverExtra.containsKey("anythink_dynamic_max_price")) {
            hasDynamicPrice = true;
            try {
                // A parse failure is swallowed, which leaves dynamicMaxPrice at its earlier value
                // (0.0 on a fresh adapter) while hasDynamicPrice is still true.
                dynamicMaxPrice = Double.parseDouble(serverExtra.get("anythink_dynamic_max_price").toString());
            } catch (Throwable e) {
            }
        }
    }

    /**
     * isBidding chooses the target: mLoadListener for normal loads, biddingListener for bids. Only
     * the two load callbacks act here; display events are handled by the listener from
     * createAdListener.
     */
    private MaxRewardedAdListener createLoadListener(final boolean isBidding) {
        return new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (!isBidding) {
                    if (mLoadListener != null) {
                        mLoadListener.onAdCacheLoaded();
                    }
                } else {
                    if (ATSDK.isNetworkLogDebug()) {
                        Log.i("MaxATRewardedVideo", "MaxAd: BiddingSuccess:" + ad.toString() + "--- price:" + MaxATInitManager.getAdPrice(ad));
                    }
                    // The bid result is posted on the framework's network request thread rather
                    // than the thread that runs the SDK callback.
                    runOnNetworkRequestThread(new Runnable() {
                        @Override
                        public void run() {
                            if (biddingListener != null) {
                                // Stores rewardAd with its MaxAd under the placement id and
                                // returns the key that later comes back as serverExtra "payload".
                                String payload = MaxATInitManager.getInstance().putBiddingCache(placementId, rewardAd, ad);

                                biddingListener.onC2SBidResult(ATBiddingResult.success(MaxATInitManager.getAdPrice(ad), payload, null));
                                // Cleared so that any later callback cannot report a second result
                                // for the same bid.
                                biddingListener = null;
                            }
                        }
                    });
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (!isBidding) {
                    if (mLoadListener != null) {
                        // The numeric error code is turned into a string by concatenation, to
                        // match the listener's String parameter.
                        mLoadListener.onAdLoadError("" + error.getCode(), error.getMessage());
                    }
                } else {
                    if (biddingListener != null) {
                        biddingListener.onC2SBidResult(ATBiddingResult.fail("Max: error code:" + error.getCode() + " | error msg:" + error.getMessage()));
                        biddingListener = null;
                    }
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {

            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {

            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {

            }
        };
    }

    /**
     * A fresh listener is created for each show. It turns the SDK's display lifecycle into the
     * framework's impression callbacks.
     */
    private MaxRewardedAdListener createAdListener() {
        return new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {

            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                if (networkInfoMap == null) {
                    // Built only when still null, so the first displayed ad decides the map's
                    // contents.
                    networkInfoMap = MaxATInitManager.getInstance().buildNetworkInfoMap(maxAd);
                }
                if (ATSDK.isNetworkLogDebug()) {
                    Log.i("MaxATRewardedVideo", "MaxAd: onRewardedVideoStarted:" + maxAd.toString() + "--- price:" + MaxATInitManager.getAdPrice(maxAd));
                }

                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayStart();
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                // Logged unconditionally, unlike the debug-gated logs in the other callbacks.
                Log.e(TAG, "onAdDisplayFailed: errorCode: " + maxError.getCode() + ",errorMessage: " + maxError.getMessage());
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayFailed("" + maxError.getCode(), maxError.getMessage());
                }
            }

            @Override
            public void onRewardedVideoStarted(MaxAd maxAd) {

            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (ATSDK.isNetworkLogDebug()) {
                    Log.i("MaxATRewardedVideo", "MaxAd: onAdClicked:" + maxAd.toString() + "--- price:" + MaxATInitManager.getAdPrice(maxAd));
                }

                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayClicked();
                }
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                if (ATSDK.isNetworkLogDebug()) {
                    Log.i("MaxATRewardedVideo", "MaxAd: onAdHidden:" + maxAd.toString() + "--- price:" + MaxATInitManager.getAdPrice(maxAd));
                }

                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdClosed();
                }

            }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {
                if (ATSDK.isNetworkLogDebug()) {
                    Log.i("MaxATRewardedVideo", "MaxAd: onRewardedVideoCompleted:" + maxAd.toString() + "--- price:" + MaxATInitManager.getAdPrice(maxAd));
                }

                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayEnd();
                }

            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                if (networkInfoMap == null) {
                    // Also built here for the case where onAdDisplayed has not already filled the
                    // map.
                    networkInfoMap = MaxATInitManager.getInstance().buildNetworkInfoMap(maxAd);
                }
                if (ATSDK.isNetworkLogDebug()) {
                    Log.i("MaxATRewardedVideo", "MaxAd: onUserRewarded:" + maxAd.toString() + "--- price:" + MaxATInitManager.getAdPrice(maxAd));
                }

                if (mImpressionListener != null) {
                    mImpressionListener.onReward();
                }

            }
        };
    }

    private void loadAd(Context context, AppLovinSdk appLovinSdk, boolean isBidding) {
        // startBiddingRequest already rejects non-Activity contexts, so in practice only normal
        // loads can reach this error.
        if (!(context instanceof Activity)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "Max: context must be activity");
            }
            return;
        }

        // The ad is bound to this Activity and SDK instance at load time, which is why show does
        // not need its activity argument.
        rewardAd = MaxATRewardAd.getInstance(((Activity) context), appLovinSdk, placementId);

        if (hasDynamicPrice) {
            // The price is sent as a string, so a dynamicMaxPrice of 1.5 is passed as "1.5".
            rewardAd.setExtraParameter("jC7Fp", "" + dynamicMaxPrice);

            if (ATSDK.isNetworkLogDebug()) {
                Log.i(TAG, "request dynamic price:" + dynamicMaxPrice);
            }
        }

        // The isBidding flag passes straight through to choose where the load result is reported.
        rewardAd.load(createLoadListener(isBidding));
    }

    @Override
    public void destory() {
        if (rewardAd != null) {
            rewardAd = null;
        }
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String getNetworkName() {
        return MaxATInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkSDKVersion() {
        return MaxATInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public boolean isAdReady() {
        // Returns false until an ad has been loaded or taken from the cache.
        return rewardAd != null ? rewardAd.isReady() : false;
    }

    @Override
    public void show(Activity activity) {
        if (rewardAd != null) {
            // The activity parameter is not used; the ad shows on the Activity it was created
            // with.
            rewardAd.show(createAdListener());
        }
    }

    @Override
    public Map<String, Object> getNetworkInfoMap() {
        // Null until the shown ad has been displayed or has granted a reward.
        return networkInfoMap;
    }

    @Override
    public boolean startBiddingRequest(final Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        parseParams(serverExtra);
        if (!(context instanceof Activity)) {
            if (biddingListener != null) {
                biddingListener.onC2SBidResult(ATBiddingResult.fail("Max: context must be activity"));
            }
            return true;
        }

        // Stored before initialization so that the asynchronous callbacks and the load listener
        // can reach it.
        this.biddingListener = biddingListener;
        MaxATInitManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                // A ready cached ad answers the bid straight away, and no new load is started.
                if (hasCachedAd()) {
                    return;
                }
                final AppLovinSdk appLovinSdk = MaxATInitManager.getInstance().getAppLovinSdk();
                loadAd(context, appLovinSdk, true);
            }

            @Override
            public void onFail(String message) {
                // The field is qualified because the method parameter biddingListener shadows it
                // inside this callback.
                if (MaxATRewardedVideoAdapter.this.biddingListener != null) {
                    ATBiddingResult resultError = ATBiddingResult.fail("Max: " + message);
                    MaxATRewardedVideoAdapter.this.biddingListener.onC2SBidResult(resultError);
                    MaxATRewardedVideoAdapter.this.biddingListener = null;
                }
            }
        });
        return true;
    }

    /**
     * Reports a cached ad for this placement as a bid win when one exists and is ready. It uses
     * that ad's price, and the cache key serves as the payload. Returns true when it did so,
     * otherwise false.
     */
    private boolean hasCachedAd() {
        Map.Entry<String, MaxBiddingInfo> entry = MaxATInitManager.getInstance().getCacheEntry(placementId);
        if (entry != null) {
            MaxBiddingInfo biddingInfo = entry.getValue();
            if (biddingInfo != null && (biddingInfo.adObject instanceof MaxRewardedAd) && ((MaxRewardedAd) biddingInfo.adObject).isReady()) {
                MaxAd ad = biddingInfo.maxAd;
                if (ATSDK.isNetworkLogDebug()) {
                    Log.i("MaxATRewardedVideo", "MaxAd: Exist Cache:" + ad.toString() + "--- price:" + MaxATInitManager.getAdPrice(ad));
                }
                // The entry's key is the same payload string that putBiddingCache returned when
                // the ad was cached.
                String payload = entry.getKey();
                if (biddingListener != null) {
                    biddingListener.onC2SBidResult(ATBiddingResult.success(MaxATInitManager.getAdPrice(ad), payload, null));
                    biddingListener = null;
                }
                return true;
            }
        }
        if (ATSDK.isNetworkLogDebug()) {
            Log.i("MaxATRewardedVideo", "MaxAd: No Cache");
        }
        return false;
    }
}
