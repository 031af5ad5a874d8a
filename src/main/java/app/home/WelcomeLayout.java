/*
 * Full-screen welcome screen: a centre-cropped background fills it, a full-width start button sits
 * at the bottom, and four centred views stack upwards above the button. The constructor creates
 * the children through factory helpers with the initialiser lambdas, and onMeasure measures each
 * child with its margins against the parent specs. onLayout places the children bottom-up, and
 * each stacked view is positioned from the top of the one placed just before it. The order of the
 * layout calls is therefore part of the result.
 */
package app.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewGroupKt;

import com.google.android.material.button.MaterialButton;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import app.kotlin.util.ButtonBuilder;
import app.utils.ViewUtils;
import media.TextViewFactory;

public final class WelcomeLayout extends ViewGroup {
    @NotNull
    public final MaterialButton startButton;
    @NotNull
    public final AppCompatImageView logoImage;
    @NotNull
    public final AppCompatTextView titleText;
    @NotNull
    public final AppCompatTextView subtitleText;
    @NotNull
    public final AppCompatTextView appNameText;
    // Added first so it stays below all other children
    @NotNull
    public final AppCompatImageView backgroundImage = TextViewFactory.createImageView(this, -1, -1, CenterCropImageInit.instance, 4);

    public WelcomeLayout(Context context) {
        super(context, null);
        Intrinsics.checkNotNullParameter(context, "context");
        // A width of -1 is MATCH_PARENT, so with 47dp side margins the button measures to the
        // layout width minus 94dp.
        this.startButton = ButtonBuilder.createButton(this, -1, ViewUtils.dpToPx(54), new StartButtonInit(this, context), 4);
        this.logoImage = TextViewFactory.createImageView(this, 0, 0, LogoImageInit.instance, 7);
        this.titleText = TextViewFactory.createTextView(this, 0, 0, TitleTextInit.instance, 7);
        this.subtitleText = TextViewFactory.createTextView(this, 0, 0, SubtitleTextInit.instance, 7);
        this.appNameText = TextViewFactory.createTextView(this, 0, 0, AppNameTextInit.instance, 7);
    }

    @Override
    public final void onLayout(boolean b, int n, int n2, int n3, int n4) {
        // The background is placed at the origin and, being match-parent, covers the whole layout.
        ViewUtils.layoutAligned(this.backgroundImage, 0, 0);
        View button = this.startButton;
        ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
        ViewGroup.MarginLayoutParams buttonParams;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            buttonParams = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            buttonParams = null;
        }
        int buttonX = buttonParams != null ? buttonParams.leftMargin : 0;
        // n4 - n2 is this layout's height, so the button's bottom edge ends up one bottom margin
        // above the layout's bottom.
        int buttonY = n4 - n2 - button.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams1 = button.getLayoutParams();
        ViewGroup.MarginLayoutParams buttonParams1;
        if (layoutParams1 instanceof ViewGroup.MarginLayoutParams) {
            buttonParams1 = (ViewGroup.MarginLayoutParams) layoutParams1;
        } else {
            buttonParams1 = null;
        }
        // Example at 3x density: with height 2000, button height 162 and bottom margin 216, the
        // top is 2000 - 162 - 216 = 1622, and x is the 141px left margin.
        ViewUtils.layoutAligned(button, buttonX, buttonY - (buttonParams1 != null ? buttonParams1.bottomMargin : 0), 8388611);

        // The remaining children are centered horizontally and stacked upwards from the button
        View title = this.titleText;
        int width = n3 - n;
        // Integer division centres the view; an odd leftover puts the extra pixel on the right.
        int titleX = (width - title.getMeasuredWidth()) / 2;
        // This must follow the button's layout because it reads startButton.getTop(). With height
        // 60 and a 120px margin, the title top is 1622 - 60 - 120 = 1442.
        int titleY = this.startButton.getTop() - title.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams2 = title.getLayoutParams();
        ViewGroup.MarginLayoutParams titleParams;
        if (layoutParams2 instanceof ViewGroup.MarginLayoutParams) {
            titleParams = (ViewGroup.MarginLayoutParams) layoutParams2;
        } else {
            titleParams = null;
        }
        ViewUtils.layoutAligned(title, titleX, titleY - (titleParams != null ? titleParams.bottomMargin : 0), 8388611);

        View appName = this.appNameText;
        int appNameX = (width - appName.getMeasuredWidth()) / 2;
        // The app name is stacked above the title, so from the top the visual order is logo,
        // subtitle, app name, title, button.
        int appNameY = this.titleText.getTop() - appName.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams3 = appName.getLayoutParams();
        ViewGroup.MarginLayoutParams appNameParams;
        if (layoutParams3 instanceof ViewGroup.MarginLayoutParams) {
            appNameParams = (ViewGroup.MarginLayoutParams) layoutParams3;
        } else {
            appNameParams = null;
        }
        ViewUtils.layoutAligned(appName, appNameX, appNameY - (appNameParams != null ? appNameParams.bottomMargin : 0), 8388611);

        View subtitle = this.subtitleText;
        int subtitleX = (width - subtitle.getMeasuredWidth()) / 2;
        int subtitleY = this.appNameText.getTop() - subtitle.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams4 = subtitle.getLayoutParams();
        ViewGroup.MarginLayoutParams subtitleParams;
        if (layoutParams4 instanceof ViewGroup.MarginLayoutParams) {
            subtitleParams = (ViewGroup.MarginLayoutParams) layoutParams4;
        } else {
            subtitleParams = null;
        }
        ViewUtils.layoutAligned(subtitle, subtitleX, subtitleY - (subtitleParams != null ? subtitleParams.bottomMargin : 0), 8388611);

        View logo = this.logoImage;
        int logoX = (width - logo.getMeasuredWidth()) / 2;
        // Reads the subtitle's top, so the logo must be placed last.
        int logoY = this.subtitleText.getTop() - logo.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams5 = logo.getLayoutParams();
        ViewGroup.MarginLayoutParams logoParams = null;
        if (layoutParams5 instanceof ViewGroup.MarginLayoutParams) {
            logoParams = (ViewGroup.MarginLayoutParams) layoutParams5;
        }
        ViewUtils.layoutAligned(logo, logoX, logoY - (logoParams != null ? logoParams.bottomMargin : 0), 8388611);
    }

    @Override
    public final void onMeasure(int n, int n2) {
        for (Iterator<View> iterator = ViewGroupKt.getChildren(this).iterator(); iterator.hasNext();) {
            View it = iterator.next();
            // measureChildWithMargins casts each child's params to MarginLayoutParams, so every
            // child the factories add must carry them.
            this.measureChildWithMargins(it, n, 0, n2, 0);
        }
        this.setMeasuredDimension(n, n2);
    }
}
