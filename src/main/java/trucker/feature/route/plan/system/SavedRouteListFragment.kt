/*
 * Shows the saved routes as a searchable, sortable list with a placeholder when it is empty.
 * onInitializeViews builds the toolbar menu, search field, sort spinner and list adapter.
 * onBindViews sends search text and sort picks to the view model, onBindStates draws each state it
 * emits, and onBindEvents handles its one-off scroll requests. search stays null until
 * onInitializeViews runs, so each search call does nothing before then.
 */
package trucker.feature.route.plan.system

import android.view.View
import android.widget.Spinner
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.library.mvvm.system.itemSelections
import trucker.feature.route.plan.model.SavedRouteSortType
import trucker.feature.route.plan.presentation.SavedRouteListViewModel
import trucker.feature.route.plan.presentation.SavedRouteListViewModel.Event.ScrollTo
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.ItemDivider
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.configureAsList
import trucker.library.mvvm.system.queryTextChangesDebounce
import trucker.library.mvvm.system.scrollStarts

internal class SavedRouteListFragment : BaseFragment(R.layout.saved_route_list_fragment) {

    private val viewModel: SavedRouteListViewModel by viewModel()

    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    private val sort by bindView<Spinner>(R.id.sort)
    private val noRoutes by bindView<View>(R.id.no_routes)
    private val routeList by bindView<RecyclerView>(R.id.route_list)

    private var search: SearchView? = null

    override suspend fun onBindViews() {
        // coroutineScope suspends until all three launched collectors finish.
        coroutineScope {
            launch {
                search?.queryTextChangesDebounce { query -> viewModel.updateFilterQuery(query) }
            }
            launch {
                sort.itemSelections { position ->
                    // Stores the selected sort type in the saved route filter and keeps the query.
                    viewModel.updateFilterSortType(SavedRouteSortType.entries[position])
                }
            }
            launch {
                // Any scroll start takes focus away from the search field.
                routeList.scrollStarts { search?.clearFocus() }
            }
        }
    }

    override suspend fun onBindStates() {
        bindStates(viewModel) { state ->
            search?.let { search ->
                with(state.query) {
                    // Passing false writes the state's query into the field without submitting it.
                    search.setQuery(this, false)
                }
            }
            val routes = state.rows
            sort.setSelection(state.sortType.ordinal)
            // The cast relies on the adapter set in onInitializeViews.
            with(routeList.adapter as SavedRouteListAdapter) {
                submitList(routes)
                // An empty list shows the no-routes placeholder.
                noRoutes.visibility = if (routes.isNotEmpty()) View.GONE else View.VISIBLE
            }
        }
    }

    override suspend fun onBindEvents() {
        bindBy(viewModel.events.asSharedFlow()) { event ->
            when (event) {
                is ScrollTo -> {
                    // Jumps to the first row.
                    routeList.scrollToPosition(0)
                }
            }
        }
    }

    override fun onInitializeViews() {
        configureBack(toolbar)
        toolbar.inflateMenu(R.menu.saved_route_list_menu)
        // The safe cast leaves search null if the menu item's action view is not a SearchView.
        search = toolbar.menu?.findItem(R.id.search)?.actionView as? SearchView
        // Int.MAX_VALUE removes the width cap.
        search?.maxWidth = Int.MAX_VALUE
        search?.queryHint = getString(R.string.saved_routes_search)
        sort.adapter = SavedRouteSortTypeAdapter(requireContext(), SavedRouteSortType.entries)
        routeList.configureAsList(SavedRouteListAdapter(viewModel), ItemDivider.NONE)
    }
}
