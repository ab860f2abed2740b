/*
 * Shows the favorite places as a list with a toolbar search field, a sort spinner and an add
 * button, and forwards user input to FavoriteListViewModel. onInitializeViews builds the search
 * view, the spinner adapter and the list adapter. onBindViews listens to the controls.
 * onBindStates redraws the query, sort selection, add button and list from each state.
 * onBindEvents handles one-off events: scrolling to the top and a dialog showing a favorite's
 * details. The state binding depends on the list adapter installed in onInitializeViews, so that
 * setup must come first.
 */
package trucker.feature.favorite.list.system

import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.library.mvvm.system.clicks
import trucker.library.mvvm.system.itemSelections
import trucker.feature.favorite.list.model.FavoriteSortType
import trucker.feature.favorite.list.presentation.FavoriteListViewModel
import trucker.feature.favorite.list.presentation.FavoriteListViewModel.Event
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.ItemDivider
import trucker.library.mvvm.system.scrollStarts
import trucker.library.mvvm.system.queryTextChangesDebounce

class FavoriteListFragment : BaseFragment(R.layout.favorites_fragment) {

    private val viewModel: FavoriteListViewModel by viewModel()

    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    private val favorites by bindView<RecyclerView>(R.id.favorites)
    private val emptyFavorites by bindView<TextView>(R.id.no_favorites)
    private val addFavorite by bindView<View>(R.id.add_to_favorites)
    private val sort by bindView<Spinner>(R.id.sort)

    /**
     * Null when the menu's action view is not a SearchView, which is why every use goes through a
     * safe call.
     */
    private var search: SearchView? = null

    override fun onInitializeViews() {
        configureBack(toolbar)
        toolbar.inflateMenu(R.menu.favorite_list_menu)
        val searchItem = toolbar.getMenu()?.findItem(R.id.search)
        val view: View? = searchItem?.getActionView()
        search = view as? SearchView
        // Int.MAX_VALUE removes the width cap, so the expanded search field can fill the toolbar.
        search?.setMaxWidth(Int.MAX_VALUE)
        search?.setQueryHint(getString(R.string.favorite_places_search_placeholder))
        sort.setAdapter(
            ArrayAdapter(
                requireContext(),
                android.R.layout.simple_spinner_dropdown_item,
                // Each type shown by its words, at its position in FavoriteSortType.entries
                resources.getStringArray(R.array.favorite_sort_types)
            )
        )
        // onBindStates casts the adapter back to FavoriteListAdapter, so swapping in another
        // adapter type would fail there at runtime.
        favorites.configureAsList(FavoriteListAdapter(viewModel), ItemDivider.NONE)
    }

    override suspend fun onBindViews() {
        configureBackAction { viewModel.close() }

        // Suspends until all four collectors below finish, so onBindViews keeps running while the
        // controls are being observed.
        coroutineScope {
            launch { addFavorite.clicks { viewModel.addFavorite() } }
            launch { search?.queryTextChangesDebounce { viewModel.onQueryChange(it) } }
            launch {
                // The spinner position is used directly as an index into entries, so position 2
                // picks the third declared sort type; an array longer than the enum would throw
                // here.
                sort.itemSelections { position ->
                    val type = FavoriteSortType.entries.get(position)
                    // Stores the new sort type, keeping the query, and asks the list to return to
                    // the top
                    viewModel.updateSortType(type)
                    viewModel.shouldScrollToTop.set(true)
                }
            }
            launch {
                // Hides the keyboard as soon as the user starts scrolling the list.
                favorites.scrollStarts {
                    viewModel.onDetailHideKeyboard()
                }
            }
        }
    }

    override suspend fun onBindStates() =
        bindStates(viewModel) { state ->
            search?.let { search ->
                search.setQuery(state.query, false)
            }
            // The ordinal reverses the entries lookup in onBindViews, so the stored sort type
            // selects its own label.
            sort.setSelection(state.sortType.ordinal)

            addFavorite.isVisible = state.addFavoriteVisible

            val items = state.favorites
            (favorites.adapter as FavoriteListAdapter).submitList(items)
            // The no-favorites text shows only for an empty list, for example zero items after a
            // query matches nothing.
            emptyFavorites.isVisible = items.isEmpty()
        }

    override suspend fun onBindEvents() =
        bindBy(viewModel.events.asSharedFlow()) { event ->
            when (event) {
                is Event.ScrollTo -> {
                    // Always jumps to the first row.
                    favorites.scrollToPosition(0)
                }

                is Event.ShowAlertFavoriteInfo -> {
                    val item = event.item
                    AlertDialog.Builder(requireContext())
                        .apply {
                            setTitle(item.title)
                            setMessage(item.address)
                            // The coordinate goes in a selectable TextView so the user can copy it
                            // from the dialog.
                            setView(
                                TextView(requireContext())
                                    .apply {
                                        setTextIsSelectable(true)
                                        text = item.favoriteModel.poi.coordinate.toString()
                                    }
                            )
                        }
                        .create()
                        .show()
                }
            }
        }
}
