/*
 * Turns remotely stored ad settings into per-placement AdConfig objects and starts ad loads
 * through the ad SDK classes. getAdConfig fills the static adCache on first use, and every other
 * path reads from it, so counters changed on a cached config carry over between calls. showAd
 * checks the show rule and then preloads. loadAd branches on the config's format to build the
 * matching SDK ad and attach its listener. It records preloads in per-format pending maps and ties
 * shown ads to the host's lifecycle or back button.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.nativead.api.ATNative;
import com.anythink.network.admob.AdMobATInitManager;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.splashad.api.ATSplashAd;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.youdao.topon.api.ShowBackPressedCallback;
import com.youdao.topon.base.AdFormat;
import com.youdao.topon.base.AdSource;
import com.youdao.topon.loader.BannerLifecycleObserver;
import com.youdao.topon.loader.InterstitialLifecycleObserver;
import com.youdao.topon.loader.InterstitialBackPressedCallback;
import com.youdao.topon.loader.NativeLifecycleObserver;
import com.youdao.topon.loader.RewardedLifecycleObserver;

import com.youdao.topon.base.NativeAdHolder;
import com.youdao.topon.base.RewardVideoTopon;
import com.youdao.topon.base.RewardedAdGroup;

import java.util.LinkedHashMap;
import java.util.List;

import config.ConfigStore;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Ref;


import org.jetbrains.annotations.NotNull;

import app.utils.ViewUtils;

import app.ad.AdConfig;
import app.ad.AdPlacement;

import youdao.pdf.cam.scanner.free.MainActivity;
import youdao.pdf.cam.scanner.free.R;

public final class AdDispatcher {
    @NotNull
    public static final AdDispatcher INSTANCE = new AdDispatcher();
    /**
     * Config-store keys read when the cache is first filled; each value is parsed by Gson as a
     * JSON list of ad configs.
     */
    @NotNull
    public static final String[] PLACEMENT_KEYS = {"Android_ad_interstitial_mediation"};
    public static boolean isPreloadEnabled;
    /**
     * Placement-to-config map filled lazily by getAdConfig. A later config naming the same
     * placement replaces the earlier value but keeps the first insertion position.
     */
    @NotNull
    public static final LinkedHashMap<AdPlacement, AdConfig> adCache = new LinkedHashMap<>();

    /**
     * Returns the cached config for a placement, filling the cache only while it is empty. If
     * every key fails to parse, the cache stays empty and the fill is tried again on the next
     * call. An unknown placement gets a new AdConfig(0) each time, which is not cached, so counts
     * changed on it are not kept.
     */
    @NotNull
    public static AdConfig getAdConfig(@NotNull AdPlacement adPlacement) {
        AdConfig adConfig;
        if (adCache.isEmpty()) {
            for (String str : PLACEMENT_KEYS) {
                // A lookup or parse failure is printed and only skips this key; the loop moves on
                // to the next one.
                try {
                    String json = ConfigStore.getInstance().getString(str);
                    List<AdConfig> list = (List) new Gson().fromJson(json, new AdConfigListType().getType());
                    if (list != null) {
                        for (AdConfig adConfig2 : list) {
                            // One config may list several spaces. Each space is stored under its
                            // own entry, built by AdConfig.withSpace for that space.
                            for (AdPlacement adPlacement2 : adConfig2.parseSpaces()) {
                                adCache.put(adPlacement2, AdConfig.withSpace(adConfig2, adPlacement2));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        adConfig = adCache.get(adPlacement);
        return adConfig == null ? new AdConfig(0) : adConfig;
    }

    /**
     * Tests the show rule as if this were the next action, then preloads rather than shows.
     * intervalCount is raised by one only for the canShow(true) test and lowered on both outcomes,
     * so the stored count ends where it started. Every listed format makes the same call. Mask 52
     * has bit 32 set, which forces interstitialOption to false, and bit 8 clear, so isPreload
     * stays true.
     */
    public final void showAd(@NotNull MainActivity context, @NotNull AdPlacement adPlacement) {
        AdConfig adConfig2 = getAdConfig(adPlacement);
        adConfig2.intervalCount++;
        if (!adConfig2.canShow(true)) {
            adConfig2.intervalCount--;
            return;
        }
        // Logged only when the rule passes, and before the count is restored.
        AdConfig.logAdEvent(adConfig2, 1, adConfig2.getSource() == AdSource.TOPON, false, 4);
        adConfig2.intervalCount--;
        switch (adConfig2.getFormat()) {
            case NATIVE:
                loadAd(this, context, adPlacement, true, false, 52);
                return;
            case BANNER:
                loadAd(this, context, adPlacement, true, false, 52);
                return;
            case REWARD:
                loadAd(this, context, adPlacement, true, false, 52);
                return;
            case INTERSTITIAL:
                loadAd(this, context, adPlacement, true, false, 52);
                return;
            case SPLASH:
                loadAd(this, context, adPlacement, true, false, 52);
                return;
            // Unlisted formats return quietly here, while loadAd's switch throws for them.
            default:
                return;
        }
    }

    /**
     * Starts a load for the placement's format. With isPreload false, the call counts as an
     * action: intervalCount rises by one, and the counter stored in the default MMKV under label +
     * "_action" is read, raised and written back. For example, a stored 4 becomes 5 and is copied
     * to actionCount. Preloads skip both counters and the canShow gate. The adDispatcher argument
     * is not read.
     */
    public static void loadAd(AdDispatcher adDispatcher, Context context, AdPlacement adPlacement, boolean isPreload, boolean interstitialOption, int defaultsMask) {
        LifecycleOwner lifecycleOwner;
        Lifecycle lifecycle;
        AppCompatActivity appCompatActivity;
        // Set bits in the mask mean the matching parameter takes its default value.
        if ((defaultsMask & 8) != 0) {
            isPreload = false;
        }
        if ((defaultsMask & 32) != 0) {
            interstitialOption = false;
        }
        AdConfig adConfig = getAdConfig(adPlacement);
        if (!isPreload) {
            adConfig.intervalCount++;
            String str = adConfig.adSpace.label + "_action";
            int actionCount = MMKV.defaultMMKV().getInt(str, 0) + 1;
            MMKV.defaultMMKV().putInt(str, actionCount);
            adConfig.actionCount = actionCount;
        }
        // A non-preload call loads only when canShow(false) passes. Otherwise only an interstitial
        // reacts, in the else branch at the end.
        if (isPreload || adConfig.canShow(false)) {
            switch (adConfig.getFormat()) {
                case NATIVE:
                    // The holder ref lets the listener reach the holder assigned below. The state
                    // flag is shared by the listener and the lifecycle observer.
                    Ref.ObjectRef nativeHolderRef = new Ref.ObjectRef<>();
                    Ref.BooleanRef nativeStateRef = new Ref.BooleanRef();
                    // The card renders into the host's R.id.frame_layout, as the banner does.
                    ViewGroup nativeContainer = context instanceof Activity ? (ViewGroup) ((Activity) context).findViewById(R.id.frame_layout) : null;
                    // A context that is not an Activity passes a null container to the listener.
                    NativeAdListener nativeAdListener = new NativeAdListener(nativeStateRef, isPreload, adConfig, null, nativeHolderRef, nativeContainer);
                    ATNative nativeAd = new ATNative(context, adConfig.getPlacementId(), nativeAdListener);
                    ATAdStatusInfo checkAdStatus = nativeAd.checkAdStatus();
                    // If the SDK already has a load running for this placement, the listener
                    // stored by an earlier preload for this space gets this new listener as its
                    // delegate.
                    if (checkAdStatus != null && checkAdStatus.isLoading()) {
                        ChainedNativeListener chainedNativeListener = (ChainedNativeListener) NativeAdRegistry.pendingAds.get(adConfig.adSpace);
                        if (chainedNativeListener != null) {
                            chainedNativeListener.delegate = nativeAdListener;
                        }
                    }
                    Resources system = Resources.getSystem();
                    // Requested width is the full screen width in pixels minus 32 dp, as converted
                    // by ViewUtils.dpToPx. Resources.getSystem() gives the whole display's
                    // metrics, not the host window's.
                    Pair<String, Object> widthExtra = new Pair<>("key_width", Integer.valueOf(system.getDisplayMetrics().widthPixels - ViewUtils.dpToPx(32)));
                    nativeAd.setLocalExtra(MapsKt.mapOf(widthExtra));
                    // The holder is set before makeAdRequest, so it is already in the ref when any
                    // load callback reads it.
                    nativeHolderRef.element = new NativeAdHolder(adConfig, nativeAd, null);
                    // Muting is best effort: any exception here is ignored, and the load goes
                    // ahead.
                    try {
                        AdMobATInitManager.getInstance().setAdmobAppMuted(true);
                    } catch (Exception ignored) {
                    }
                    nativeAd.makeAdRequest();
                    AdConfig.logAdEvent(adConfig, 4, !isPreload, false, 4);
                    // Only preloads are put in pendingAds, keyed by space, so a later call made
                    // while the load is still running can find them.
                    if (isPreload) {
                        NativeAdRegistry.pendingAds.put(adConfig.adSpace, nativeAdListener);
                    }
                    // The observer is attached only when the context is a LifecycleOwner; with any
                    // other context, the ad loads with no lifecycle hook.
                    if (context instanceof LifecycleOwner) {
                        lifecycleOwner = (LifecycleOwner) context;
                    } else {
                        lifecycleOwner = null;
                    }
                    if (lifecycleOwner != null && (lifecycle = lifecycleOwner.getLifecycle()) != null) {
                        lifecycle.addObserver(new NativeLifecycleObserver(adConfig, nativeStateRef));
                        return;
                    }
                    return;
                case BANNER:
                    // A banner needs an Activity holding R.id.frame_layout, or nothing is created.
                    // isPreload is not consulted, so a preload also adds the view at once.
                    Activity activity = context instanceof Activity ? (Activity) context : null;
                    FrameLayout frameLayout = activity != null ? (FrameLayout) activity.findViewById(R.id.frame_layout) : null;
                    if (frameLayout != null) {
                        ATBannerView aTBannerView = new ATBannerView(context);
                        aTBannerView.setPlacementId(adConfig.getPlacementId());
                        aTBannerView.setBannerAdListener(new BannerAdListener(frameLayout, adConfig, null));
                        Resources system2 = Resources.getSystem();
                        // Height is screen width divided by 6.4 and truncated: a 1080 px wide
                        // screen gives 168.75, so 168 px. Width -1 is MATCH_PARENT.
                        int bannerHeight = (int) (system2.getDisplayMetrics().widthPixels / 6.4f);
                        frameLayout.addView(aTBannerView, new ViewGroup.LayoutParams(-1, bannerHeight));
                        if (context instanceof LifecycleOwner) {
                            lifecycleOwner = (LifecycleOwner) context;
                        } else {
                            lifecycleOwner = null;
                        }
                        if (lifecycleOwner != null && (lifecycle = lifecycleOwner.getLifecycle()) != null) {
                            lifecycle.addObserver(new BannerLifecycleObserver(adConfig, aTBannerView));
                            return;
                        }
                        return;
                    }
                    return;
                case REWARD:
                    ATRewardVideoAd aTRewardVideoAd = new ATRewardVideoAd(context, adConfig.getPlacementId());
                    RewardedAdGroup rewardedAdGroup = new RewardedAdGroup(new RewardVideoTopon(aTRewardVideoAd, adConfig));
                    RewardAdListener rewardAdListener = new RewardAdListener(isPreload, adConfig, context, aTRewardVideoAd, null, rewardedAdGroup);
                    // The listener is set before the status check, so a running load can be
                    // chained to it, and before load() is called.
                    aTRewardVideoAd.setAdListener(rewardAdListener);
                    // Unlike the native branch, the event is logged before the load starts.
                    AdConfig.logAdEvent(adConfig, 4, !isPreload, false, 4);
                    ATAdStatusInfo checkAdStatus2 = aTRewardVideoAd.checkAdStatus();
                    if (checkAdStatus2 != null && checkAdStatus2.isLoading()) {
                        ChainedRewardVideoListener chainedRewardVideoListener = (ChainedRewardVideoListener) RewardAdRegistry.pendingAds.get(adConfig.adSpace);
                        if (chainedRewardVideoListener != null) {
                            chainedRewardVideoListener.delegate = rewardAdListener;
                        }
                    }
                    try {
                        AdMobATInitManager.getInstance().setAdmobAppMuted(true);
                    } catch (Exception ignored) {
                    }
                    aTRewardVideoAd.load(context);
                    if (isPreload) {
                        // Preloads are kept in RewardAdRegistry under their space, so a later call
                        // can chain onto them.
                        RewardAdRegistry.pendingAds.put(adConfig.adSpace, rewardAdListener);
                    }
                    if (context instanceof LifecycleOwner) {
                        lifecycleOwner = (LifecycleOwner) context;
                    } else {
                        lifecycleOwner = null;
                    }
                    if (lifecycleOwner != null && (lifecycle = lifecycleOwner.getLifecycle()) != null) {
                        lifecycle.addObserver(new RewardedLifecycleObserver(adConfig));
                        return;
                    }
                    return;
                case INTERSTITIAL:
                    // Flag shared by the loader and, for shown ads, the lifecycle observer.
                    Ref.BooleanRef interstitialStateRef = new Ref.BooleanRef();
                    ATInterstitial aTInterstitial = new ATInterstitial(context, adConfig.getPlacementId());
                    // interstitialOption reaches only the loader; calls from showAd always pass
                    // false because of mask 52.
                    InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(context, aTInterstitial, isPreload, adConfig, interstitialOption, interstitialStateRef, null);
                    aTInterstitial.setAdListener(interstitialAdLoader);
                    ATAdStatusInfo checkAdStatus3 = aTInterstitial.checkAdStatus();
                    if (checkAdStatus3 != null && checkAdStatus3.isLoading()) {
                        ChainedInterstitialListener chainedInterstitialListener = (ChainedInterstitialListener) AdRequestRegistry.pendingRequests.get(adConfig.adSpace);
                        if (chainedInterstitialListener != null) {
                            chainedInterstitialListener.delegate = interstitialAdLoader;
                        }
                    }
                    AdConfig.logAdEvent(adConfig, 4, !isPreload, false, 4);
                    try {
                        AdMobATInitManager.getInstance().setAdmobAppMuted(true);
                    } catch (Exception ignored) {
                    }
                    Pair<String, Object> soundExtra = new Pair<>("ad_sound", Integer.valueOf(0));
                    // ad_sound 0 goes to this ad as a local extra, in addition to the app-wide
                    // AdMob mute above.
                    aTInterstitial.setLocalExtra(MapsKt.mapOf(soundExtra));
                    aTInterstitial.load(context);
                    if (isPreload) {
                        AdRequestRegistry.pendingRequests.put(adConfig.adSpace, interstitialAdLoader);
                    }
                    // Only a shown interstitial in an AppCompatActivity gets a lifecycle observer
                    // and a back-press callback. The callback is added without an owner, so it is
                    // not bound to the activity's lifecycle.
                    if (!isPreload) {
                        if (context instanceof AppCompatActivity) {
                            appCompatActivity = (AppCompatActivity) context;
                        } else {
                            appCompatActivity = null;
                        }
                        if (appCompatActivity != null) {
                            if (context instanceof LifecycleOwner) {
                                lifecycleOwner = (LifecycleOwner) context;
                            } else {
                                lifecycleOwner = null;
                            }
                            if (lifecycleOwner != null && (lifecycle = lifecycleOwner.getLifecycle()) != null) {
                                lifecycle.addObserver(new InterstitialLifecycleObserver(adConfig, interstitialStateRef));
                            }
                            appCompatActivity.getOnBackPressedDispatcher().addCallback(new InterstitialBackPressedCallback(adConfig, aTInterstitial, appCompatActivity));
                            return;
                        }
                        return;
                    }
                    return;
                case SPLASH:
                    Ref.ObjectRef<ATSplashAd> splashAdRef = new Ref.ObjectRef<>();
                    // The splash ad loads on loadAd() below. Its timeout is narrowed
                    // to int, so any fraction is dropped. The holder lets the listener reach the
                    // ad it belongs to.
                    splashAdRef.element = new ATSplashAd(context, adConfig.getPlacementId(), new SplashAdEventListener(isPreload, adConfig, splashAdRef, context, null), (int) adConfig.getTimeout(), "");
                    try {
                        AdMobATInitManager.getInstance().setAdmobAppMuted(true);
                    } catch (Exception ignored) {
                    }
                    // Splash ads get no pending-map entry or lifecycle observer, and the event is
                    // logged only after loadAd() has been called.
                    splashAdRef.element.loadAd();
                    AdConfig.logAdEvent(adConfig, 4, !isPreload, false, 4);
                    return;
                default:
                    // Any format not handled above throws instead of being ignored.
                    throw new NoWhenBranchMatchedException();
            }
        } else if (adConfig.getFormat() == AdFormat.INTERSTITIAL) {
            if (context instanceof AppCompatActivity) {
                appCompatActivity = (AppCompatActivity) context;
            } else {
                appCompatActivity = null;
            }
            if (appCompatActivity != null) {
                OnBackPressedDispatcher onBackPressedDispatcher = appCompatActivity.getOnBackPressedDispatcher();
                if (onBackPressedDispatcher != null) {
                    onBackPressedDispatcher.addCallback(new ShowBackPressedCallback(adConfig, appCompatActivity));
                }
            }
        }
    }
}
