/*
 * Row holder for the reports list, keeping lazy handles to the name and date text views that the
 * list adapter fills in.
 */
package trucker.feature.report.management.system;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.truckersreport.hammer.R;

import java.util.Objects;

import kotlin.Lazy;
import trucker.library.mvvm.system.ByteStreamsKt;

public final class ReportsListsAdapter$ReportListViewHolder extends RecyclerView.ViewHolder {

    /**
     * Field initializers run after super(view), so itemView is already set when bindView receives
     * this.
     */
    public final Lazy name$delegate = ByteStreamsKt.bindView(this, R.id.report_name);
    public final Lazy date$delegate = ByteStreamsKt.bindView(this, R.id.report_date);

    public ReportsListsAdapter$ReportListViewHolder(View view) {
        super(Objects.requireNonNull(view));
    }
}
