/*
 * Shows route settings as a RecyclerView list of rows from RouteSettingsViewModel.State: category
 * headings, switches and radio buttons. getItemViewType returns a row's layout resource id,
 * onCreateViewHolder inflates that id and wraps it in the matching nested holder, and
 * onBindViewHolder casts the holder by the row's type, so all three methods must keep the same
 * row-to-layout-to-holder mapping. Switch toggles reach the view model as switchRouting calls and
 * radio clicks as selectRoutingOption calls.
 */
package trucker.feature.route.settings.system;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk$$ExternalSyntheticLambda1;
import trucker.library.error.Errors;
import com.truckersreport.hammer.R;

import java.util.Objects;

import kotlin.Lazy;


import trucker.common.android.system.Switch;
import trucker.feature.route.settings.presentation.RouteSettingsViewModel;
import trucker.library.mvvm.system.EqualsDiffCallback;
import trucker.library.mvvm.system.ViewBindings;

public final class RouteSettingsAdapter extends ListAdapter<RouteSettingsViewModel.State.Row, RecyclerView.ViewHolder> {

    /**
     * Receives user input from bound rows; rows themselves come only from the submitted list.
     */
    public final RouteSettingsViewModel viewModel;

    public RouteSettingsAdapter(RouteSettingsViewModel viewModel) {
        // The EqualsDiffCallback decides which rows changed between submitted lists, so only those
        // are rebound.
        super(new EqualsDiffCallback<RouteSettingsViewModel.State.Row>());
        this.viewModel = viewModel;
    }

    @Override
    public final int getItemViewType(int position) {
        // Using the layout id as view type spares a separate constant: a Switch row returns
        // R.layout.route_settings_switch_row, which onCreateViewHolder inflates and wraps in
        // SwitchViewHolder.
        RouteSettingsViewModel.State.Row row = getItem(position);
        if (row instanceof RouteSettingsViewModel.State.Row.Category) {
            return R.layout.route_settings_category_row;
        } else if (row instanceof RouteSettingsViewModel.State.Row.Switch) {
            return R.layout.route_settings_switch_row;
        } else if (row instanceof RouteSettingsViewModel.State.Row.RadioButton) {
            return R.layout.route_settings_radio_button_row;
        } else {
            FacebookSdk$$ExternalSyntheticLambda1.m$1();
            return 0;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RouteSettingsViewModel.State.Row row = getItem(position);
        if (row instanceof RouteSettingsViewModel.State.Row.Category) {
            // This cast holds because RecyclerView created the holder for the view type that
            // getItemViewType reported for this row type.
            CategoryViewHolder vh = (CategoryViewHolder) holder;
            RouteSettingsViewModel.State.Row.Category category = (RouteSettingsViewModel.State.Row.Category) row;
            ((TextView) vh.title$delegate.getValue()).setText(category.getLabel());
        } else if (row instanceof RouteSettingsViewModel.State.Row.Switch) {
            SwitchViewHolder vh = (SwitchViewHolder) holder;
            // option is the Switch type from trucker.common.android.system, so the casts below go
            // to that class rather than Android's widget.
            Lazy optionLazy = vh.option$delegate;
            RouteSettingsViewModel.State.Row.Switch switchRow = (RouteSettingsViewModel.State.Row.Switch) row;
            // The listener is replaced on every bind so that it captures this row rather than a
            // row from an earlier binding; it is cleared first so setting the checked state does
            // not report a change.
            ((Switch) optionLazy.getValue()).setOnCheckedChangeListener(null);
            ((Switch) optionLazy.getValue()).setText(switchRow.getLabel());
            ((Switch) optionLazy.getValue()).setChecked(switchRow.getEnabled());
            ((Switch) optionLazy.getValue()).setOnCheckedChangeListener(
                    (button, checked) -> viewModel.switchRouting(switchRow.getRouting(), checked)
            );
            ((View) vh.divider$delegate.getValue()).setVisibility(switchRow.getShowDivider() ? View.VISIBLE : View.GONE);
        } else if (row instanceof RouteSettingsViewModel.State.Row.RadioButton) {
            RadioButtonViewHolder vh = (RadioButtonViewHolder) holder;
            Lazy optionLazy = vh.option$delegate;
            // A click listener, unlike a change listener, does not fire on setChecked, so it need
            // not be cleared first; a click reports this row's option, not a checked flag. GONE
            // removes the divider's space as well.
            RouteSettingsViewModel.State.Row.RadioButton radioButton = (RouteSettingsViewModel.State.Row.RadioButton) row;
            ((RadioButton) optionLazy.getValue()).setText(radioButton.getLabel());
            ((RadioButton) optionLazy.getValue()).setChecked(radioButton.getEnabled());
            ((RadioButton) optionLazy.getValue()).setOnClickListener(
                    view -> viewModel.selectRoutingOption(radioButton.getOption())
            );
            ((View) vh.divider$delegate.getValue()).setVisibility(radioButton.getShowDivider() ? View.VISIBLE : View.GONE);
        } else {
            FacebookSdk$$ExternalSyntheticLambda1.m$1();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Called only to throw NullPointerException if from() returned null; the result is
        // discarded.
        inflater.getClass();
        // attachToRoot is false because RecyclerView adds the view to the list itself; parent is
        // still passed so the layout's params are resolved against it.
        View view = inflater.inflate(viewType, parent, false);
        if (viewType == R.layout.route_settings_category_row) {
            return new CategoryViewHolder(Objects.requireNonNull(view));
        } else if (viewType == R.layout.route_settings_switch_row) {
            return new SwitchViewHolder(Objects.requireNonNull(view));
        } else if (viewType == R.layout.route_settings_radio_button_row) {
            return new RadioButtonViewHolder(Objects.requireNonNull(view));
        } else {
            // A view type matching none of the three layouts reports through
            // Errors.illegalArgument with the type in the message, then returns null.
            Errors.illegalArgument("Unknown view type: " + viewType);
            return null;
        }
    }

    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {

        public final Lazy title$delegate;

        public CategoryViewHolder(View view) {
            super(view);
            this.title$delegate = ViewBindings.bindView(this, R.id.item_routing_category);
        }
    }

    public static final class SwitchViewHolder extends RecyclerView.ViewHolder {

        public final Lazy option$delegate;
        public final Lazy divider$delegate;

        public SwitchViewHolder(View view) {
            super(view);
            this.option$delegate = ViewBindings.bindView(this, R.id.option);
            this.divider$delegate = ViewBindings.bindView(this, R.id.bottom_divider);
        }
    }

    /**
     * Radio rows use the same option and bottom_divider ids as switch rows, within their own
     * layout.
     */
    public static final class RadioButtonViewHolder extends RecyclerView.ViewHolder {

        public final Lazy option$delegate;
        public final Lazy divider$delegate;

        public RadioButtonViewHolder(View view) {
            super(view);
            this.option$delegate = ViewBindings.bindView(this, R.id.option);
            this.divider$delegate = ViewBindings.bindView(this, R.id.bottom_divider);
        }
    }
}
