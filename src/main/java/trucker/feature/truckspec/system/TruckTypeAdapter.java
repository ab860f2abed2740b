package trucker.feature.truckspec.system;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import com.truckersreport.hammer.R;


import trucker.feature.guidance.system.GuidanceFragment$$ExternalSyntheticLambda9;
import trucker.feature.saved.system.SavedAdapter$$ExternalSyntheticLambda0;
import trucker.feature.truckspec.presentation.TruckTypeViewModel;
import trucker.feature.truckspec.presentation.TruckTypeViewModel$State$Row;
import trucker.library.mvvm.system.EqualsDiffCallback;

public final class TruckTypeAdapter extends ListAdapter {
    public final TruckTypeViewModel viewModel;

    public TruckTypeAdapter(TruckTypeViewModel viewModel) {
        // This object is passed as the item callback that ListAdapter uses to diff submitted rows.
        super(new EqualsDiffCallback());
        viewModel.getClass();
        this.viewModel = viewModel;
    }

    @Override
    public void onBindViewHolder(RecyclerView$ViewHolder holder, int position) {
        TruckTypeAdapter$TruckTypeViewHolder viewHolder = (TruckTypeAdapter$TruckTypeViewHolder) holder;
        // Submitted items must be TruckTypeViewModel$State$Row, or this cast throws.
        TruckTypeViewModel$State$Row row = (TruckTypeViewModel$State$Row) getItem(position);
        View container = viewHolder.itemView;
        // Selection drives both the highlighted background and the visible long-tap hint.
        container.setBackgroundResource(row.selected ? R.drawable.bg_list_selected_item : R.drawable.bg_list_item);
        ((TextView) viewHolder.truckLongTap$delegate.getValue()).setVisibility(row.selected ? View.VISIBLE : View.GONE);
        ((TextView) viewHolder.truckTypeName$delegate.getValue()).setText(container.getContext().getString(row.truckTypeName));
        ((ImageView) viewHolder.truckIcon$delegate.getValue()).setImageResource(row.truckIcon);
        // Listeners are replaced on every bind because views are recycled. Each listener must
        // capture the row now shown, not an earlier one.
        container.setOnClickListener(new SavedAdapter$$ExternalSyntheticLambda0(2, this, row));
        container.setOnLongClickListener(new GuidanceFragment$$ExternalSyntheticLambda9(2, this, row));
    }

    @Override
    public RecyclerView$ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent without attaching gives correct layout params. RecyclerView adds the
        // view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.truck_type_item, parent, false);
        return new TruckTypeAdapter$TruckTypeViewHolder(view);
    }
}
