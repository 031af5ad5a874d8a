/*
 * Builds a black action bar holding three 55dp-square text buttons, each with an icon above its
 * label, plus one image button, and exposes all four through public fields and getters so the
 * caller can attach click handlers. onMeasure sizes the children and fixes the bar's height at
 * 85dp. onLayout then places the text buttons in a row from the start edge, each one offset from
 * the width of the button before it. It hands the image button to ViewUtils.layoutAligned with
 * Gravity.END.
 */
package app.scan;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import org.jetbrains.annotations.NotNull;
import app.utils.ViewUtils;

public final class BottomActionBar extends ViewGroup {
    public final @NotNull AppCompatTextView btnCopy;
    public final @NotNull AppCompatTextView btnExportTxt;
    public final @NotNull AppCompatTextView btnExportWord;
    public final @NotNull AppCompatImageView btnSave;

    public BottomActionBar(Context context) {
        super(context, null);
        // Shared side length for the three text buttons; measureChildren turns these fixed layout
        // params into exact child sizes.
        int h = ViewUtils.dpToPx(55);
        AppCompatTextView copy = new AppCompatTextView(context);
        copy.setLayoutParams(new ViewGroup.LayoutParams(h, h));
        copy.setText(2131886282);
        ViewUtils.setDrawableTopWithPadding(copy, 2131231183, 0);
        copy.setTextColor(Color.parseColor("#6D6D72"));
        copy.setTextSize(10.0F);
        copy.setGravity(Gravity.CENTER);
        ViewUtils.setSelectableItemBackground(copy);
        this.addView(copy);
        this.btnCopy = copy;

        AppCompatTextView txt = new AppCompatTextView(context);
        txt.setLayoutParams(new ViewGroup.LayoutParams(h, h));
        txt.setText(2131886317);
        ViewUtils.setDrawableTopWithPadding(txt, 2131231188, 0);
        txt.setTextColor(Color.parseColor("#6D6D72"));
        txt.setTextSize(10.0F);
        txt.setGravity(Gravity.CENTER);
        ViewUtils.setSelectableItemBackground(txt);
        addView(txt);
        btnExportTxt = txt;
        AppCompatTextView word = new AppCompatTextView(context);
        word.setLayoutParams(new ViewGroup.LayoutParams(h, h));
        word.setText(2131886317);
        ViewUtils.setDrawableTopWithPadding(word, 2131231189, 0);
        word.setTextColor(Color.parseColor("#6D6D72"));
        word.setTextSize(10.0F);
        word.setGravity(Gravity.CENTER);
        ViewUtils.setSelectableItemBackground(word);
        addView(word);
        btnExportWord = word;
        AppCompatImageView save = new AppCompatImageView(context);
        // Wrap-content, so the image button takes the size of its image rather than the 55dp
        // square the text buttons use.
        save.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        save.setImageResource(2131231162);
        ViewUtils.setSelectableBorderlessBackground(save);
        addView(save);
        btnSave = save;

        this.setBackgroundColor(Color.BLACK);
    }

    public final @NotNull AppCompatTextView getBtnCopy() {
        return this.btnCopy;
    }

    public final @NotNull AppCompatTextView getBtnExportTxt() {
        return this.btnExportTxt;
    }

    public final @NotNull AppCompatTextView getBtnExportWord() {
        return this.btnExportWord;
    }

    public final @NotNull AppCompatImageView getBtnSave() {
        return this.btnSave;
    }

    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int m = ViewUtils.dpToPx(22);            // start margin
        int vm = ViewUtils.dpToPx(14);           // Y
        ViewUtils.layoutAligned(this.btnCopy, m, vm);
        // getWidth is read only after btnCopy has just been positioned, so the next start is that
        // width plus the start margin plus a 16dp gap; if dpToPx gives 110 for 55dp, 44 for 22dp
        // and 32 for 16dp, c is 110 + 44 + 32 = 186 and e is 110 + 186 + 32 = 328.
        int c = this.btnCopy.getWidth() + m + ViewUtils.dpToPx(16);
        ViewUtils.layoutAligned(this.btnExportTxt, c, vm);
        int e = this.btnExportTxt.getWidth() + c + ViewUtils.dpToPx(16);
        ViewUtils.layoutAligned(this.btnExportWord, e, vm);

        ViewUtils.layoutAligned(this.btnSave, ViewUtils.dpToPx(16), ViewUtils.dpToPx(20), Gravity.END);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The height ignores the parent's height spec and is always 85dp, which leaves room for
        // the 55dp buttons placed 14dp from the top.
        this.setMeasuredDimension(widthMeasureSpec, ViewUtils.dpToPx(85));
    }
}
