/*
 * RecyclerView decoration that reserves the theme's list divider height below each item and draws
 * that divider under every attached child except the last. The constructor reads
 * android.R.attr.listDivider from the context's theme and throws if it is missing. getItemOffsets
 * and onDraw then share that divider, and onDraw reuses one bounds Rect for each child it
 * measures.
 */
package trucker.library.mvvm.system;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.ArraysKt;
import kotlin.math.MathKt;


public final class InnerOnlyDividerItemDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {

    @org.jetbrains.annotations.NotNull
    public final Drawable divider;

    /**
     * Scratch Rect that onDraw fills with each child's decorated bounds, so drawing allocates
     * nothing per frame.
     */
    public final Rect bounds;

    @org.jetbrains.annotations.NotNull
    public static final Companion Companion = new Companion();

    public InnerOnlyDividerItemDecoration(@org.jetbrains.annotations.NotNull Context context) {
        super();
        this.bounds = new Rect();
        // Only the vertical orientation (1) is supported
        if (!ArraysKt.toSet(new java.lang.Integer[]{0, 1}).contains(1)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // Passes no AttributeSet and no default style, so the listDivider value comes only from
        // the context's theme.
        TypedArray styledAttributes = context.obtainStyledAttributes((AttributeSet) null, new int[]{android.R.attr.listDivider}, 0, 0);
        if (!styledAttributes.hasValue(0)) {
            throw new IllegalArgumentException("Attribute not defined in set.");
        }
        Drawable drawable = styledAttributes.getDrawable(0);
        // getClass() throws NullPointerException if the attribute exists but yields no drawable.
        drawable.getClass();
        this.divider = drawable;
        // Recycles the TypedArray once the drawable is taken, so it must not be read after this
        // point.
        styledAttributes.recycle();
    }


    @Override
    public final void getItemOffsets(@org.jetbrains.annotations.NotNull Rect outRect, @org.jetbrains.annotations.NotNull View view, @org.jetbrains.annotations.NotNull RecyclerView parent, @org.jetbrains.annotations.NotNull androidx.recyclerview.widget.RecyclerView.State state) {
        // Every item, including the last, gets bottom space equal to the divider's intrinsic
        // height; a 2px divider reserves 2px under each row.
        outRect.set(0, 0, 0, this.divider.getIntrinsicHeight());
    }


    @Override
    public final void onDraw(@org.jetbrains.annotations.NotNull Canvas canvas, @org.jetbrains.annotations.NotNull RecyclerView parent, @org.jetbrains.annotations.NotNull androidx.recyclerview.widget.RecyclerView.State state) {
        Drawable drawable = this.divider;
        Rect bounds = this.bounds;
        // Without a layout manager there are no laid-out children to decorate.
        if (parent.getLayoutManager() == null) {
            return;
        }
        // Saving here and restoring in finally undoes the clip even if drawing throws.
        int saveCount = canvas.save();
        try {
            int left = 0;
            int right;
            // With clip-to-padding, dividers span only the padded content width and are clipped
            // out of the padding; otherwise they span the full width.
            if (parent.getClipToPadding()) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
            } else {
                right = parent.getWidth();
            }
            // Every child except the last one gets a divider below it
            int count = parent.getChildCount() - 1;
            // With zero or one child, count is -1 or 0, so nothing is drawn.
            for (int i = 0; i < count; i++) {
                View childAt = parent.getChildAt(i);
                parent.getDecoratedBoundsWithMargins(childAt, bounds);
                // Anchors the divider to the child's decorated bottom shifted by its rounded
                // translationY so that it follows animating items; a bottom of 200 and a
                // translationY of 4.6 give 205, so the divider runs from 205 minus its height up
                // to 205.
                int roundToInt = bounds.bottom + MathKt.roundToInt(childAt.getTranslationY());
                drawable.setBounds(left, roundToInt - drawable.getIntrinsicHeight(), right, roundToInt);
                drawable.draw(canvas);
            }
        } finally {
            canvas.restoreToCount(saveCount);
        }
    }

    public static final class Companion {

    }
}
