/*
 * Shows the truck type rows of TruckTypeViewModel as a RecyclerView list and sends taps back to
 * that view model. Rows come from the list submitted to this ListAdapter and are diffed with
 * EqualsDiffCallback. onCreateViewHolder inflates one item layout per holder, and onBindViewHolder
 * fills it from the row at the given position. The selected row differs from the others in its
 * background and in showing the long-tap hint.
 */
package trucker.feature.truckspec.system;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.truckersreport.hammer.R;

import kotlin.Lazy;

import trucker.feature.truckspec.presentation.TruckTypeViewModel;
import trucker.library.mvvm.system.EqualsDiffCallback;
import trucker.library.mvvm.system.ViewBindings;

public final class TruckTypeAdapter extends ListAdapter<TruckTypeViewModel.State.Row, TruckTypeAdapter.TruckTypeViewHolder> {
    public final TruckTypeViewModel viewModel;

    public TruckTypeAdapter(TruckTypeViewModel viewModel) {
        super(new EqualsDiffCallback<TruckTypeViewModel.State.Row>());
        // Rejects a null view model before it is stored.
        viewModel.getClass();
        this.viewModel = viewModel;
    }

    @Override
    public void onBindViewHolder(TruckTypeViewHolder viewHolder, int position) {
        // The row holds resource ids rather than text, so the name goes through the context's
        // getString and the icon through setImageResource.
        TruckTypeViewModel.State.Row row = getItem(position);
        View container = viewHolder.itemView;
        container.setBackgroundResource(row.getSelected() ? R.drawable.bg_list_selected_item : R.drawable.bg_list_item);
        ((TextView) viewHolder.truckLongTap$delegate.getValue()).setVisibility(row.getSelected() ? View.VISIBLE : View.GONE);
        ((TextView) viewHolder.truckTypeName$delegate.getValue()).setText(container.getContext().getString(row.getTruckTypeName()));
        ((ImageView) viewHolder.truckIcon$delegate.getValue()).setImageResource(row.getTruckIcon());
        // Listeners are replaced on every bind because views are recycled. Each listener must
        // capture the row now shown, not an earlier one. A tap selects the type; a long tap opens
        // the preset for editing and is always consumed, so no ordinary click follows it.
        container.setOnClickListener(view -> viewModel.selectTruckType(row.getSpec()));
        container.setOnLongClickListener(view -> {
            viewModel.getEditTruckType().invoke(row.getSpec());
            return true;
        });
    }

    @Override
    public TruckTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; the parent is
        // passed only so the layout parameters of the item root are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.truck_type_item, parent, false);
        return new TruckTypeViewHolder(view);
    }

    /**
     * Each child view is reached through a Lazy from ViewBindings.bindView and read with
     * getValue() in onBindViewHolder.
     */
    public static final class TruckTypeViewHolder extends RecyclerView.ViewHolder {
        public final Lazy truckTypeName$delegate = ViewBindings.bindView(this, R.id.truck_name);
        public final Lazy truckLongTap$delegate = ViewBindings.bindView(this, R.id.truck_long_tap);
        public final Lazy truckIcon$delegate = ViewBindings.bindView(this, R.id.truck_icon);

        public TruckTypeViewHolder(View containerView) {
            super(containerView);
            containerView.getClass();
        }
    }
}
