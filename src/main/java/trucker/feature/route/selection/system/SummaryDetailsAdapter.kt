/*
 * Renders the route summary list from the view model's State.Row items, using each row's layout
 * resource as its view type, so onCreateViewHolder inflates the layout and picks the matching
 * holder, and onBindViewHolder casts back to that holder. Clicks are forwarded to
 * RouteSummaryViewModel, and suspend calls are launched in viewModelScope. Each destination row
 * hosts a live MapView that is created and resumed when its holder is built. Its map arrives
 * asynchronously, so both bind and the map-ready callback position it. The owner must run every
 * cleanUps entry to destroy those map views.
 */
package trucker.feature.route.selection.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.truckersreport.hammer.R

import kotlinx.coroutines.launch


import trucker.common.android.system.Switch
import trucker.feature.route.selection.presentation.RouteSummaryViewModel
import trucker.feature.route.selection.presentation.RouteSummaryViewModel.State
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.EqualsDiffCallback

/**
 * Rows are compared for diffing by equality through EqualsDiffCallback, so an unchanged row is not
 * rebound.
 */
class SummaryDetailsAdapter(val viewModel: RouteSummaryViewModel) :
    ListAdapter<State.Row, RecyclerView.ViewHolder>(EqualsDiffCallback()) {

    // Releases the map views of the destination holders created by this adapter.
    val cleanUps = arrayListOf<() -> Unit>()

    /**
     * The when is used as an expression with no else branch, so a new row subclass will not
     * compile until it gets a layout here and a holder below.
     */
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is State.Row.Category -> R.layout.route_summary_list_category
        is State.Row.Item.ShowDieselPrices -> R.layout.route_summary_diesel_prices
        is State.Row.Item.Destination -> R.layout.route_summary_list_destination
        is State.Row.Item.OnRouteRow -> R.layout.route_summary_list_item
        is State.Row.Item.CheapestFuelSavings -> R.layout.route_summary_fuel_saving_view
        is State.Row.Item.FuelSavingTruckStops -> R.layout.route_summary_truck_stops
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.route_summary_list_category -> CategoryViewHolder(view)
            R.layout.route_summary_diesel_prices -> ShowDieselPricesViewHolder(view)
            // Each destination holder registers its cleanUp once, when it is created. Later binds
            // add nothing, so the list grows with holders, not with rows shown.
            R.layout.route_summary_list_destination -> DestinationViewHolder(view).also { cleanUps.add(it::cleanUp) }
            R.layout.route_summary_list_item -> OnRouteViewHolder(view)
            R.layout.route_summary_fuel_saving_view -> CheapestFuelSavingsViewHolder(view)
            R.layout.route_summary_truck_stops -> FuelSavingTruckStopsViewHolder(view)
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    /**
     * Each branch assumes the holder type that onCreateViewHolder built for the same layout; a
     * mismatch throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val data = getItem(position)) {
            is State.Row.Category -> {
                holder as CategoryViewHolder
                holder.title.setText(data.nameRes)
                holder.loading.isVisible = data.loading
            }
            is State.Row.Item.Destination -> {
                holder as DestinationViewHolder
                val coordinate = data.coordinate
                // latLng must be set before setMapLocation. If the map has not loaded yet, that
                // call does nothing, and the getMapAsync callback applies this value later.
                holder.latLng = LatLng(coordinate.latitude.degrees, coordinate.longitude.degrees)
                holder.mapView.tag = coordinate
                holder.setMapLocation()
                // Listeners are replaced on every bind, so a recycled holder acts on the current
                // row's coordinate and destIndex, not its previous row's.
                holder.mapType.setOnClickListener { holder.nextMapType() }
                holder.fineTuneDestination.setOnClickListener {
                    // navigateToFineTuneDestination is launched as a coroutine in the view model's
                    // scope rather than called directly from the click handler.
                    viewModel.viewModelScope.launch {
                        viewModel.navigateToFineTuneDestination(coordinate, data.destIndex)
                    }
                }
                holder.streetView.setOnClickListener {
                    viewModel.streetViewRequested(coordinate)
                }
            }
            is State.Row.Item.OnRouteRow -> {
                holder as OnRouteViewHolder
                // apply on itemView makes context and setOnClickListener refer to the row view.
                holder.itemView.apply {
                    // Weigh stations and truck stops get fixed icons. Other rows use their own
                    // icon, and a null icon becomes 0, which leaves the ImageView with no
                    // drawable.
                    holder.icon.setImageResource(
                        when (data) {
                            is State.Row.Item.OnRouteRow.WeightStation -> R.drawable.ic_place_weigh_station
                            is State.Row.Item.OnRouteRow.TruckStop -> R.drawable.ic_place_truck_stop
                            else -> data.icon ?: 0
                        }
                    )
                    holder.title.text = when (data) {
                        is State.Row.Item.OnRouteRow.WeightStation -> context.getString(R.string.place_category_weigh_station)
                        is State.Row.Item.OnRouteRow.TruckStop -> context.getString(R.string.place_category_truck_stop)
                        else -> data.name
                    }
                    // AtStart and AtDestination map to fixed strings, and In inserts its distance
                    // into route_summary_in. Any other value gives an empty detail, so a recycled
                    // row never keeps stale text.
                    holder.detail.text = when (val dist = data.distanceTo) {
                        State.RouteElementStart.AtStart -> context.getString(R.string.route_summary_at_route_start)
                        State.RouteElementStart.AtDestination -> context.getString(R.string.route_summary_at_destination)
                        is State.RouteElementStart.In -> context.getString(R.string.route_summary_in, dist.distance)
                        else -> ""
                    }
                    // For example, an otherCount of 3 formats route_summary_more with 3. A count
                    // of 0 or less yields null, which shows as empty text.
                    holder.additional.text = data.otherCount.takeIf { it > 0 }
                        ?.let { context.getString(R.string.route_summary_more, it) }
                    setOnClickListener { viewModel.onRouteItemClicked(data) }
                }
            }
            is State.Row.Item.ShowDieselPrices -> {
                val holder = holder as ShowDieselPricesViewHolder
                val showDieselPrices = holder.showDieselPrices
                // The checked state is set before this bind's listener is attached. On a recycled
                // holder, the previous bind's listener is still attached at that moment.
                showDieselPrices.isChecked = data.show
                showDieselPrices.setOnCheckedChangeListener(::onShowDieselPricesChanged)
            }

            is State.Row.Item.CheapestFuelSavings -> {
                holder as CheapestFuelSavingsViewHolder
                // The row's savings value is formatted into the fuel_banner_saving_title string.
                holder.title.text = holder.itemView.context.getString(R.string.fuel_banner_saving_title, data.savings)
                holder.show.setOnClickListener {
                    viewModel.navigateToSaveOnFuel()
                }

                holder.close.setOnClickListener {
                    // removeCheapestFuelSavings runs as a coroutine in viewModelScope.
                    viewModel.viewModelScope.launch {
                        viewModel.removeCheapestFuelSavings()
                    }
                }
            }

            is State.Row.Item.FuelSavingTruckStops -> {
                holder as FuelSavingTruckStopsViewHolder
                holder.itemView.setOnClickListener {
                    viewModel.navigateToCheapestFuel()
                }
            }
        }
    }

    /**
     * Matches the switch listener's (View, Boolean) shape for the method reference above. It
     * ignores the view and forwards only the new value.
     */
    private fun onShowDieselPricesChanged(view: View, value: Boolean) =
        viewModel.showDieselPricesChanged(value = value)

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title by bindView<TextView>(R.id.item_title_summary_route_category)
        val loading by bindView<ProgressBar>(R.id.item_title_summary_route_progress)
    }

    class ShowDieselPricesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val showDieselPrices by bindView<Switch>(R.id.show_diesel_prices)
    }

    class CheapestFuelSavingsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title by bindView<TextView>(R.id.title)
        val show by bindView<Button>(R.id.show)
        val close by bindView<Button>(R.id.close)
    }

    /**
     * Drives its MapView's lifecycle by hand, because the view is not tied to a fragment or
     * activity lifecycle here.
     */
    class DestinationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mapView by bindView<MapView>(R.id.item_map)
        val mapType by bindView<ImageView>(R.id.item_map_type)
        val fineTuneDestination by bindView<View>(R.id.item_fine_tune_destination)
        val streetView by bindView<View>(R.id.item_street_view)

        /**
         * map stays null until the getMapAsync callback delivers it. Until then, nextMapType and
         * setMapLocation return without effect.
         */
        var map: GoogleMap? = null
        lateinit var latLng: LatLng

        /**
         * The map view is created with no saved state and resumed at once so it can render inside
         * the list. It is paired only with onDestroy in cleanUp.
         */
        init {
            mapView.apply {
                onCreate(null)
                getMapAsync { googleMap ->
                    map = googleMap
                    // Applies the latLng from a bind that ran before the map was ready.
                    setMapLocation()
                }
                onResume()
            }
        }

        /**
         * Called through the adapter's cleanUps list. After this, the map view is destroyed.
         */
        fun cleanUp() {
            mapView.onDestroy()
        }

        /**
         * Cycles through normal, terrain, satellite and back to normal, with any other type
         * falling back to normal. From satellite, the type setMapLocation applies, one tap gives
         * normal.
         */
        fun nextMapType() {
            val currentMap = map ?: return
            val mapType = when (currentMap.mapType) {
                GoogleMap.MAP_TYPE_NORMAL -> GoogleMap.MAP_TYPE_TERRAIN
                GoogleMap.MAP_TYPE_TERRAIN -> GoogleMap.MAP_TYPE_SATELLITE
                else -> GoogleMap.MAP_TYPE_NORMAL
            }
            currentMap.mapType = mapType
        }

        /**
         * Does nothing until the map is loaded. Every call moves the camera to zoom 18, replaces the
         * marker (a recycled holder's map still shows its last row's) and resets the type to
         * satellite, undoing any choice made with nextMapType.
         */
        fun setMapLocation() {
            map?.apply {
                moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18f))
                clear()
                addMarker(MarkerOptions().position(latLng))
                mapType = GoogleMap.MAP_TYPE_SATELLITE
            }
        }
    }

    class OnRouteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon by bindView<ImageView>(R.id.item_icon)
        val title by bindView<TextView>(R.id.item_title)
        val detail by bindView<TextView>(R.id.item_detail)
        val additional by bindView<TextView>(R.id.item_additional)
    }

    /**
     * Binds no child views; only its itemView is used, as the click target.
     */
    class FuelSavingTruckStopsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
