/*
 * Runs the screen where a waypoint is chosen: from the current location, from the map, from
 * favorites, or by a typed or spoken place search. onInitializeViews sets up the toolbar, the
 * result list and the first visibility. onBindViews then starts one coroutine for each click,
 * scroll or text stream. onBindStates draws each view model state into the list, the spinner, the
 * no-results line and a voice message. Actions go to viewModel.selections or a search inside
 * viewModelScope, so they keep running when the view's own coroutines end.
 */
package trucker.feature.route.definition.system

import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.textfield.TextInputLayout
import com.truckersreport.hammer.R
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.route.definition.model.WaypointDefinitionMode
import trucker.feature.route.definition.presentation.WaypointDefinitionViewModel
import trucker.feature.voice.input.system.VoiceInputMessage
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.ItemDivider
import trucker.library.mvvm.system.clicks
import trucker.library.mvvm.system.textChangesDebounce
import trucker.library.mvvm.system.scrollStarts
import trucker.library.mvvm.system.requestDelayedFocus

/**
 * The views are bound lazily by id, and the layout is passed to BaseFragment, so each view is
 * found only on first use after the layout exists.
 */
internal class WaypointDefinitionFragment : BaseFragment(R.layout.waypoint_definition_fragment)
{

    private companion object
    {
        // A search starts only after typing pauses for 500 ms, so typing "dal" quickly and then
        // stopping starts one search, for "dal".
        val SEARCH_DELAY = 500.toDuration(DurationUnit.MILLISECONDS)
        val INPUT_DEBOUNCE = 200.toDuration(DurationUnit.MILLISECONDS)
    }

    private val viewModel by viewModel<WaypointDefinitionViewModel>()

    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    private val selectLocation by bindView<TextView>(R.id.select_location)
    private val selectOnMap by bindView<TextView>(R.id.select_on_map)
    private val selectFavorite by bindView<TextView>(R.id.select_favorite)
    /**
     * This view is looked up as nullable, so every use goes through ?. and its listeners and focus
     * calls are skipped when the layout lacks it.
     */
    private val query by bindViewSafe<TextInputLayout>(R.id.query_waypoint_definition)
    private val loading by bindView<ProgressBar>(R.id.loading)
    private val noResults by bindView<TextView>(R.id.no_results)
    private val resultList by bindView<RecyclerView>(R.id.result_list_waypoint_definition)

    private val searchContainer by bindView<FlexboxLayout>(R.id.search_predictions_container)
    private val predictionRoot by bindView<ConstraintLayout>(R.id.search_predictions_root)

    /**
     * Holds the voice message on screen between states; onBindStates sets and clears it, and
     * onTerminate dismisses it with event 3.
     */
    private var message: VoiceInputMessage? = null

    override suspend fun onBindStates() = bindStates(viewModel)
    { state ->
        (resultList.adapter as WaypointDefinitionListAdapter).submitList(state.rows)
        loading.isVisible = state.loadingRecentSearches
        // The no-results line shows on a search error, or when a finished search found nothing.
        noResults.isGone = !state.clearInputVisible

        // Each state emission re-runs this block, so a message already showing is not stacked as
        // a second one.
        if (state.showVoiceMessage)
        {
            // The message stays until it is dismissed, so message stays set until then.
            if (message == null) message = VoiceInputMessage.make(predictionRoot).also { it.show() }
        }
        else
        {
            // Clearing the field lets a later showVoiceMessage state create a fresh message, and
            // focus then goes back to the query box.
            message?.dismiss()
            message = null
            query?.requestDelayedFocus()
        }
    }

    override suspend fun onBindViews()
    {

        // The voice message is dismissed first, and the close runs in viewModelScope, so it is not
        // cancelled along with the view's coroutines.
        configureBackAction()
        {
            viewModel.dismissVoiceMessage()
            viewModel.viewModelScope.launch {
                viewModel.selections.closeWaypointDefinition()
            }
        }

        // coroutineScope returns only once every launched collector has ended, and cancelling
        // onBindViews cancels them all together.
        coroutineScope {
            launch {
                selectLocation.clicks()
                {
                    viewModel.viewModelScope.launch()
                    {
                        viewModel.selections.selectCurrentLocation()
                    }
                }

            }

            launch {
                selectOnMap.clicks()
                {
                    // Any running view model jobs are cancelled before the map picker opens; the
                    // favorite button does the same.
                    viewModel.cancelJobs()
                    viewModel.viewModelScope.launch()
                    {
                        viewModel.selections.selectOnMap()
                    }
                }
            }

            launch {
                selectFavorite.clicks()
                {
                    viewModel.cancelJobs()
                    viewModel.viewModelScope.launch()
                    {
                        viewModel.selections.selectFavorite()
                    }
                }
            }

            launch {
                query?.clicks()
                {
                    // A tap on the query box clears the stored query to "" before requesting the
                    // search screen.
                    viewModel.updateQuery("")
                    viewModel.viewModelScope.launch() {
                        viewModel.selections.requestSearch()
                    }
                }
            }

            launch {
                resultList.scrollStarts() {
                    viewModel.viewModelScope.launch() {
                        viewModel.selections.hideKeyboard()
                    }
                }
            }

            launch {
                // Each query value is searched with queryPlaces, whether or not the field already
                // had text.
                viewModel.queryFlow.asStateFlow().collect {
                    // A query from outside (a link, shared text, voice) fills an empty field and is searched as typed
                    if (query?.editText?.text.isNullOrEmpty()) query?.editText?.setText(it)
                    viewModel.viewModelScope.launch() {
                        viewModel.queryPlaces(it)
                    }
                }
            }

            launch {
                query?.editText?.textChangesDebounce()
                {
                    viewModel.updateQuery(it)
                }
            }

            launch {
                query?.editText?.textChangesDebounce(SEARCH_DELAY)
                {
                    // Only the latest input keeps a running search
                    viewModel.searchJob?.cancel()
                    // Keeping the job lets the next debounced input cancel it; empty text still
                    // replaces the job, so clearing the field stops a search that is still
                    // running.
                    viewModel.searchJob = viewModel.viewModelScope.launch {
                        if (it.isNotEmpty())
                        {
                            viewModel.searchPlaces(it)
                        }
                    }
                }
            }
        }
    }

    override fun onInitializeViews()
    {

        // The toolbar back arrow does the same as the system back action bound in onBindViews.
        toolbar.configureBack()
        {
            viewModel.dismissVoiceMessage()
            viewModel.viewModelScope.launch {
                viewModel.selections.closeWaypointDefinition()
            }
        }

        query?.requestDelayedFocus()
        // The adapter must be set here, because onBindStates casts resultList.adapter to
        // WaypointDefinitionListAdapter on every state.
        resultList.configureAsList(WaypointDefinitionListAdapter(viewModel), ItemDivider.NONE)

        // The no-results line starts hidden until the first state decides whether it shows.
        noResults.isGone = true
        // Explore's search has no location to pick: selectCurrentLocation refuses the Search mode
        selectLocation.isGone = viewModel.loadWaypointMode(Unit) == WaypointDefinitionMode.Search
    }

    // 3 is the manual dismiss event
    override fun onTerminate(immediate: Boolean) = message?.dispatchDismiss(3) ?: Unit
}
