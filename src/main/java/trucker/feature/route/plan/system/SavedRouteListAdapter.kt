/*
 * Renders saved-route rows in a RecyclerView, binding each row's name, created text, distance and
 * waypoint overview from the view model's Row state. The delete and select buttons pass the row's
 * raw value back to the view model. Every applied list update emits a ScrollTo event on the view
 * model's events flow. Rows are matched by name for identity and by full equality for content.
 */
package trucker.feature.route.plan.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import trucker.feature.route.plan.presentation.SavedRouteListViewModel
import trucker.library.mvvm.system.bindView

internal class SavedRouteListAdapter(
    private val viewModel: SavedRouteListViewModel,
) : ListAdapter<SavedRouteListViewModel.State.Row, RecyclerView.ViewHolder>(
    RowItemCallback
) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name by bindView<TextView>(R.id.item_name)
        val created by bindView<TextView>(R.id.item_created)
        val distance by bindView<TextView>(R.id.item_distance)
        val routeOverview by bindView<RouteOverviewView>(R.id.item_route_overview)
        val delete by bindView<Button>(R.id.item_delete)
        val select by bindView<Button>(R.id.item_select)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.saved_route_list_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Runs after each submitted list is applied, including an empty one; tryEmit returns without
     * suspending, so this call never blocks the main thread.
     */
    override fun onCurrentListChanged(
        previousList: MutableList<SavedRouteListViewModel.State.Row>,
        currentList: MutableList<SavedRouteListViewModel.State.Row>,
    ) {
        viewModel.events.tryEmit(
            SavedRouteListViewModel.Event.ScrollTo()
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        val viewHolder = holder as ViewHolder
        val item = getItem(position)

        viewHolder.name.text = item.name
        viewHolder.created.text = item.created
        viewHolder.distance.text = item.distance
        viewHolder.routeOverview.setData(item.waypoints)
        // Listeners are replaced on every bind, so a recycled holder acts on its current item
        // rather than a stale one.
        viewHolder.delete.setOnClickListener {
            val raw = item.raw
            viewModel.onDeleteRoute(raw)
        }
        viewHolder.select.setOnClickListener {
            val raw = item.raw
            viewModel.onSelectRoute(raw)
        }
    }

    object RowItemCallback : DiffUtil.ItemCallback<SavedRouteListViewModel.State.Row>() {

        /**
         * Two routes with the same name count as one item, so DiffUtil reports a change instead of
         * a removal and insertion.
         */
        override fun areItemsTheSame(
            oldItem: SavedRouteListViewModel.State.Row,
            newItem: SavedRouteListViewModel.State.Row,
        ): Boolean = oldItem.name == newItem.name

        override fun areContentsTheSame(
            oldItem: SavedRouteListViewModel.State.Row,
            newItem: SavedRouteListViewModel.State.Row,
        ): Boolean = oldItem == newItem
    }
}
