/*
 * Shows favorite items in a RecyclerView and passes every tap on a row or its buttons to
 * FavoriteListViewModel. Each bind sets the texts, shows one or both button groups and sets the
 * selected background from the item's flags. When a new list is committed, the adapter checks the
 * view model's one-shot shouldScrollToTop flag and, if it is set, emits a ScrollTo(0) event.
 */
package trucker.feature.favorite.list.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import trucker.feature.favorite.list.presentation.FavoriteListViewModel
import trucker.library.mvvm.system.EqualsDiffCallback
import trucker.library.mvvm.system.bindView

class FavoriteListAdapter(
        private val viewModel: FavoriteListViewModel
) : ListAdapter<FavoriteListViewModel.State.FavoriteItem, FavoriteListAdapter.ViewHolder>(EqualsDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(inflater.inflate(R.layout.favorite_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        with (holder) {
            title.text = item.title
            address.text = item.address
            favoritesButtonsGroup.visibility = if (item.favoriteActionsVisible) View.VISIBLE else View.GONE
            routeDefinitionButtonsGroup.visibility = if (item.routeDefinitionActionsVisible) View.VISIBLE else View.GONE
            itemView.apply {
                // Both branches are needed because holders are recycled. A row that showed a
                // selected item must lose the colored background when it is rebound to an
                // unselected one.
                if (item.selected) setBackgroundColor(context.getColor(R.color.colorCard))
                else background = null
                // These listeners capture this item, so they are set again on every bind.
                // Otherwise a recycled holder would act on the item it showed before.
                setOnClickListener { viewModel.select(item) }
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                setOnLongClickListener { viewModel.startRefinement(item); true }
            }
            // These buttons pass no item, so the view model decides which favorite they act on.
            delete.setOnClickListener { viewModel.showDeleteConfirm() }
            detail.setOnClickListener { viewModel.onDetail() }
            navigate.setOnClickListener { viewModel.navigate() }
            refine.setOnClickListener { viewModel.addStops() }
            confirm.setOnClickListener { viewModel.confirmRefinement() }
        }
    }

    override fun onCurrentListChanged(
            previousList: MutableList<FavoriteListViewModel.State.FavoriteItem>,
            currentList: MutableList<FavoriteListViewModel.State.FavoriteItem>
    ) {
        // getAndSet(false) reads and clears the flag in one step. A single scroll request
        // therefore yields at most one ScrollTo event, even though this runs after every list
        // update.
        if (viewModel.shouldScrollToTop.getAndSet(false)) {
            viewModel.events.tryEmit(FavoriteListViewModel.Event.ScrollTo(0))
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title by bindView<TextView>(R.id.title)
        val address by bindView<TextView>(R.id.address)
        val delete by bindView<Button>(R.id.delete)
        val detail by bindView<Button>(R.id.detail)
        val refine by bindView<Button>(R.id.refine)
        val confirm by bindView<Button>(R.id.confirm)
        /**
         * Setting the visibility of a constraint Group applies it to every view the group
         * references, so one assignment shows or hides a whole set of buttons.
         */
        val favoritesButtonsGroup by bindView<Group>(R.id.waypoint_definition_buttons_group)
        val routeDefinitionButtonsGroup by bindView<Group>(R.id.route_definition_buttons_group)
        val navigate by bindView<Button>(R.id.navigate)
    }
}
