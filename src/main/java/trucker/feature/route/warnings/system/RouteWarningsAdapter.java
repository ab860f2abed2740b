package trucker.feature.route.warnings.system;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import trucker.library.error.Errors;
import com.truckersreport.hammer.R;

import java.util.Objects;

import kotlin.Lazy;


import trucker.common.android.system.Switch$$ExternalSyntheticLambda0;
import trucker.feature.chat.system.ChatAdapter$ChatEqualityCallback;
import trucker.feature.route.warnings.presentation.RouteWarningsViewModel;
import trucker.feature.route.warnings.presentation.RouteWarningsViewModel$State$Row;
import trucker.feature.route.warnings.presentation.RouteWarningsViewModel$State$Row$Category;
import trucker.feature.route.warnings.presentation.RouteWarningsViewModel$State$Row$RouteWarningSwitch;
import trucker.feature.route.warnings.presentation.RouteWarningsViewModel$State$Row$ShowRouteWarningsSwitch;
import trucker.feature.truckspec.system.HazMatListAdapter$$ExternalSyntheticLambda0;

/**
 * Lists route warning settings as rows: category headers, a show-route-warnings switch, and one
 * switch per warning.
 */
public final class RouteWarningsAdapter extends ListAdapter {

  public final RouteWarningsViewModel viewModel;

  public RouteWarningsAdapter(final RouteWarningsViewModel viewModel) {
    // Submitted lists are diffed with this callback to decide which rows change.
    super(new ChatAdapter$ChatEqualityCallback(9));
    this.viewModel = viewModel;
  }

  @Override
  public final int getItemViewType(int position) {
    // View types are the layout resource ids, so onCreateViewHolder inflates the type directly;
    // both switch row kinds share switch_row and its holder.
    var item = (RouteWarningsViewModel$State$Row) getItem(position);
    if (item instanceof RouteWarningsViewModel$State$Row$Category) {
      return R.layout.category_row;
    } else if (item instanceof RouteWarningsViewModel$State$Row$ShowRouteWarningsSwitch
        || item instanceof RouteWarningsViewModel$State$Row$RouteWarningSwitch) {
      return R.layout.switch_row;
    } else {
      // Any other row kind ends up here; 0 is returned only if this call returns.
      Errors.noWhenBranch();
      return 0;
    }
  }

  @Override
  public final void onBindViewHolder(RecyclerView$ViewHolder holder, int position) {
    var item = (RouteWarningsViewModel$State$Row) getItem(position);
    if (item instanceof RouteWarningsViewModel$State$Row$Category) {
      // These casts hold because getItemViewType picked the holder from the same row kind.
      var categoryHolder = (RouteWarningsAdapter$CategoryViewHolder) holder;
      Lazy title = categoryHolder.title$delegate;
      var category = (RouteWarningsViewModel$State$Row$Category) item;
      ((TextView) title.getValue()).setText(category.label);
      ((TextView) title.getValue()).setTextColor(categoryHolder.itemView.getContext().getColor(category.color));
    } else if (item instanceof RouteWarningsViewModel$State$Row$ShowRouteWarningsSwitch) {
      var switchHolder = (RouteWarningsAdapter$SwitchViewHolder) holder;
      var showRouteWarningsSwitch = (RouteWarningsViewModel$State$Row$ShowRouteWarningsSwitch) item;
      (switchHolder.getOption()).setText(R.string.show_route_warnings);
      switchHolder.getOption().setChecked(showRouteWarningsSwitch.enabled);
      // A new listener is installed on every bind because holders are reused for different rows.
      switchHolder.getOption().setOnCheckedChangeListener(new Switch$$ExternalSyntheticLambda0(this, 5));
      ((View) switchHolder.divider$delegate.getValue()).setVisibility(View.GONE);
    } else if (item instanceof RouteWarningsViewModel$State$Row$RouteWarningSwitch) {
      var switchHolder = (RouteWarningsAdapter$SwitchViewHolder) holder;
      var routeWarningSwitch = (RouteWarningsViewModel$State$Row$RouteWarningSwitch) item;
      (switchHolder.getOption()).setText(routeWarningSwitch.label);
      switchHolder.getOption().setChecked(routeWarningSwitch.enabled);
      // A blocked warning still shows its checked state but cannot be toggled.
      switchHolder.getOption().setEnabled(!routeWarningSwitch.blocked);
      // The listener captures this row, so a toggle reports the warning the holder currently
      // shows.
      switchHolder.getOption().setOnCheckedChangeListener(
          new HazMatListAdapter$$ExternalSyntheticLambda0(3, this, routeWarningSwitch));
      ((View) switchHolder.divider$delegate.getValue())
          .setVisibility(routeWarningSwitch.showDivider ? View.VISIBLE : View.GONE);
    } else {
      Errors.noWhenBranch();
    }
  }

  @Override
  public final RecyclerView$ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final var inflater = LayoutInflater.from(parent.getContext());
    if (viewType == R.layout.category_row) {
      return new RouteWarningsAdapter$CategoryViewHolder(Objects.requireNonNull(inflater.inflate(viewType, parent, false)));
    } else if (viewType == R.layout.switch_row) {
      return new RouteWarningsAdapter$SwitchViewHolder(Objects.requireNonNull(inflater.inflate(viewType, parent, false)));
    }
    // Only the two layout ids from getItemViewType are expected; any other id gets an "Unknown
    // view type" message here.
    Errors.illegalArgument("Unknown view type: " + viewType);
    return null;
  }
}
