package trucker.feature.route.cheapest.fuel.system

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.truckersreport.hammer.R
import trucker.common.place.model.Poi.PriceTag
import trucker.feature.route.cheapest.fuel.presentation.CheapestFuelViewModel
import trucker.feature.route.cheapest.fuel.presentation.CheapestFuelViewModel.State.Row
import trucker.feature.route.cheapest.fuel.presentation.CheapestFuelViewModel.State.Row.DistanceRow.TruckStop
import trucker.feature.route.cheapest.fuel.presentation.CheapestFuelViewModel.State.Row.DistanceRow.Waypoint
import trucker.feature.route.cheapest.fuel.presentation.CheapestFuelViewModel.State.Row.ExcludedStop
import trucker.feature.route.cheapest.fuel.presentation.CheapestFuelViewModel.State.Row.Saving
import trucker.library.mvvm.system.NOPMDCAdapter

/**
 * The viewModel only receives click callbacks from truck stop rows; the rows themselves are read
 * through getItem.
 */
class CheapestFuelAdapter(
    val viewModel: CheapestFuelViewModel,
) : ListAdapter<Row, ViewHolder>(NOPMDCAdapter()) {

    /**
     * Returning the layout id as the view type lets onCreateViewHolder inflate it directly; the
     * when has no else branch, so adding a Row subtype fails to compile until it gets a layout
     * here.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is ExcludedStop -> R.layout.cheapest_fuel_excluded_stops_row
        is Saving -> R.layout.cheapest_fuel_saving_row
        is TruckStop -> R.layout.cheapest_fuel_truck_stop_row
        is Waypoint -> R.layout.cheapest_fuel_waypoint_row
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.cheapest_fuel_excluded_stops_row -> ExcludedStopViewHolder(itemView)
            R.layout.cheapest_fuel_saving_row -> SavingViewHolder(itemView)
            R.layout.cheapest_fuel_truck_stop_row -> TruckStopViewHolder(itemView)
            R.layout.cheapest_fuel_waypoint_row -> WaypointViewHolder(itemView)
            else -> error("Unknown view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each cast below holds only because getItemViewType picked the holder type from the same
        // row class; changing one mapping without the other throws ClassCastException.
        when (val row = getItem(position)) {
            is ExcludedStop -> with(holder as ExcludedStopViewHolder) {
                // The fuel_saving_stops_excluded string takes the excluded count as its format
                // argument.
                title.text = itemView.context.getString(R.string.fuel_saving_stops_excluded, row.count)
            }

            is Saving -> with(holder as SavingViewHolder) {
                saving.text = itemView.context.getString(R.string.fuel_saving_amount, row.saving)
            }

            is TruckStop -> with(holder as TruckStopViewHolder) {
                // Only CHEAPEST shows the badge, so a CHEAP row gets the same green tint but no
                // badge.
                cheapestBadge.isVisible = row.priceTag == PriceTag.CHEAPEST
                // CHEAPEST and CHEAP share green, and one tint colours both the side line and the
                // price.
                val priceColor = when (row.priceTag) {
                    PriceTag.CHEAPEST, PriceTag.CHEAP -> greenColorTint
                    PriceTag.MIDDLE -> yellowColorTint
                    PriceTag.EXPENSIVE -> redColorTint
                    PriceTag.UNLISTED -> grayColorTint
                }
                verticalLine.backgroundTintList = priceColor
                price.setTextColor(priceColor)
                price.text = row.price
                name.text = row.name
                distance.text = row.distanceText
                // Listeners are set again on every bind so a recycled holder calls back with the
                // row it now shows, not one it showed earlier.
                addStop.setOnClickListener {
                    viewModel.onDetailAddToRoute(row.overview)
                }
                detail.setOnClickListener {
                    viewModel.onDetail(row.overview)
                }
            }

            is Waypoint -> with(holder as WaypointViewHolder) {
                // Only the left drawable comes from row.icon; the zeros leave top, right and
                // bottom without a drawable.
                title.setCompoundDrawablesWithIntrinsicBounds(row.icon, 0, 0, 0)
                title.text = row.waypoint
            }
        }
    }

    class ExcludedStopViewHolder(view: View) : ViewHolder(view) {
        /**
         * The lazy lookup finds the view on first access and reuses it afterwards; requireViewById
         * throws if the layout lacks the id.
         */
        val title: TextView by lazy { itemView.requireViewById<TextView>(R.id.title) }
    }

    class SavingViewHolder(view: View) : ViewHolder(view) {
        val saving: TextView by lazy { itemView.requireViewById<TextView>(R.id.saving) }
    }

    class TruckStopViewHolder(view: View) : ViewHolder(view) {
        val cheapestBadge: View by lazy { itemView.requireViewById<View>(R.id.cheapest_badge) }
        val verticalLine: View by lazy { itemView.requireViewById<View>(R.id.vertical_line) }
        val price: TextView by lazy { itemView.requireViewById<TextView>(R.id.price) }
        val name: TextView by lazy { itemView.requireViewById<TextView>(R.id.name) }
        val distance: TextView by lazy { itemView.requireViewById<TextView>(R.id.distance) }
        val addStop: Button by lazy { itemView.requireViewById<Button>(R.id.add_stop) }
        val detail: Button by lazy { itemView.requireViewById<Button>(R.id.detail) }
        /**
         * The four tints are resolved once per holder when it is created rather than on each bind.
         */
        val greenColorTint: ColorStateList = view.context.getColorStateList(R.color.green)
        val yellowColorTint: ColorStateList = view.context.getColorStateList(R.color.yellow)
        val redColorTint: ColorStateList = view.context.getColorStateList(R.color.red_dark)
        val grayColorTint: ColorStateList = view.context.getColorStateList(R.color.crocodile)
    }

    class WaypointViewHolder(view: View) : ViewHolder(view) {
        val title: TextView by lazy { itemView.requireViewById<TextView>(R.id.title) }
    }
}
