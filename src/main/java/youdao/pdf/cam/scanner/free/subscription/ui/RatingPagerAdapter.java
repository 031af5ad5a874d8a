/*
 * Adapter for a fixed four-page rating pager. Page 0 is a TextColumnLayout, and pages 1 to 3 are
 * PromoLayout views filled with a review text and an author name. onCreateViewHolder builds each
 * view from the type that getItemViewType reports. onBindViewHolder fills the review pages from
 * two string arrays, reading the entry one index below the page position. Views are created in
 * code at full size, with no layout resources.
 */
package youdao.pdf.cam.scanner.free.subscription.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import app.paywall.PromoLayout;
import app.paywall.TextColumnLayout;

public final class RatingPagerAdapter extends RecyclerView.Adapter<RatingPagerAdapter.VH> {

    public RatingPagerAdapter() {
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first page gets type 0. Every other position is type 1, which
        // onCreateViewHolder turns into a PromoLayout.
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NotNull VH holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Type 0 pages get no binding and are left as they were built.
        if (getItemViewType(position) == 1) {
            View itemView = holder.itemView;
            // A type 1 holder whose view is not a PromoLayout is skipped rather than cast, so its
            // text stays unset.
            if (!(itemView instanceof PromoLayout)) {
                itemView = null;
            }
            PromoLayout content = (PromoLayout) itemView;
            if (content != null) {
                Context itemContext = content.getContext();
                Resources resources = itemContext.getResources();
                int arrId = 2130903046;
                String[] rates = resources.getStringArray(arrId);
                Intrinsics.checkNotNullExpressionValue(rates, "context.resources.getStr…array.vip_rating_content)");
                int arrId2 = 2130903047;
                String[] names = content.getContext().getResources().getStringArray(arrId2);
                Intrinsics.checkNotNullExpressionValue(names, "context.resources.getStr…ip_rating_content_author)");
                // Positions are shifted down by one because page 0 has no review. For example,
                // position 3 reads rates[2] and names[2]. Both arrays therefore need at least
                // three entries, or this throws ArrayIndexOutOfBoundsException.
                String rate = rates[position - 1];
                Intrinsics.checkNotNullExpressionValue(rate, "rates[position - 1]");
                String name = names[position - 1];
                Intrinsics.checkNotNullExpressionValue(name, "names[position - 1]");
                content.titleText.setText((CharSequence) rate);
                content.footerText.setText((CharSequence) name);
            }
        }
    }


    @NotNull
    @Override
    public VH onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        VH vh;
        if (viewType == 0) {
            Context context = parent.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "parent.context");
            View view = new TextColumnLayout(context);
            // -1 is MATCH_PARENT for both width and height, which ViewPager2 requires of every
            // page it hosts.
            view.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -1));
            vh = new VH(view);
        } else {
            Context context = parent.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "parent.context");
            View view = new PromoLayout(context);
            view.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -1));
            vh = new VH(view);
        }
        return vh;
    }

    /**
     * Plain holder that caches no child views; binding reaches the PromoLayout through itemView.
     */
    public final static class VH extends RecyclerView.ViewHolder {
        public VH(@NotNull View itemView) {
            super((View) itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }

    /**
     * Fixed at four pages: one intro page plus three reviews. Adding reviews means changing this
     * count and both string arrays together.
     */
    public int getItemCount() {
        return 4;
    }
}
