/*
 * Shows the waypoint definition screen's rows, a list of State.Row values, in a RecyclerView and
 * turns taps on them into calls on WaypointDefinitionViewModel. getItemViewType maps each row
 * subtype to a layout resource id. onCreateViewHolder inflates that same id and builds the
 * matching holder. onBindViewHolder then fills the holder from the row and sets its click
 * listeners. The adapter keeps no state beyond the submitted list, and each listener captures the
 * row it was bound with.
 */
package trucker.feature.route.definition.system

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
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import trucker.library.mvvm.system.setImageId
import com.truckersreport.hammer.R
import java.util.Objects
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.isLast
import kotlinx.coroutines.launch
import trucker.library.mvvm.system.setTextId
import trucker.library.mvvm.system.setTextOrGone
import trucker.common.place.model.SearchResult
import trucker.common.route.definition.model.WaypointDefinitionMode
import trucker.library.mvvm.system.EqualsDiffCallback
import trucker.feature.route.definition.presentation.WaypointDefinitionViewModel
import trucker.feature.route.definition.presentation.WaypointDefinitionViewModel.State

/**
 * The view model is the adapter's only collaborator; every listener set in onBindViewHolder calls
 * into it, and several call cancelJobs() first.
 */
internal class WaypointDefinitionListAdapter(val viewModel: WaypointDefinitionViewModel) : ListAdapter<State.Row, ViewHolder>(
    EqualsDiffCallback()
) {
    /**
     * Layout ids double as view types, so onCreateViewHolder can inflate viewType directly. The
     * when has no else, so the compiler needs a branch for every Row subtype. A new subtype also
     * needs a branch in onCreateViewHolder, or its else branch throws.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is State.Row.FilterCategory -> R.layout.waypoint_definition_list_category
            is State.Row.Section -> R.layout.waypoint_definition_list_section
            is State.Row.Item -> R.layout.waypoint_definition_list_item
            is State.Row.GPSCoordinate -> R.layout.waypoint_definition_list_coordinate
            is State.Row.Prediction -> R.layout.waypoint_definition_list_prediction
        }
    }

    /**
     * Holders are recycled, so each branch sets every view state it touches, including the
     * background and the delete listener; otherwise a view would keep an earlier row's values.
     * Each cast holds because getItemViewType picked the holder type for the same position.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is State.Row.Section -> with(holder as SectionViewHolder) {
                // Section rows always show the same label; no field of the row is read.
                label.setTextId(R.string.search_section_recent)
            }
            is State.Row.FilterCategory -> with(holder as CategoryViewHolder) {
                icon.setImageId(item.icon)
                // item.title is a string resource id here and is resolved through the view's
                // context.
                title.text = title.context.getString(item.title)
                itemView.setOnClickListener { viewModel.filterCategorySelected(item.category) }
            }
            is State.Row.Item -> with(holder as ItemViewHolder) {
                val poiDetailRequested = item.poiDetailRequested
                icon.setImageId(item.icon)
                title.text = item.title
                vicinity.text = item.vicinity
                // The divider is hidden when isLast reports this position.
                divider.isVisible = !isLast(position)
                // Rows with viewMoreOnSelect get the card color, and all other rows clear the
                // background so a recycled view does not keep it.
                if (item.viewMoreOnSelect) {
                    itemView.setBackgroundColor(itemView.context.getColor(R.color.colorCard))
                } else {
                    itemView.background = null
                }
                itemView.setOnClickListener {
                    if (item.isFromSearch) {
                        viewModel.cancelJobs()
                        // Outside Search mode, tapping a search result only cancels jobs; in it, the
                        // result opens in discover.
                        if (viewModel.loadWaypointMode(Unit) == WaypointDefinitionMode.Search) {
                            viewModel.goToDiscover(item)
                        }
                    } else {
                        // For rows not from search, viewMoreOnSelect chooses between clearing the
                        // selected search result and selecting this row's raw result. Both
                        // branches cancel jobs first.
                        if (item.viewMoreOnSelect) {
                            viewModel.cancelJobs()
                            viewModel.clearSelectedSearchResult(Unit)
                        } else {
                            viewModel.cancelJobs()
                            viewModel.selectSearchResult(item.raw)
                        }
                    }
                }
                save.setOnClickListener {
                    viewModel.cancelJobs()
                    viewModel.saveFavorite(item)
                }
                save.isVisible = item.saveVisible
                confirm.setOnClickListener { viewModel.selectAndConfirm(item) }
                confirm.isVisible = item.confirmVisible
                refine.setOnClickListener { viewModel.refineSelected(item) }
                refine.isVisible = item.refineVisible
                // While poiDetailRequested is true, the progress bar shows and confirm and refine
                // stay disabled. Their visibility is still set from the row's own flags.
                confirmProgress.isVisible = poiDetailRequested
                val buttonsEnabled = !poiDetailRequested
                confirm.isEnabled = buttonsEnabled
                refine.isEnabled = buttonsEnabled

                // item.distance?.all is null when the row has no distance, and that null is passed
                // straight to setTextOrGone.
                item.distance?.all.let(distance::setTextOrGone)
                // Only recent results can be removed
                val showTrash = item.raw.origin == SearchResult.Origin.RECENT
                delete.isVisible = showTrash
                // For rows that are not recent, the listener is cleared so a recycled holder does
                // not keep one bound to an earlier recent row.
                if (showTrash) {
                    delete.setOnClickListener {
                        viewModel.deleteRecent(item)
                    }
                } else {
                    delete.setOnClickListener(null)
                }
            }
            is State.Row.GPSCoordinate -> with(holder as CoordinateViewHolder) {
                title.setText(item.text)
                divider.isVisible = !isLast(position)
                itemView.setOnClickListener { viewModel.gpsCoordinateSelected(item) }
            }
            is State.Row.Prediction -> with(holder as PredictionViewHolder) {
                title.text = item.title
                description.setText(item.description)
                divider.isVisible = !isLast(position)
                distance.setTextOrGone(item.distance?.all)
                itemView.setOnClickListener { viewModel.predictionSelected(item) }
            }
        }
    }

    /**
     * viewType is a layout id from getItemViewType. Each branch inflates it with attachToRoot
     * false because RecyclerView attaches the view itself. requireNonNull throws a
     * NullPointerException if inflate returns null.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.waypoint_definition_list_section -> SectionViewHolder(
                Objects.requireNonNull(inflater.inflate(viewType, parent, false))
            )
            R.layout.waypoint_definition_list_item -> ItemViewHolder(
                Objects.requireNonNull(inflater.inflate(viewType, parent, false))
            )
            R.layout.waypoint_definition_list_category -> CategoryViewHolder(
                Objects.requireNonNull(inflater.inflate(viewType, parent, false))
            )
            R.layout.waypoint_definition_list_coordinate -> CoordinateViewHolder(
                Objects.requireNonNull(inflater.inflate(viewType, parent, false))
            )
            R.layout.waypoint_definition_list_prediction -> PredictionViewHolder(
                Objects.requireNonNull(inflater.inflate(viewType, parent, false))
            )
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    /**
     * Each holder field is a bindView delegate keyed by a view id, so that id must exist in the
     * layout inflated for the holder.
     */
    class CategoryViewHolder(view: View) : ViewHolder(view) {
        val icon: ImageView by bindView(R.id.item_icon)
        val title: TextView by bindView(R.id.item_title)
    }

    class SectionViewHolder(view: View) : ViewHolder(view) {
        val label: TextView by bindView(R.id.label)
    }

    /**
     * ItemViewHolder is the only holder with action buttons. onBindViewHolder sets the visibility
     * of refine, save, confirm and delete per row.
     */
    class ItemViewHolder(view: View) : ViewHolder(view) {
        val icon: ImageView by bindView(R.id.item_icon)
        val delete: ImageView by bindView(R.id.item_delete)
        val title: TextView by bindView(R.id.item_title)
        val vicinity: TextView by bindView(R.id.item_vicinity)
        val distance: TextView by bindView(R.id.item_distance)
        val divider: View by bindView(R.id.item_divider)
        val refine: Button by bindView(R.id.refine)
        val save: Button by bindView(R.id.save)
        val confirm: Button by bindView(R.id.confirm)
        val confirmProgress: ProgressBar by bindView(R.id.confirm_progress)
    }

    class CoordinateViewHolder(view: View) : ViewHolder(view) {
        val title: TextView by bindView(R.id.item_title)
        val divider: View by bindView(R.id.item_divider)
    }

    /**
     * Predictions reuse the item_title, item_distance and item_divider ids also used by
     * ItemViewHolder, so their layout must define each of them.
     */
    class PredictionViewHolder(view: View) : ViewHolder(view) {
        val title: TextView by bindView(R.id.item_title)
        val description: TextView by bindView(R.id.item_description)
        val distance: TextView by bindView(R.id.item_distance)
        val divider: View by bindView(R.id.item_divider)
    }
}
