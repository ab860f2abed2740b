package trucker.feature.route.settings.system;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import trucker.library.error.Errors;
import com.truckersreport.hammer.R;

import java.util.Objects;

import kotlin.Lazy;


import trucker.common.android.system.Switch;
import trucker.feature.chat.system.ChatAdapter$$ExternalSyntheticLambda2;
import trucker.feature.chat.system.ChatAdapter$ChatEqualityCallback;
import trucker.feature.route.settings.presentation.RouteSettingsViewModel;
import trucker.feature.route.settings.presentation.RouteSettingsViewModel$State$Row;
import trucker.feature.route.settings.presentation.RouteSettingsViewModel$State$Row$Category;
import trucker.feature.route.settings.presentation.RouteSettingsViewModel$State$Row$RadioButton;
import trucker.feature.route.settings.presentation.RouteSettingsViewModel$State$Row$Switch;
import trucker.feature.truckspec.system.HazMatListAdapter$$ExternalSyntheticLambda0;

/**
 * Shows route-setting rows of three kinds: category, switch and radio button. Each kind maps to
 * exactly one layout id, and that id serves as the view type.
 */
public final class RouteSettingsAdapter extends ListAdapter {

    public final RouteSettingsViewModel viewModel;

    public RouteSettingsAdapter(RouteSettingsViewModel viewModel) {
        super(new ChatAdapter$ChatEqualityCallback(8));
        this.viewModel = viewModel;
    }

    @Override
    public final int getItemViewType(int position) {
        RouteSettingsViewModel$State$Row row = (RouteSettingsViewModel$State$Row) getItem(position);
        if (row instanceof RouteSettingsViewModel$State$Row$Category) {
            return R.layout.route_settings_category_row;
        } else if (row instanceof RouteSettingsViewModel$State$Row$Switch) {
            return R.layout.route_settings_switch_row;
        } else if (row instanceof RouteSettingsViewModel$State$Row$RadioButton) {
            return R.layout.route_settings_radio_button_row;
        } else {
            Errors.noWhenBranch();
            return 0;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView$ViewHolder holder, int position) {
        RouteSettingsViewModel$State$Row row = (RouteSettingsViewModel$State$Row) getItem(position);
        if (row instanceof RouteSettingsViewModel$State$Row$Category) {
            RouteSettingsAdapter$CategoryViewHolder vh = (RouteSettingsAdapter$CategoryViewHolder) holder;
            RouteSettingsViewModel$State$Row$Category category = (RouteSettingsViewModel$State$Row$Category) row;
            ((TextView) vh.title$delegate.getValue()).setText(category.label);
        } else if (row instanceof RouteSettingsViewModel$State$Row$Switch) {
            // Holders are recycled, so every bind resets the text, checked state, listener and
            // divider visibility from this row.
            RouteSettingsAdapter$SwitchViewHolder vh = (RouteSettingsAdapter$SwitchViewHolder) holder;
            Lazy optionLazy = vh.option$delegate;
            RouteSettingsViewModel$State$Row$Switch switchRow = (RouteSettingsViewModel$State$Row$Switch) row;
            // The listener is replaced on every bind so that it captures this row rather than a
            // row from an earlier binding.
            ((Switch) optionLazy.getValue()).setText(switchRow.label);
            ((Switch) optionLazy.getValue()).setChecked(switchRow.enabled);
            ((Switch) optionLazy.getValue()).setOnCheckedChangeListener(
                    new HazMatListAdapter$$ExternalSyntheticLambda0(2, this, switchRow)
            );
            ((View) vh.divider$delegate.getValue()).setVisibility(switchRow.showDivider ? View.VISIBLE : View.GONE);
        } else if (row instanceof RouteSettingsViewModel$State$Row$RadioButton) {
            // A click listener reports the choice here, and the checked state is restored from the
            // row on each bind.
            RouteSettingsAdapter$RadioButtonViewHolder vh = (RouteSettingsAdapter$RadioButtonViewHolder) holder;
            Lazy optionLazy = vh.option$delegate;
            RouteSettingsViewModel$State$Row$RadioButton radioButton = (RouteSettingsViewModel$State$Row$RadioButton) row;
            ((RadioButton) optionLazy.getValue()).setText(radioButton.label);
            ((RadioButton) optionLazy.getValue()).setChecked(radioButton.enabled);
            ((RadioButton) optionLazy.getValue()).setOnClickListener(
                    new ChatAdapter$$ExternalSyntheticLambda2(29, this, radioButton)
            );
            ((View) vh.divider$delegate.getValue()).setVisibility(radioButton.showDivider ? View.VISIBLE : View.GONE);
        } else {
            // A row of an unknown kind binds nothing.
            Errors.noWhenBranch();
        }
    }

    @Override
    public final RecyclerView$ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Dereferences the inflater so that a null one fails here.
        inflater.getClass();
        // Inflated with attachToRoot false, because RecyclerView attaches the item view itself.
        View view = inflater.inflate(viewType, parent, false);
        // Each branch must match a layout id returned by getItemViewType. Any other value builds a
        // message containing the view type and returns null.
        if (viewType == R.layout.route_settings_category_row) {
            return new RouteSettingsAdapter$CategoryViewHolder(Objects.requireNonNull(view));
        } else if (viewType == R.layout.route_settings_switch_row) {
            return new RouteSettingsAdapter$SwitchViewHolder(Objects.requireNonNull(view));
        } else if (viewType == R.layout.route_settings_radio_button_row) {
            return new RouteSettingsAdapter$RadioButtonViewHolder(Objects.requireNonNull(view));
        } else {
            Errors.illegalArgument("Unknown view type: " + viewType);
            return null;
        }
    }
}
