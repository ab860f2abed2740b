/*
 * Shows the route-warnings settings list: category headings, a master show-warnings switch and one
 * switch per warning, taken from RouteWarningsViewModel rows submitted to this ListAdapter.
 * getItemViewType maps each row type to a layout resource, onCreateViewHolder inflates that same
 * id into the matching holder, and onBindViewHolder casts the holder back by row type, so the
 * three methods must agree on the mapping. Toggling a switch reports to the view model through
 * showChanged or warningChanged.
 */
package trucker.feature.route.warnings.system;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk$$ExternalSyntheticLambda1;
import trucker.library.error.Errors;
import com.truckersreport.hammer.R;

import java.util.Objects;
import trucker.common.android.system.Switch;
import trucker.library.mvvm.system.ViewBindings;
import trucker.library.mvvm.system.EqualsDiffCallback;

import kotlin.Lazy;


import trucker.feature.route.warnings.presentation.RouteWarningsViewModel;

public final class RouteWarningsAdapter extends ListAdapter<RouteWarningsViewModel.State.Row, RecyclerView.ViewHolder> {

  public final RouteWarningsViewModel viewModel;

  public RouteWarningsAdapter(final RouteWarningsViewModel viewModel) {
    super(new EqualsDiffCallback<RouteWarningsViewModel.State.Row>());
    this.viewModel = viewModel;
  }

  @Override
  public final int getItemViewType(int position) {
    var item = getItem(position);
    if (item instanceof RouteWarningsViewModel.State.Row.Category) {
      return R.layout.category_row;
    } else if (item instanceof RouteWarningsViewModel.State.Row.ShowRouteWarningsSwitch
        || item instanceof RouteWarningsViewModel.State.Row.RouteWarningSwitch) {
      return R.layout.switch_row;
    } else {
      FacebookSdk$$ExternalSyntheticLambda1.m$1();
      return 0;
    }
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    var item = getItem(position);
    if (item instanceof RouteWarningsViewModel.State.Row.Category) {
      var categoryHolder = (CategoryViewHolder) holder;
      Lazy title = categoryHolder.title$delegate;
      // The colour value is a colour resource id, resolved against the item view's context before
      // being applied.
      var category = (RouteWarningsViewModel.State.Row.Category) item;
      ((TextView) title.getValue()).setText(category.getLabel());
      ((TextView) title.getValue()).setTextColor(categoryHolder.itemView.getContext().getColor(category.getColor()));
    } else if (item instanceof RouteWarningsViewModel.State.Row.ShowRouteWarningsSwitch) {
      var switchHolder = (SwitchViewHolder) holder;
      var showRouteWarningsSwitch = (RouteWarningsViewModel.State.Row.ShowRouteWarningsSwitch) item;
      (switchHolder.getOption()).setText(R.string.show_route_warnings);
      // The listener is removed before setChecked so that restoring a recycled switch's state does
      // not call back into the view model with a value the user never changed.
      switchHolder.getOption().setOnCheckedChangeListener(null);
      switchHolder.getOption().setChecked(showRouteWarningsSwitch.getEnabled());
      // The master switch is always enabled and never shows a divider.
      switchHolder.getOption().setEnabled(true);
      switchHolder.getOption().setOnCheckedChangeListener((button, checked) -> viewModel.showChanged(checked));
      ((View) switchHolder.divider$delegate.getValue()).setVisibility(View.GONE);
    } else if (item instanceof RouteWarningsViewModel.State.Row.RouteWarningSwitch) {
      var switchHolder = (SwitchViewHolder) holder;
      var routeWarningSwitch = (RouteWarningsViewModel.State.Row.RouteWarningSwitch) item;
      (switchHolder.getOption()).setText(routeWarningSwitch.getLabel());
      switchHolder.getOption().setOnCheckedChangeListener(null);
      switchHolder.getOption().setChecked(routeWarningSwitch.getEnabled());
      // A blocked warning still shows its checked state but cannot be toggled.
      switchHolder.getOption().setEnabled(!routeWarningSwitch.getBlocked());
      switchHolder.getOption().setOnCheckedChangeListener(
          (button, checked) -> viewModel.warningChanged(routeWarningSwitch.getWarning(), checked));
      ((View) switchHolder.divider$delegate.getValue())
          .setVisibility(routeWarningSwitch.getShowDivider() ? View.VISIBLE : View.GONE);
    } else {
      FacebookSdk$$ExternalSyntheticLambda1.m$1();
    }
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final var inflater = LayoutInflater.from(parent.getContext());
    // viewType is the layout id from getItemViewType, so it is inflated directly; attachToRoot is
    // false because RecyclerView attaches the view itself.
    if (viewType == R.layout.category_row) {
      return new CategoryViewHolder(Objects.requireNonNull(inflater.inflate(viewType, parent, false)));
    } else if (viewType == R.layout.switch_row) {
      return new SwitchViewHolder(Objects.requireNonNull(inflater.inflate(viewType, parent, false)));
    }
    // Any other view type is passed to Errors.illegalArgument with the value in the message.
    Errors.illegalArgument("Unknown view type: " + viewType);
    return null;
  }

  /**
   * Holder for category_row; the heading TextView is looked up on first use and kept by the Lazy.
   */
  public static final class CategoryViewHolder extends RecyclerView.ViewHolder {

    public final Lazy title$delegate = ViewBindings.bindView(this, R.id.item_category);

    public CategoryViewHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * Holder for switch_row, shared by the master switch and each warning switch.
   */
  public static final class SwitchViewHolder extends RecyclerView.ViewHolder {

    public final Lazy option$delegate = ViewBindings.bindView(this, R.id.option);
    public final Lazy divider$delegate = ViewBindings.bindView(this, R.id.divider);

    public SwitchViewHolder(View itemView) {
      super(itemView);
    }

    public final Switch getOption() {
      return (Switch) option$delegate.getValue();
    }
  }
}
