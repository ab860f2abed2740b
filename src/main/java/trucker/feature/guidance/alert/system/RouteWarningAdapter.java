package trucker.feature.guidance.alert.system;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.ListenableFutureKt;

import com.truckersreport.hammer.R;

import kotlin.Lazy;
import kotlin.io.ByteStreamsKt;

import okio.Okio__JvmOkioKt;

import org.slf4j.helpers.NOPMDCAdapter;

import trucker.feature.guidance.alert.presentation.RouteWarningViewModel;

/**
 * ListAdapter diffs each submitted list with the given callback, so only changed rows are rebound.
 */
public final class RouteWarningAdapter
        extends ListAdapter<RouteWarningViewModel.State.Row, RouteWarningAdapter.RouteWarningViewHolder> {

    public RouteWarningAdapter(NOPMDCAdapter diffCallback) {
        super(diffCallback);
    }

    @Override
    public final void onBindViewHolder(RouteWarningViewHolder holder, int position) {
        // Every view is set on every bind because holders are recycled. A skipped view would keep
        // the previous row's content.
        RouteWarningViewModel.State.Row item = getItem(position);
        ListenableFutureKt.setImageId((ImageView) holder.icon$delegate.getValue(), item.icon);
        Okio__JvmOkioKt.setTextText((TextView) holder.title$delegate.getValue(), item.text);
        Okio__JvmOkioKt.setTextOrGone((TextView) holder.additional$delegate.getValue(), item.additionalDetail);
        Okio__JvmOkioKt.setTextOrGone((TextView) holder.distance$delegate.getValue(), item.distance);
    }

    @Override
    public final RouteWarningViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // parent supplies layout params, while attachToRoot is false because RecyclerView attaches
        // the view itself.
        return new RouteWarningViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.route_warning_item, parent, false));
    }

    public static final class RouteWarningViewHolder extends RecyclerView.ViewHolder {
        /**
         * These ids must exist in route_warning_item. Each Lazy resolves its view once per holder
         * and then reuses it.
         */
        public final Lazy icon$delegate = ByteStreamsKt.bindView(this, R.id.icon);
        public final Lazy title$delegate = ByteStreamsKt.bindView(this, R.id.title);
        public final Lazy additional$delegate = ByteStreamsKt.bindView(this, R.id.additional);
        public final Lazy distance$delegate = ByteStreamsKt.bindView(this, R.id.distance);

        public RouteWarningViewHolder(View view) {
            super(view);
        }
    }
}
