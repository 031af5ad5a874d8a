/*
 * Horizontal RecyclerView strip of filter buttons backed by FilterBarAdapter. It starts with a
 * four-item list (filter, to-text, brightness, contrast), and setMultiAdapter swaps in a
 * three-item copy without to-text. An item decoration chooses spacing from whichever list the
 * adapter holds, and setStyleSelectListener hands selection handling to the adapter. The int
 * constants are codes passed as the third FilterItem argument. Only FILTER, TO_TEXT, BRIGHTNESS
 * and CONTRAST are placed in the lists here.
 */
package youdao.pdf.cam.scanner.free.editor.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import model.FilterItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.utils.ViewUtils;

import youdao.pdf.cam.scanner.free.R;
import youdao.pdf.cam.scanner.free.editor.adapter.FilterBarAdapter;

public final class FilterBar extends RecyclerView {

    @NotNull
    public static final FilterBarCompanion Companion = new FilterBarCompanion();
    public static final int ERASE = 6;
    public static final int MAGIC = 5;
    public static final int TO_TEXT = 7;
    public static final int GREYSCALE = 8;
    public static final int BANDW = 9;
    public static final int LIGHTEN = 10;
    public static final int ID_CARD = 11;
    public static final int BRIGHTNESS = 1;
    public static final int CONTRAST = 2;
    public static final int FILTER = 3;
    public static final int ORIGINAL = 4;

    @NotNull
    private final FilterBarAdapter adapter;
    @NotNull
    private final List<FilterItem> singleList;
    @NotNull
    private final ArrayList<FilterItem> multiList;

    public FilterBar(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before an entry
        // is removed.
        this.singleList = Arrays.asList(new FilterItem[]{new FilterItem(R.drawable.ic_filter, R.string.filter_label, FILTER), new FilterItem(R.drawable.ic_filter_to_text, R.string.filter_to_text, TO_TEXT), new FilterItem(R.drawable.ic_filter_brightness, R.string.filter_brightness, BRIGHTNESS), new FilterItem(R.drawable.ic_filter_contrast, R.string.filter_contrast, CONTRAST)});
        ArrayList<FilterItem> arrayList = new ArrayList<>();
        arrayList.addAll(this.singleList);
        // 去掉第二项（TO_TEXT）
        arrayList.remove(1);
        this.multiList = arrayList;
        this.adapter = new FilterBarAdapter();
        this.adapter.submitList(this.singleList);
        int dp = ViewUtils.dpToPx(85);
        // Width wraps content and height is fixed at 85dp.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp));
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        setAdapter(this.adapter);
        addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NotNull Rect rect, @NotNull View view, @NotNull RecyclerView recyclerView, @NotNull RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
                // The two modes are told apart only by item count, 4 against 3. With four items,
                // the first gets no extra left gap and the rest get 8dp. With three items, the
                // first is pushed in 27.5dp and the rest get 8dp. Any other count leaves the
                // offsets at zero.
                if (adapter.getItemCount() == singleList.size()) {
                    if (recyclerView.getChildAdapterPosition(view) != 0) {
                        rect.left = ViewUtils.dpToPx(8);
                    }
                } else if (adapter.getItemCount() == multiList.size()) {
                    if (recyclerView.getChildAdapterPosition(view) == 0) {
                        rect.left = ViewUtils.dpToPx(27.5);
                    } else {
                        rect.left = ViewUtils.dpToPx(8);
                    }
                }
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
        // With no item animator, swapping lists changes items without animation.
        setItemAnimator(null);
        // Padding is 16dp left, 4dp top, 0 right and 16dp bottom. clipChildren false lets items
        // draw outside their own bounds.
        setPadding(ViewUtils.dpToPx(16), ViewUtils.dpToPx(4), 0, ViewUtils.dpToPx(16));
        setClipChildren(false);
    }

    public FilterBar(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker marker) {
        // When bit 2 of mask is set, attributeSet is dropped and null is used; marker is ignored.
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }

    public final void setMultiAdapter() {
        // Shows the three-item list, without to-text, and changes the spacing the decoration
        // applies.
        this.adapter.submitList(this.multiList);
    }

    public final void setStyleSelectListener(@NotNull Function1<? super Integer, Unit> listener) {
        this.adapter.setStyleSelectListener(listener);
    }

    public static final class FilterBarCompanion {
    }
}
