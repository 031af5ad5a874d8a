/*
 * Builds a price label from a string resource that takes two arguments, the price and a period
 * description, then makes the first occurrence of the price bold. Missing SKU details, a missing
 * period or a period index outside the array's bounds fall back to "--".
 */
package app.paywall;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.StringRes;

import com.android.billingclient.api.SkuDetails;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

import billing.PeriodUtilsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PriceTextFormatter {

    @NotNull
    public static final CharSequence formatPriceText(
            @NotNull View view,
            @StringRes int textResId,
            @Nullable SkuDetails skuDetails) {
        String period;
        int indexOfPeriod;
        Intrinsics.checkNotNullParameter(view, "<this>");
        String price = skuDetails == null ? null : skuDetails.getPrice();
        if (price == null) {
            price = "--";
        }
        // -1 means no period. It is used when there are no SkuDetails or no subscription period.
        if (skuDetails == null || (period = skuDetails.getSubscriptionPeriod()) == null) {
            indexOfPeriod = -1;
        } else {
            indexOfPeriod = PeriodUtilsKt.parsePeriodIndex(period);
        }
        String[] periodArray = view
                .getResources()
                .getStringArray(2130903043);
        Intrinsics.checkNotNullExpressionValue(periodArray, "resources.getStringArray(R.array.sku_period)");
        // Any index outside the array's bounds, including -1, yields "--".
        String periodDesc = 0 <= indexOfPeriod && indexOfPeriod <= periodArray.length - 1 ? periodArray[indexOfPeriod] : "--";
        CharSequence text = view.getContext().getString(textResId, price, periodDesc);
        Intrinsics.checkNotNullExpressionValue(text, "context.getString(resId, price, period)");
        // Bolds only the first match. For a price "$4.99" starting at index 6, the span covers
        // 6..11. If the formatted text does not contain the price, the plain text is returned.
        int start = TextUtils.indexOf(text, price);
        if (start >= 0) {
            int endIndex = price.length() + start;
            SpannableString bold = new SpannableString(text);
            bold.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    start,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return bold;
        }
        return text;
    }
}
