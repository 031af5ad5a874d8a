/*
 * Keeps one native-ad load manager per placement in a shared registry and uses it both to start
 * native loads and to hand out cached native ads. getInstance reuses the registered object when it
 * is of this type, and otherwise replaces the registry entry. loadAd builds a NativeAdLoadRequest
 * with load type 0 and hands it to the inherited startLoad, which builds its NativeAdLoader
 * through createLoader. getCachedAd reads the cache entry for the placement and acts only on a
 * native wrapper backed by a custom native adapter.
 */
package com.anythink.nativead.manager;

import android.content.Context;

import com.anythink.core.api.BaseAd;
import com.anythink.core.common.AdCacheManager;
import com.anythink.core.common.AdLoadRequest;
import com.anythink.core.common.AdLoader;
import com.anythink.core.common.LoadManagerRegistry;
import com.anythink.core.common.SdkInitializer;
import com.anythink.core.common.base.AdAdapterBase;
import com.anythink.core.common.base.AdEventCallback;
import com.anythink.core.common.base.AdLoadListener;
import com.anythink.core.common.entity.AdCacheEntity;
import com.anythink.core.common.entity.AdTrackingInfo;
import com.anythink.core.common.utils.TrackingInfoUtils;
import com.anythink.nativead.unitgroup.NativeAdWrapper;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;

import java.util.Map;

public class CustomNativeManager 
extends SdkInitializer
{
    public static final String logTag = "a";

    private CustomNativeManager(Context context, String placementId) {
        super(context, placementId);
    }

    private static AdLoader newAdapter(NativeAdLoadRequest adLoadRequest) {
        AdLoader adapter = new NativeAdLoader(adLoadRequest.getContext());
        adapter.setLoadType(adLoadRequest.loadType);
        return adapter;
    }

    /**
     * Looks the manager up by placementId. An entry of another SdkInitializer subtype under the
     * same id is overwritten, so the type of the latest caller wins.
     */
    public static CustomNativeManager getInstance(Context context, String placementId) {
        SdkInitializer target = LoadManagerRegistry.getInstance().get(placementId);
        if (target == null || !(target instanceof CustomNativeManager)) {
            target = new CustomNativeManager(context, placementId);
            LoadManagerRegistry.getInstance().put(placementId, target);
        }
        return (CustomNativeManager)target;
    }

    /**
     * Returns null, with nothing marked used, when the placement has no cache entry or the entry
     * is not a NativeAdWrapper from a CustomNativeAdapter. The scenario is written into the ad's
     * tracking info first, so markCacheUsed and fillTrackingInfo both see it.
     */
    public final AdCacheEntity getCachedAd(String scenario, Map<String, Object> map) {
        AdCacheEntity cacheOffer = AdCacheManager.getInstance().getCache(this.context, this.placementId);
        if (cacheOffer != null && cacheOffer.getBaseAd() instanceof NativeAdWrapper && cacheOffer.getAdapter() instanceof CustomNativeAdapter) {
            BaseAd baseAd = cacheOffer.getBaseAd();
            AdAdapterBase adapter = cacheOffer.getAdapter();
            AdTrackingInfo baseAdSetting = baseAd.getDetail();
            baseAdSetting.scenario = scenario;
            AdCacheManager.getInstance().markCacheUsed(this.placementId, baseAdSetting.getRequestId(), cacheOffer);
            AdCacheManager.getInstance().updateUnitGroupInfo(this.placementId, adapter.getUnitGroupInfo());
            TrackingInfoUtils.fillTrackingInfo(map, baseAdSetting);
            return cacheOffer;
        }
        return null;
    }

    @Override
    public final AdLoader createLoader(AdLoadRequest adLoadRequest) {
        // The cast assumes the request was built by loadAd as a NativeAdLoadRequest; any other
        // request type throws ClassCastException here.
        AdLoadRequest request = (NativeAdLoadRequest) adLoadRequest;
        AdLoader adapter = new NativeAdLoader(request.getContext());
        adapter.setLoadType(request.loadType);
        return adapter;
    }

    public final void loadAd(Context context, AdLoadListener adSource, AdEventCallback callback, Map<String, Object> localExtra) {
        AdLoadRequest request = new NativeAdLoadRequest();
        request.setContext(context);
        request.eventCallback = callback;
        request.loadType = 0;
        request.localExtra = localExtra;
        // startLoad receives the context stored on this manager. The caller's context travels only
        // inside the request, and createLoader uses that one to build the loader.
        super.startLoad(this.context, "0", this.placementId, request, adSource);
    }
}
