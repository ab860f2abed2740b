/*
 * RecyclerView decoration that adds a fixed bottom gap under each item except the adapter's last
 * one, truncating the float height to whole pixels.
 */
package trucker.library.mvvm.system;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class VerticalSpaceItemDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {

    public final float verticalSpaceHeight;

    public VerticalSpaceItemDecoration(float verticalSpaceHeight) {
        super();
        this.verticalSpaceHeight = verticalSpaceHeight;
    }


    @Override
    public final void getItemOffsets(@org.jetbrains.annotations.NotNull final Rect outRect, @org.jetbrains.annotations.NotNull View view, @org.jetbrains.annotations.NotNull RecyclerView parent, @org.jetbrains.annotations.NotNull RecyclerView.State state) {
        // Views not bound to an adapter position give -1; with no adapter, itemCount is 0, so -1
        // equals itemCount - 1 and no space is added.
        final int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        int itemCount = adapter != null ? adapter.getItemCount() : 0;
        // No space after the last item
        if (position != itemCount - 1) {
            // The int cast truncates, so a height of 8.9f gives 8px.
            outRect.bottom = (int) this.verticalSpaceHeight;
        }
    }
}
