/*
 * Holds eight lazily bound views of one review row: five star images, the date text, the
 * description text and a divider, each found by id through ByteStreamsKt.bindView. No getters are
 * declared, so a binder reads each delegate and casts its value.
 */
package trucker.feature.poi.reviews.system;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import com.truckersreport.hammer.R;

import kotlin.Lazy;
import kotlin.io.ByteStreamsKt;

public final class PoiReviewsListAdapter$PoiReviewViewHolder extends RecyclerView$ViewHolder {
    /**
     * Star views are bound in order from star_1 to star_5.
     */
    public final Lazy star1$delegate = ByteStreamsKt.bindView(this, R.id.star_1);
    public final Lazy star2$delegate = ByteStreamsKt.bindView(this, R.id.star_2);
    public final Lazy star3$delegate = ByteStreamsKt.bindView(this, R.id.star_3);
    public final Lazy star4$delegate = ByteStreamsKt.bindView(this, R.id.star_4);
    public final Lazy star5$delegate = ByteStreamsKt.bindView(this, R.id.star_5);
    public final Lazy date$delegate = ByteStreamsKt.bindView(this, R.id.date_reviews_list);
    public final Lazy description$delegate = ByteStreamsKt.bindView(this, R.id.description_reviews_list);
    public final Lazy divider$delegate = ByteStreamsKt.bindView(this, R.id.divider_reviews_list);

    public PoiReviewsListAdapter$PoiReviewViewHolder(View view) {
        super(view);
    }
}
