/*
 * Renders a list of reviews in a RecyclerView, one row per
 * PoiReviewsListViewModel.State.ReviewItem. Each bind copies five star drawable ids, the date and
 * the description from the item into the row's views, and hides the divider under the last row.
 * Row ids come from the item's hashCode, and diffing is done by the callback passed to the
 * constructor.
 */
package trucker.feature.poi.reviews.system;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.truckersreport.hammer.R;

import java.util.List;


import trucker.library.mvvm.system.EqualsDiffCallback;

import trucker.feature.poi.reviews.presentation.PoiReviewsListViewModel;
import kotlin.Lazy;
import trucker.library.mvvm.system.ViewBindings;
import trucker.library.mvvm.system.ViewExtensionsKt;

public final class PoiReviewsListAdapter extends ListAdapter<PoiReviewsListViewModel.State.ReviewItem, RecyclerView.ViewHolder> {
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated without attaching to the parent; RecyclerView adds the row itself.
        return new PoiReviewViewHolder(inflater.inflate(R.layout.poi_reviews_list_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PoiReviewViewHolder poiReviewViewHolder = (PoiReviewViewHolder) viewHolder;
        // Looked up by the holder's binding position, while the divider check below uses the
        // argument i instead.
        PoiReviewsListViewModel.State.ReviewItem reviewItem = getItem(poiReviewViewHolder.getBindingAdapterPosition());
        // stars must hold at least five Numbers, each a drawable resource id: index 0 goes to
        // star_1 and index 4 to star_5, so [a, b, c, d, e] sets star_3 to c. A shorter list throws
        // IndexOutOfBoundsException, and entries past the fifth are ignored.
        List stars = reviewItem.stars;
        ((ImageView) poiReviewViewHolder.star1$delegate.getValue()).setImageResource(((Number) stars.get(0)).intValue());
        ((ImageView) poiReviewViewHolder.star2$delegate.getValue()).setImageResource(((Number) stars.get(1)).intValue());
        ((ImageView) poiReviewViewHolder.star3$delegate.getValue()).setImageResource(((Number) stars.get(2)).intValue());
        ((ImageView) poiReviewViewHolder.star4$delegate.getValue()).setImageResource(((Number) stars.get(3)).intValue());
        ((ImageView) poiReviewViewHolder.star5$delegate.getValue()).setImageResource(((Number) stars.get(4)).intValue());
        String date = reviewItem.date;
        ((TextView) poiReviewViewHolder.date$delegate.getValue()).setText(date);
        // Date and description are shown as given; the divider is then set GONE when
        // ViewExtensionsKt.isLast reports i as the last position and VISIBLE otherwise, so no line
        // trails the final review.
        String description = reviewItem.description;
        ((TextView) poiReviewViewHolder.description$delegate.getValue()).setText(description);
        ((View) poiReviewViewHolder.divider$delegate.getValue()).setVisibility(ViewExtensionsKt.isLast(this, i) ? 8 : 0);
    }

    @Override
    public final long getItemId(int i) {
        // Equal items share a hash code and therefore an id; distinct items are told apart only as
        // far as ReviewItem's hashCode separates them.
        return (getItem(i)).hashCode();
    }

    public PoiReviewsListAdapter(EqualsDiffCallback<PoiReviewsListViewModel.State.ReviewItem> itemCallback) {
        super(itemCallback);
    }

    public static final class PoiReviewViewHolder extends RecyclerView.ViewHolder {
        public final Lazy star1$delegate = ViewBindings.bindView(this, R.id.star_1);
        public final Lazy star2$delegate = ViewBindings.bindView(this, R.id.star_2);
        public final Lazy star3$delegate = ViewBindings.bindView(this, R.id.star_3);
        public final Lazy star4$delegate = ViewBindings.bindView(this, R.id.star_4);
        public final Lazy star5$delegate = ViewBindings.bindView(this, R.id.star_5);
        public final Lazy date$delegate = ViewBindings.bindView(this, R.id.date_reviews_list);
        public final Lazy description$delegate = ViewBindings.bindView(this, R.id.description_reviews_list);
        public final Lazy divider$delegate = ViewBindings.bindView(this, R.id.divider_reviews_list);

        public PoiReviewViewHolder(View view) {
            super(view);
        }
    }
}
