package trucker.feature.poi.reviews.system;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import com.truckersreport.hammer.R;

import java.util.List;

import kotlin.ResultKt;

import org.slf4j.helpers.NOPMDCAdapter;

import trucker.feature.poi.reviews.presentation.PoiReviewsListViewModel$State$ReviewItem;

/**
 * One row per review: five star images, the date, the description and a divider.
 */
public final class PoiReviewsListAdapter extends ListAdapter {
    @Override
    public final RecyclerView$ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new PoiReviewsListAdapter$PoiReviewViewHolder(inflater.inflate(R.layout.poi_reviews_list_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView$ViewHolder viewHolder, int i) {
        PoiReviewsListAdapter$PoiReviewViewHolder poiReviewViewHolder = (PoiReviewsListAdapter$PoiReviewViewHolder) viewHolder;
        PoiReviewsListViewModel$State$ReviewItem reviewItem = (PoiReviewsListViewModel$State$ReviewItem) getItem(poiReviewViewHolder.getBindingAdapterPosition());
        // stars needs at least five entries, each a drawable resource id. With fewer, get throws
        // IndexOutOfBoundsException during bind.
        List stars = reviewItem.stars;
        ((ImageView) poiReviewViewHolder.star1$delegate.getValue()).setImageResource(((Number) stars.get(0)).intValue());
        ((ImageView) poiReviewViewHolder.star2$delegate.getValue()).setImageResource(((Number) stars.get(1)).intValue());
        ((ImageView) poiReviewViewHolder.star3$delegate.getValue()).setImageResource(((Number) stars.get(2)).intValue());
        ((ImageView) poiReviewViewHolder.star4$delegate.getValue()).setImageResource(((Number) stars.get(3)).intValue());
        ((ImageView) poiReviewViewHolder.star5$delegate.getValue()).setImageResource(((Number) stars.get(4)).intValue());
        String date = reviewItem.date;
        ((TextView) poiReviewViewHolder.date$delegate.getValue()).setText(date);
        String description = reviewItem.description;
        ((TextView) poiReviewViewHolder.description$delegate.getValue()).setText(description);
        ((View) poiReviewViewHolder.divider$delegate.getValue()).setVisibility(ResultKt.isLast(this, i) ? 8 : 0);
    }

    @Override
    public final long getItemId(int i) {
        // The id is the item's hashCode widened to long, so equal items always get equal ids.
        return ((PoiReviewsListViewModel$State$ReviewItem) getItem(i)).hashCode();
    }

    /**
     * The item callback passed here decides how list updates are diffed.
     */
    public PoiReviewsListAdapter(NOPMDCAdapter itemCallback) {
        super(itemCallback);
    }
}
