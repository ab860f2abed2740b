/*
 * Shows the route-definition screen's rows in a RecyclerView, turning each row variant from the
 * view model's state into one of six layouts and wiring taps back to that view model.
 * getItemViewType maps a row subtype to a layout resource id, onCreateViewHolder inflates that
 * same id into a matching holder, and onBindViewHolder fills the holder and installs its
 * listeners. Listeners capture the row that was bound, so they act on that row's index and state
 * until the next bind. Several actions call a view model method right away and then launch a
 * follow-up suspend call in the view model's scope.
 */
package trucker.feature.route.definition.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.truckersreport.hammer.R

import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import trucker.common.place.model.Query
import trucker.common.route.definition.model.NewWaypointPlacement
import trucker.common.route.definition.model.WaypointPlacementMode
import trucker.common.waypoint.model.WaypointEntry
import trucker.feature.route.definition.presentation.RouteDefinitionViewModel
import trucker.library.mvvm.system.bindView
import trucker.library.text.model.Text
import trucker.library.mvvm.system.setTextId
import trucker.library.mvvm.system.setTextOrGone
import trucker.library.text.system.asCharSequence

/**
 * Every bound row sends its actions to the one view model passed in; the adapter keeps no row data
 * of its own beyond what ListAdapter holds.
 */
class WaypointListAdapter(val viewModel: RouteDefinitionViewModel): ListAdapter<RouteDefinitionViewModel.State.Row, RecyclerView.ViewHolder>(
    RouteListDiffCallback
), KoinComponent {

    /**
     * Resolved lazily from Koin through KoinComponent, so the lookup happens on first access
     * during an Item bind.
     */
    private val waypointStrokeColorFormat: WaypointStrokeColorFormat by inject()

    /**
     * Layout resource ids double as view type ids, so onCreateViewHolder must switch on the same
     * six ids; a layout returned here without a branch there reaches its error call.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is RouteDefinitionViewModel.State.Row.Item-> R.layout.waypoint_list_item
            is RouteDefinitionViewModel.State.Row.Plus -> R.layout.waypoint_list_plus
            is RouteDefinitionViewModel.State.Row.Reverse -> R.layout.waypoint_list_reverse
            is RouteDefinitionViewModel.State.Row.LocationHint -> R.layout.waypoint_list_location
            is RouteDefinitionViewModel.State.Row.NoFixHint -> R.layout.waypoint_list_no_fix
            is RouteDefinitionViewModel.State.Row.LocationOffHint -> R.layout.waypoint_list_location_off
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each holder cast relies on onCreateViewHolder having built the holder class for this
        // row's layout id; a mismatch throws ClassCastException during binding.
        when (val item = getItem(position)) {
            is RouteDefinitionViewModel.State.Row.Item -> {
                holder as ItemViewHolder
                holder.itemView.run {
                    val truckEntrance = item.truckEntrance
                    holder.type.setTextId(item.type)
                    // Index is zero-based while the badge is one-based, so index 0 shows "1".
                    holder.number.text = (item.index + 1).toString()
                    holder.name.setTextOrGone(item.name)
                    holder.remove.isVisible = item.remove
                    // The removal runs at once, and onWaypointRemoved is launched afterwards in
                    // the view model's scope rather than in any view-bound scope.
                    holder.remove.setOnClickListener {
                        viewModel.removeWaypoint(item.index)
                        viewModel.viewModelScope.launch { viewModel.onWaypointRemoved() }
                    }
                    // Tapping the card seeds the search with the stop's current name, or
                    // Query.Empty when the name is null, before asking for a waypoint to replace
                    // the one at this index.
                    setOnClickListener {
                        viewModel.storeSearchQuery(
                            item.name?.asCharSequence()?.let { Query.Defined(it.toString()) } ?: Query.Empty
                        )
                        viewModel.defineWaypoint(
                            NewWaypointPlacement.Replace(item.index)
                        )
                    }
                    // The move handle only records the placement mode for this index; it changes
                    // nothing else on tap.
                    holder.move.setOnClickListener {
                        viewModel.storeWaypointPlacement(WaypointPlacementMode.Move(item.index))
                    }
                    // The group is shown for every state but NotAllowed, and the confirm button
                    // only for Subsist; for example, Absent shows the group with the question text
                    // but hides the button.
                    holder.truckEntranceGroup.isVisible = truckEntrance !is RouteDefinitionViewModel.State.TruckEntranceState.NotAllowed
                    holder.truckEntranceConfirm.isVisible = truckEntrance is RouteDefinitionViewModel.State.TruckEntranceState.Subsist
                    // NotAllowed is matched by equality and the other two by type; any other
                    // TruckEntranceState throws NoWhenBranchMatchedException while binding.
                    when {
                        truckEntrance == RouteDefinitionViewModel.State.TruckEntranceState.NotAllowed -> {
                        }
                        truckEntrance is RouteDefinitionViewModel.State.TruckEntranceState.Absent -> {
                            holder.truckEntranceText.setText(R.string.truck_entrance_does_it_have)
                        }
                        truckEntrance is RouteDefinitionViewModel.State.TruckEntranceState.Subsist -> {
                            holder.truckEntranceConfirm.setText(truckEntrance.goToTextId)
                            holder.truckEntranceText.setText(R.string.truck_entrance_go_to)
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // The lambda holds the truckEntrance and index from this bind, so a tap
                    // reports the state the row was showing when last bound.
                    val onTruckEntranceClick = {
                        viewModel.confirmTruckEntrance(truckEntrance, item.index)
                    }
                    // A Group does not dispatch clicks itself, so each referenced view gets the listener
                    holder.truckEntranceGroup.referencedIds.forEach { referencedId ->
                        holder.itemView.findViewById<View>(referencedId)
                            ?.setOnClickListener { onTruckEntranceClick() }
                    }
                }
                val adapterColor = waypointStrokeColorFormat
                // A row in placement-change mode gets the selection color; the stroke and the
                // inner background share one color so the fill matches the border.
                val isSelected = item.changePlacement
                (holder.itemView as MaterialCardView).run {
                    @ColorInt val color = context.getColor(if (isSelected) R.color.indicatorSelected else R.color.colorCard)
                    setStrokeColor(color)
                    holder.background.setBackgroundColor(color)
                }
            }
            is RouteDefinitionViewModel.State.Row.Plus -> {
                holder as PlusViewHolder
                holder.plus.setOnClickListener {
                    // The new stop goes after the row the Plus follows, captured when this row was
                    // last bound.
                    viewModel.defineWaypoint(NewWaypointPlacement.Append(item.afterIndex))
                }
            }
            is RouteDefinitionViewModel.State.Row.Reverse -> {
                holder as ReverseViewHolder
                // The reversal is applied at once, and onWaypointsReversed is launched only after
                // it in the view model's scope.
                holder.reverse.setOnClickListener {
                    viewModel.run {
                        reverseWaypoints()
                        viewModelScope.launch { onWaypointsReversed() }
                    }
                }
            }
            is RouteDefinitionViewModel.State.Row.LocationHint -> {
                holder as LocationViewHolder
                holder.itemView.setOnClickListener {
                    // The current location is prepended as the first waypoint before the follow-up
                    // call is launched.
                    viewModel.prependWaypoint(WaypointEntry.Valid.CurrentLocation)
                    viewModel.viewModelScope.launch { viewModel.onCurrentLocationPrepended() }
                }
            }
            is RouteDefinitionViewModel.State.Row.NoFixHint -> {
            }
            is RouteDefinitionViewModel.State.Row.LocationOffHint -> {
                holder as LocationOffViewHolder
                holder.itemView.setOnClickListener {
                    // The flag blocks a second tap from starting the location action again while
                    // it is true; it is set before the action runs, and this adapter never clears
                    // it.
                    if(viewModel.locationServicesResolutionIsShowing.not()) {
                        viewModel.locationServicesResolutionIsShowing = true
                        viewModel.locationIsOffOrNoFixAction()
                    }
                }
            }
        }.let {  }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when(viewType) {
            R.layout.waypoint_list_item -> ItemViewHolder(inflater.inflate(R.layout.waypoint_list_item, parent, false))
            R.layout.waypoint_list_plus -> PlusViewHolder(inflater.inflate(R.layout.waypoint_list_plus, parent, false))
            R.layout.waypoint_list_reverse -> ReverseViewHolder(inflater.inflate(R.layout.waypoint_list_reverse, parent, false))
            R.layout.waypoint_list_location -> LocationViewHolder(inflater.inflate(R.layout.waypoint_list_location, parent, false))
            // The no-fix row is display-only and gets no bind work, so an anonymous holder with no
            // fields is enough.
            R.layout.waypoint_list_no_fix -> object : RecyclerView.ViewHolder(inflater.inflate(R.layout.waypoint_list_no_fix, parent, false)) {}
            R.layout.waypoint_list_location_off -> LocationOffViewHolder(inflater.inflate(R.layout.waypoint_list_location_off, parent, false))
            else -> error("Unknown view type: $viewType")
        }
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each view is found by id through bindView when the property is first used.
         */
        val background by bindView<View>(R.id.background)
        val type by bindView<TextView>(R.id.item_type)
        val number by bindView<TextView>(R.id.item_number)
        val name by bindView<TextView>(R.id.item_name)
        val truckEntranceText by bindView<TextView>(R.id.truck_entrance_text)
        val truckEntranceConfirm by bindView<TextView>(R.id.truck_entrance_confirm)
        val remove by bindView<Button>(R.id.item_remove)
        val move by bindView<ImageView>(R.id.item_move)
        val truckEntranceGroup by bindView<Group>(R.id.truck_entrance_group)
        init {
            bindView<View>(R.id.root_view)
        }
    }

    class PlusViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val plus by bindView<FloatingActionButton>(R.id.plus)
    }

    class ReverseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val reverse by bindView<Button>(R.id.reverse)
    }

    class LocationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    }

    class LocationOffViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    }

    companion object {

        /**
         * areItemsTheSame compares only the Kotlin class of the rows, so any two Item rows count
         * as the same item whatever their index. Swapping the first two stops is therefore
         * reported as two rows changed in place rather than as a move.
         */
        val RouteListDiffCallback = object : DiffUtil.ItemCallback<RouteDefinitionViewModel.State.Row>() {
            override fun areItemsTheSame(oldItem: RouteDefinitionViewModel.State.Row, newItem: RouteDefinitionViewModel.State.Row): Boolean {
                return oldItem::class == newItem::class
            }

            override fun areContentsTheSame(oldItem: RouteDefinitionViewModel.State.Row, newItem: RouteDefinitionViewModel.State.Row): Boolean {
                // Decides whether a row matched by class needs rebinding, using Row's equals, so
                // the result depends on how each Row subtype defines equality.
                return oldItem == newItem
            }
        }
    }
}
