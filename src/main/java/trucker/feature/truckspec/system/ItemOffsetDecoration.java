package trucker.feature.truckspec.system;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView$ItemDecoration;
import androidx.recyclerview.widget.RecyclerView$State;
import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.datepicker.UtcDates;
import com.google.android.material.datepicker.YearGridAdapter;

/**
 * Mode 0 pads only the first and last rows. Mode 1 is set by the calendar constructor and uses the
 * default offsets.
 */
public final class ItemOffsetDecoration extends RecyclerView$ItemDecoration {
    public final int mode;

    public ItemOffsetDecoration(MaterialCalendar calendarView) {
        this.mode = 1;
        UtcDates.getUtcCalendarOf(null);
        UtcDates.getUtcCalendarOf(null);
    }

    public ItemOffsetDecoration() {
        this.mode = 0;
    }

    @Override
    public void getItemOffsets(
        Rect outRect,
        View view,
        RecyclerView parent,
        RecyclerView$State state
    ) {
        // Offsets are in pixels and set on every call, so a recycled view never keeps an earlier
        // value.
        switch (mode) {
            case 0:
                outRect.getClass();
                view.getClass();
                state.getClass();
                super.getItemOffsets(outRect, view, parent, state);

                int itemCount = state.getItemCount();
                RecyclerView$ViewHolder childViewHolder = RecyclerView.getChildViewHolderInt(view);
                int itemPosition;
                // A view with no holder or no owning RecyclerView gets position -1 and falls to
                // zero padding.
                if (childViewHolder == null) {
                    itemPosition = -1;
                } else {
                    RecyclerView ownerRecyclerView = childViewHolder.mOwnerRecyclerView;
                    itemPosition = ownerRecyclerView == null ? -1 : ownerRecyclerView.getAdapterPositionInRecyclerView(childViewHolder);
                }

                // The last row gets 54 bottom padding. With one item, position 0 is also the last,
                // so only the bottom padding applies.
                if (itemCount > 0 && itemPosition == itemCount - 1) {
                    outRect.set(0, 0, 0, 54);
                } else if (itemCount <= 0 || itemPosition != 0) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 54, 0, 0);
                }

                return;
            default:
                super.getItemOffsets(outRect, view, parent, state);
                return;
        }
    }

    @Override
    public void onDraw(
        Canvas c,
        RecyclerView parent,
        RecyclerView$State state
    ) {
        switch (mode) {
            case 1:
                if (parent.getAdapter() instanceof YearGridAdapter && parent.getLayoutManager() instanceof GridLayoutManager) {
                    YearGridAdapter adapter = (YearGridAdapter) parent.getAdapter();
                    GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                    throw null;
                }
                return;
            default:
                return;
        }
    }
}
