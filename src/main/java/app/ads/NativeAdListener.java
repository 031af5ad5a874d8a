/*
 * Handles the load result of a native ad request: it reports success or failure to an
 * AdEventListener, logs tracking codes through AdConfig and, for a non-cache request with a
 * container, builds and fills an ad view. A shared host flag silences both handlers, and a cache
 * load only clears its entry from NativeAdRegistry.pendingAds. Rendering wraps the holder's ad in
 * an ATNativeAdView and adds it to the container with an "AD" label. It then lets the SDK render
 * an express ad, or fills the backup layout with the ad's title, text, call to action, icon and
 * media, and finally calls prepare with the collected click views. A NativeAdEventListener bound
 * to the same holder receives the impression and click events that follow.
 */
package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.anythink.core.api.AdError;
import com.anythink.core.api.IATThirdPartyMaterial;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

import com.youdao.topon.base.NativeAdHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.utils.ViewClickBinder;
import app.utils.ViewUtils;
import app.ad.AdConfig;

import org.jetbrains.annotations.Nullable;

import youdao.pdf.cam.scanner.free.R;

public final class NativeAdListener extends ChainedNativeListener {
    /**
     * Shared mutable flag; when its element is true, both load handlers return right after the
     * superclass call and do nothing else.
     */
    public final Ref.BooleanRef host;
    /**
     * True for a load that only fills the cache: success and failure then remove the pending
     * entry, and success skips the callback and rendering.
     */
    public final boolean useCache;
    public final AdConfig tracker;
    public final AdEventListener callback;
    /**
     * The holder is read when the load result arrives, so it may be set after this listener is
     * built; a null element means nothing is rendered.
     */
    public final Ref.ObjectRef<NativeAdHolder> adHolder;
    /**
     * May be null; then no view is built and no ad card click is bound.
     */
    public final ViewGroup container;

    public NativeAdListener(Ref.BooleanRef host, boolean useCache, AdConfig tracker, AdEventListener callback, Ref.ObjectRef<NativeAdHolder> adHolder, ViewGroup container) {
        this.host = host;
        this.useCache = useCache;
        this.tracker = tracker;
        this.callback = callback;
        this.adHolder = adHolder;
        this.container = container;
    }

    @Override
    public final void onNativeAdLoadFail(@Nullable AdError error) {
        // The superclass runs first in every case, including the early returns below.
        super.onNativeAdLoadFail(error);
        if (this.host.element) {
            return;
        }
        // Error code "2005" ends the handler with no callback, log or cache cleanup, so a pending
        // cache entry stays in place for that code.
        if (Intrinsics.areEqual((error != null ? error.getCode() : null), "2005")) {
            return;
        }
        AdEventListener adEventListener = this.callback;
        if (adEventListener != null) {
            // The failure is reported through onAdLoaded on the callback.
            adEventListener.onAdLoaded();
        }
        // The third argument is the inverse of useCache, so cache loads log it as false.
        AdConfig.logAdEvent(this.tracker, 5, !useCache, false, 4);
        if (this.useCache) {
            NativeAdRegistry.pendingAds.remove(this.tracker.adSpace);
        }
    }

    @Override
    public final void onNativeAdLoaded() {
        super.onNativeAdLoaded();
        if (this.host.element) {
            return;
        }
        // A cache load only clears its pending marker and returns, so it triggers no callback, log
        // or rendering.
        if (this.useCache) {
            NativeAdRegistry.pendingAds.remove(this.tracker.adSpace);
            return;
        }
        AdEventListener adEventListener = this.callback;
        if (adEventListener != null) {
            adEventListener.onAdReady();
        }
        AdConfig.logAdEvent(this.tracker, 6, !useCache, false, 4);
        ViewGroup container = this.container;
        if (container != null) {
            NativeAdHolder holder = this.adHolder.element;
            // Renders when the holder has had no impression yet, or at any time when reloadEnabled
            // is false. Example: loaded=true and reloadEnabled=true give !true || !true = false,
            // so nothing is drawn.
            if (holder != null && (!holder.loaded || !NativeAdRegistry.reloadEnabled)) {
                // Even after a load callback, the ad must report ready before anything is added to
                // the container.
                if (holder.nativeAd.checkAdStatus().isReady()) {
                    ATNativeAdView adView = new ATNativeAdView(container.getContext());
                    Intrinsics.checkNotNullParameter(holder.config, "adConfig");
                    adView.setPadding(ViewUtils.dpToPx(14), ViewUtils.dpToPx(24), ViewUtils.dpToPx(14), ViewUtils.dpToPx(12));
                    adView.setBackgroundColor(ContextCompat.getColor(adView.getContext(), R.color.ad_card_bg));
                    adView.removeAllViews();
                    // The view was just created, so it has no parent and this block adds it and
                    // the label on each render; -1 and -2 are MATCH_PARENT width and WRAP_CONTENT
                    // height.
                    if (adView.getParent() == null) {
                        container.addView(adView, new ViewGroup.LayoutParams(-1, -2));
                        Context context = container.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "adContainer.context");
                        TextView adLabel = new TextView(context);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewUtils.dpToPx(36), ViewUtils.dpToPx(16));
                        // Gravity 5 is Gravity.RIGHT, and the 17 below is Gravity.CENTER, which
                        // centres the label text.
                        params.gravity = 5;
                        params.setMargins(ViewUtils.dpToPx(14), ViewUtils.dpToPx(4), ViewUtils.dpToPx(14), 0);
                        adLabel.setLayoutParams(params);
                        adLabel.setText("AD");
                        adLabel.setTextSize(10.0f);
                        adLabel.setTextColor(ViewUtils.getColorCompat(adLabel, R.color.ad_label_text));
                        adLabel.setGravity(17);
                        adLabel.setIncludeFontPadding(false);
                        adLabel.setBackgroundResource(R.drawable.bg_ad_label);
                        // Added after the ad view, so in a FrameLayout the label is drawn over it.
                        container.addView(adLabel);
                    }
                    NativeAd nativeAd = holder.nativeAd.getNativeAd();
                    if (nativeAd != null) {
                        // Binds click and impression handling to the same holder, so later SDK
                        // events update its loaded flag and reach its callback.
                        nativeAd.setNativeEventListener(new NativeAdEventListener(holder));
                        nativeAd.setVideoMute(true);
                        // The loaded flag is still false for a first render, so the third argument
                        // is true only then.
                        AdConfig.logAdEvent(holder.config, 7, !holder.loaded, false, 4);
                        Intrinsics.checkNotNullParameter(holder.config, "adConfig");
                        // Collects the views the SDK should treat as the title, description, call
                        // to action, icon, main image and click targets; only the non-express
                        // branch fills it.
                        ATNativePrepareInfo info = new ATNativePrepareExInfo();
                        ArrayList clickViews = new ArrayList();
                        Context inflaterContext = container.getContext();
                        // Express ads draw their own layout, so no custom view is passed and the
                        // click list stays empty.
                        if (nativeAd.isNativeExpress()) {
                            nativeAd.renderAdContainer(adView, null);
                        } else {
                            // Inflated with a null root, so the view starts with no parent; the
                            // detach step below only acts if a parent is present.
                            View backupView = LayoutInflater.from(inflaterContext).inflate(R.layout.item_backup_ad_view, null);
                            Object parent = backupView.getParent();
                            ViewGroup parentGroup = null;
                            if (!(parent instanceof ViewGroup)) {
                                parent = null;
                            }
                            if (parent != null) {
                                parentGroup = (ViewGroup) parent;
                            }
                            if (parentGroup != null) {
                                parentGroup.removeView(backupView);
                            }
                            FrameLayout mediaViewContainer = backupView.findViewById(R.id.ad_app_media_container);
                            FrameLayout iconViewContainer = backupView.findViewById(R.id.ad_app_icon_container);
                            TextView adTitleView = backupView.findViewById(R.id.ad_title);
                            TextView adTextView = backupView.findViewById(R.id.ad_text);
                            TextView adCallToActionView = backupView.findViewById(R.id.ad_call_to_action);
                            TextView debugNetworkName = backupView.findViewById(R.id.ad_debug_network_name);
                            // Makes title, text, call to action and icon container visible; each
                            // lookup may be null, so null entries are skipped.
                            View[] visibleViews = new View[]{adTitleView, adTextView, adCallToActionView, iconViewContainer};
                            int length = visibleViews.length;
                            for (int i = 0; i < length; i++) {
                                View view = visibleViews[i];
                                if (view != null) {
                                    view.setVisibility(0);
                                }
                            }
                            IATThirdPartyMaterial adMaterial = nativeAd.getAdMaterial();
                            Intrinsics.checkNotNullExpressionValue(adMaterial, "ad.adMaterial");
                            if (adTitleView != null) {
                                adTitleView.setText(adMaterial.getTitle());
                            }
                            if (adTextView != null) {
                                adTextView.setText(adMaterial.getDescriptionText());
                            }
                            if (adCallToActionView != null) {
                                adCallToActionView.setText(adMaterial.getCallToActionText());
                            }
                            // The three text views become click targets; null views are skipped.
                            View[] textViews = new View[]{adTitleView, adTextView, adCallToActionView};
                            for (int i = 0; i < 3; i++) {
                                View view = textViews[i];
                                if (view != null) {
                                    clickViews.add(view);
                                }
                            }
                            info.setTitleView(adTitleView);
                            info.setDescView(adTextView);
                            info.setCtaView(adCallToActionView);
                            IATThirdPartyMaterial material = nativeAd.getAdMaterial();
                            Intrinsics.checkNotNullExpressionValue(material, "ad.adMaterial");
                            if (iconViewContainer != null) {
                                iconViewContainer.removeAllViews();
                            }
                            // Prefers the SDK's own icon view; when that is null, an
                            // ATNativeImageView loaded from the icon URL takes its place. Either
                            // way the icon becomes a click target and is passed to setIconView.
                            View adIconView = material.getAdIconView();
                            if (adIconView != null) {
                                if (iconViewContainer != null) {
                                    iconViewContainer.addView(adIconView);
                                }
                                View[] iconViews = new View[]{adIconView};
                                for (int i = 0; i < 1; i++) {
                                    View view = iconViews[i];
                                    if (view != null) {
                                        clickViews.add(view);
                                    }
                                }
                                info.setIconView(adIconView);
                            } else {
                                ATNativeImageView iconImageView = new ATNativeImageView(backupView.getContext());
                                iconImageView.setImage(material.getIconImageUrl());
                                if (iconViewContainer != null) {
                                    iconViewContainer.addView(iconImageView);
                                }
                                View[] iconViews = new View[]{iconImageView};
                                for (int i = 0; i < 1; i++) {
                                    View view = iconViews[i];
                                    if (view != null) {
                                        clickViews.add(view);
                                    }
                                }
                                info.setIconView(iconImageView);
                            }
                            IATThirdPartyMaterial material2 = nativeAd.getAdMaterial();
                            Intrinsics.checkNotNullExpressionValue(material2, "ad.adMaterial");
                            if (mediaViewContainer != null) {
                                mediaViewContainer.removeAllViews();
                                // Asks for a media view sized to the container's current width;
                                // when the media container is missing, no main image is set at
                                // all.
                                View adMediaView = material2.getAdMediaView(mediaViewContainer, mediaViewContainer.getWidth());
                                if (adMediaView != null) {
                                    // The media view may already sit in another parent, and
                                    // Android rejects adding a view that has a parent, so it is
                                    // detached first.
                                    Object mediaParent = adMediaView.getParent();
                                    if (!(mediaParent instanceof ViewGroup)) {
                                        mediaParent = null;
                                    }
                                    ViewGroup viewGroup = (ViewGroup) mediaParent;
                                    if (viewGroup != null) {
                                        viewGroup.removeView(adMediaView);
                                    }
                                    mediaViewContainer.addView(adMediaView, new ViewGroup.LayoutParams(-1, -1));
                                    clickViews.add(adMediaView);
                                    info.setMainImageView(adMediaView);
                                } else {
                                    // Without a media view, a full-size image loaded from the main
                                    // image URL is used instead.
                                    ATNativeImageView mainImageView = new ATNativeImageView(backupView.getContext());
                                    mainImageView.setImage(material2.getMainImageUrl());
                                    mediaViewContainer.addView(mainImageView, new ViewGroup.LayoutParams(-1, -1));
                                    clickViews.add(mainImageView);
                                    info.setMainImageView(mainImageView);
                                }
                            }
                            // Reads the "debug_show_log" switch from MMKV; any exception during
                            // the read leaves it false.
                            boolean debugFlag = false;
                            try {
                                debugFlag = MMKV.defaultMMKV().getBoolean("debug_show_log", false);
                            } catch (Exception ignored) {
                                // ignore
                            }
                            // When the switch is on, the network name taken from the ad info is
                            // shown on the debug label.
                            if (debugFlag) {
                                if (debugNetworkName != null) {
                                    debugNetworkName.setVisibility(0);
                                }
                                if (debugNetworkName != null) {
                                    debugNetworkName.setText(AdRevenueLogger.getNetworkName(nativeAd.getAdInfo()));
                                }
                            }
                            info.setClickViewList(clickViews);
                            // Passes the filled backup layout so the SDK draws it inside the ad
                            // view.
                            nativeAd.renderAdContainer(adView, backupView);
                        }
                        // Logged after rendering and before prepare, on both branches.
                        AdConfig.logAdEvent(holder.config, 8, !holder.loaded, false, 4);
                        // Hands the ad view and the prepare info, with its click list and asset
                        // views, to the SDK.
                        nativeAd.prepare(adView, info);
                    }
                }
            }
        }
        // Runs whenever the handler gets this far, whether or not a view was drawn; a cache load
        // or a set host flag returns before reaching it.
        ViewGroup vg = this.container;
        View adCard = vg != null ? vg.findViewById(R.id.ad_card) : null;
        if (adCard != null) {
            // A click on the ad_card view in the container calls onAdLoadFailed on the callback.
            ViewClickBinder.bind(adCard, new Function1() {
                @Override
                public final Object invoke(Object obj) {
                    Intrinsics.checkNotNullParameter((View) obj, "it");
                    AdEventListener adEventListener = NativeAdListener.this.callback;
                    if (adEventListener != null) {
                        adEventListener.onAdLoadFailed();
                    }
                    return Unit.INSTANCE;
                }
            });
        }
    }
}
