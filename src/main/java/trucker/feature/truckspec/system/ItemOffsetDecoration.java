package trucker.feature.truckspec.system;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pads only the first and last rows.
 */
public final class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets are in pixels and set on every call, so a recycled view never keeps an earlier
        // value.
        super.getItemOffsets(outRect, view, parent, state);
        int itemCount = state.getItemCount();
        // A view that is no longer bound gets position -1 and falls to zero padding.
        int itemPosition = parent.getChildAdapterPosition(view);
        // The last row gets 54 bottom padding. With one item, position 0 is also the last, so only
        // the bottom padding applies.
        if (itemCount > 0 && itemPosition == itemCount - 1) {
            outRect.set(0, 0, 0, 54);
        } else if (itemCount <= 0 || itemPosition != 0) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 54, 0, 0);
        }
    }
}
