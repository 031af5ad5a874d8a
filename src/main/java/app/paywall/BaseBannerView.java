/*
 * Abstract banner view group that keeps two billing SKUs plus the one currently chosen, and runs a
 * repeating attention animation on its buttons. The private view and animator fields have no
 * setters here, so a subclass provides them by overriding the getters, and every method in this
 * class reads them through those getters. shake starts the animator and re-arms it after each end
 * until animatorRepeatCount runs out, posting runner to restart it. Window visibility and
 * detachment start, pause or cancel that same animator.
 */
package app.paywall;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import com.android.billingclient.api.SkuDetails;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.utils.ViewUtils;

public abstract class BaseBannerView extends ViewGroup {
    /**
     * 动画
     */
    private @Nullable Animator animator;

    /**
     * 关闭按钮
     */
    private @Nullable View btnClose;

    /**
     * 确认按钮
     */
    private @Nullable TextView btnConfirm;

    /**
     * 订阅按钮
     */
    private @Nullable TextView btnSubscribe;

    /**
     * 免费试用按钮
     */
    private @Nullable TextView btnTryFree;

    /**
     * 当前选中的商品
     */
    private @Nullable SkuDetails currentSku;

    /**
     * 第一个商品
     */
    private @Nullable SkuDetails firstSku;

    /**
     * 第二个商品
     */
    private @Nullable SkuDetails secondSku;

    /**
     * 订阅恢复按钮
     */
    private @Nullable TextView tvRestore;

    /**
     * 提示文字
     */
    private @Nullable TextView tvRule;

    /**
     * 循环次数，默认无限
     */
    private int animatorRepeatCount = Integer.MAX_VALUE;

    /**
     * One shared instance: shake's end listener posts it and onDetachedFromWindow removes it, and
     * removeCallbacks only finds a pending post through this same reference.
     */
    private final @NotNull Runnable runner;

    public BaseBannerView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Posts a second task so the animation restarts on the next loop pass.
        this.runner = new Runnable() {

            @Override
            public final void run() {
                post(new Runnable() {

                    @Override
                    public final void run() {
                        Animator animator = getAnimator();
                        if (animator != null) {
                            animator.start();
                        }
                    }
                });
            }
        };
    }

    /**
     * When bit 2 of the mask is set the given attrs are dropped and null is passed on; otherwise
     * attrs is used as given, and the marker argument is ignored.
     */
    public BaseBannerView(Context context, AttributeSet attrs, int defaultMask, DefaultConstructorMarker marker) {
        this(context, (defaultMask & 2) != 0 ? null : attrs);
    }

    /**
     * Overridable; each start, pause, cancel and listener call in this class goes through this
     * getter and skips its step when it returns null.
     */
    public @Nullable Animator getAnimator() {
        return animator;
    }

    public int getAnimatorRepeatCount() {
        return animatorRepeatCount;
    }

    public @Nullable View getBtnClose() {
        return btnClose;
    }

    public @Nullable TextView getBtnConfirm() {
        return btnConfirm;
    }

    public @Nullable TextView getBtnSubscribe() {
        return btnSubscribe;
    }

    public @Nullable TextView getBtnTryFree() {
        return btnTryFree;
    }

    public final @Nullable SkuDetails getCurrentSku() {
        return currentSku;
    }

    public final @Nullable SkuDetails getFirstSku() {
        return firstSku;
    }

    /**
     * The base version returns null for every SKU; subclasses can override it to build rule text.
     */
    public @Nullable CharSequence getRuleSpan(@NotNull final SkuDetails skuDetails) {
        return null;
    }

    public final @Nullable SkuDetails getSecondSku() {
        return secondSku;
    }

    public @Nullable TextView getTvRestore() {
        return tvRestore;
    }

    public @Nullable TextView getTvRule() {
        return tvRule;
    }

    /**
     * Overrides must call super, because only this body stores the SKU that getFirstSku later
     * returns.
     */
    @CallSuper
    public void handleFirstSku(@NotNull final SkuDetails details) {
        firstSku = details;
    }

    /**
     * Same contract as handleFirstSku, for secondSku.
     */
    @CallSuper
    public void handleSecondSku(@NotNull final SkuDetails details) {
        secondSku = details;
    }

    /**
     * Cancel runs before the removal: an animator whose cancel also reports an end, as
     * ValueAnimator does, runs shake's end listener, which may post runner, and removeCallbacks
     * then clears that post so nothing restarts after detach.
     */
    @Override // android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Animator animator2 = getAnimator();
        if (animator2 != null) {
            animator2.cancel();
        }
        removeCallbacks(this.runner);
    }

    /**
     * VISIBLE calls start, GONE calls pause, and INVISIBLE leaves the animator as it is.
     */
    @Override // android.view.View
    public void onWindowVisibilityChanged(int visibility) {
        Animator animator;
        super.onWindowVisibilityChanged(visibility);
        if (visibility != VISIBLE) {
            if (visibility == GONE && (animator = getAnimator()) != null) {
                animator.pause();
                return;
            }
            return;
        }
        Animator animator2 = getAnimator();
        if (animator2 != null) {
            animator2.start();
        }
    }

    public void setAnimatorRepeatCount(int i) {
        animatorRepeatCount = i;
    }

    public final void setCurrentSku(@Nullable SkuDetails skuDetails) {
        currentSku = skuDetails;
    }

    public final void setFirstSku(@Nullable SkuDetails skuDetails) {
        firstSku = skuDetails;
    }

    public final void setSecondSku(@Nullable SkuDetails skuDetails) {
        secondSku = skuDetails;
    }

    /**
     * startDelay applies to the first run and repeatDelay to each restart. Example with
     * animatorRepeatCount 3: the first end leaves 2 and restarts, the second leaves 1 and
     * restarts, the third leaves 0 and stops, three runs in all.
     */
    public final void shake(final long startDelay, final long repeatDelay) {
        Animator animator = getAnimator();
        if (animator != null) {
            animator.setStartDelay(startDelay);
        }
        Animator listenedAnimator = getAnimator();
        if (listenedAnimator != null) {
            listenedAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public final void onAnimationCancel(@NotNull Animator animator2) {
                }

                @Override
                public final void onAnimationEnd(@NotNull Animator animator2) {
                    // Flooring at -1 keeps further ends from counting down toward
                    // Integer.MIN_VALUE; any value of 0 or less stops restarts.
                    int remaining = getAnimatorRepeatCount() - 1;
                    setAnimatorRepeatCount(remaining < -1 ? -1 : remaining);
                    if (getAnimatorRepeatCount() > 0) {
                        Animator animator3 = getAnimator();
                        if (animator3 != null) {
                            // Replaces the delay set for the first run, so every later run waits
                            // repeatDelay.
                            animator3.setStartDelay(repeatDelay);
                        }
                        post(runner);
                    }
                }

                @Override
                public final void onAnimationRepeat(@NotNull Animator animator2) {
                }

                @Override
                public final void onAnimationStart(@NotNull Animator animator2) {
                }
            });
        }
        Animator startedAnimator = getAnimator();
        if (startedAnimator != null) {
            startedAnimator.start();
        }
    }

    /**
     * Rotates the confirm button from -1.8 to 1.8 degrees and back to 0; 3 repeats give 4 plays, 4
     * × 200 ms = 800 ms per run.
     */
    public final @NotNull Animator shakeContinue() {
        ObjectAnimator angle = ObjectAnimator.ofFloat(getBtnConfirm(), "rotation", -1.8f, 1.8f, 0.0f);
        angle.setDuration(200L);
        angle.setInterpolator(new AccelerateDecelerateInterpolator());
        angle.setRepeatCount(3);
        return angle;
    }

    /**
     * Slides the try-free button 5 dp each way and back to 0; 4 repeats give 5 plays of 80 ms, 400
     * ms per run.
     */
    public final @NotNull Animator shakeTryFree() {
        Integer dp = 5;
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(getBtnTryFree(), "translationX", -ViewUtils.dpToPxFloat(dp), ViewUtils.dpToPxFloat(dp), 0.0f);
        ofFloat.setDuration(80L);
        ofFloat.setInterpolator(new AccelerateDecelerateInterpolator());
        ofFloat.setRepeatCount(4);
        return ofFloat;
    }
}
