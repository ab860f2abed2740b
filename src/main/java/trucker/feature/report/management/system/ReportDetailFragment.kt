/*
 * Shows one report's details: a toolbar with back and save actions, a map on the report's
 * location, a photo list, text fields and buttons. onInitializeViews prepares the save menu item
 * and the photo adapter, and later steps rely on both. onBindViews starts one coroutine per user
 * input, each passing that input to the view model. onBindStates renders each emitted State into
 * the views and, in a second binding tied to the map fragment's initialization, into the map.
 */
package trucker.feature.report.management.system

import android.view.MenuItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputLayout
import com.here.sdk.core.GeoCoordinates
import com.truckersreport.hammer.R

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import trucker.library.mvvm.system.clicks

import trucker.common.maps.model.MapScheme
import trucker.common.maps.presentation.MapSchemeState
import trucker.common.maps.system.TruckersMapFragment
import trucker.common.report.model.RoutingQualityReport
import trucker.feature.report.management.presentation.ReportsDetailViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.text.model.Text
import trucker.library.text.system.setTextText
import trucker.library.mvvm.system.setTextString
import trucker.common.design.system.dpToPx
import trucker.feature.poi.reviews.system.configureAsPhotoList
import trucker.library.mvvm.system.textChangesDebounce

class ReportDetailFragment : BaseFragment(R.layout.report_detail_fragment) {

    private val viewModel by viewModel<ReportsDetailViewModel>()

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val mapFragment: TruckersMapFragment by bindFragment(R.id.report_map)
    private val photoList: RecyclerView by bindView(R.id.report_photos)
    private val changeLocation: Button by bindView(R.id.location_button)
    private val name: TextView by bindView(R.id.report_name)
    private val coordinate: TextView by bindView(R.id.report_coordinate)
    private val reportDate: TextView by bindView(R.id.report_date)
    private val reportId: TextView by bindView(R.id.report_id)
    private val type: TextView by bindView(R.id.report_type)
    private val typeIcon: ImageView by bindView(R.id.report_type_icon)
    private val description: TextInputLayout by bindView(R.id.report_description)
    private val remove: Button by bindView(R.id.report_remove)

    /**
     * Nullable because it exists only after the menu is inflated; if the menu has no save item,
     * save clicks and visibility updates are skipped.
     */
    private var saveButton: MenuItem? = null

    override fun onInitializeViews() {
        configureBack(toolbar)
        toolbar.inflateMenu(R.menu.report_detail_menu)
        saveButton = toolbar.menu?.findItem(R.id.save)

        val adapter = ReportsPhotoAdapter(viewModel)
        // renderState casts photoList.adapter to ReportsPhotoAdapter, so the adapter given to this
        // list must stay of that type.
        photoList.configureAsPhotoList(adapter, requireContext().dpToPx(20))
    }

    override suspend fun onBindViews() {
        configureBackAction { viewModel.onBack() }
        // coroutineScope suspends until every launched listener ends, so all input bindings run
        // side by side for as long as each keeps collecting.
        coroutineScope {
            launch { onSaveClicked() }
            launch { onDeleteConfirmed() }
            // The type text and its icon both start the same reason change.
            launch { onChangeReasonClicked(type) }
            launch { onChangeReasonClicked(typeIcon) }
            launch { onChangeLocationClicked() }
            launch { onDescriptionChanged() }
        }
    }

    override suspend fun onBindStates() {
        coroutineScope {
            launch { bindStates(viewModel) { renderState(it) } }
            // Passes mapFragment.initialized() to bindStates, so map rendering is tied to the map
            // fragment's initialization, apart from the other views.
            launch { bindStates(viewModel, mapFragment.initialized()) { renderMap(it) } }
        }
    }

    // Opens the location change for the loaded report, if there is one
    private suspend fun onChangeLocationClicked() {
        changeLocation.clicks {
            // A null result makes the click do nothing; only a loaded report leads to a location
            // change.
            val report: RoutingQualityReport? = viewModel.loadReportDetails() as RoutingQualityReport?
            if (report != null) {
                // Launched in viewModelScope, so the change is not cancelled along with the
                // fragment's click coroutine.
                viewModel.viewModelScope.launch { viewModel.changeLocation(report) }
            }
        }
    }

    private suspend fun onChangeReasonClicked(view: View) {
        view.clicks { viewModel.changeReportReason() }
    }

    private suspend fun onDeleteConfirmed() {
        remove.clicks { viewModel.confirmDeleting() }
    }

    private suspend fun onSaveClicked() {
        // Unlike the other listeners this returns at once; returning true marks the menu click as
        // handled.
        saveButton?.setOnMenuItemClickListener { viewModel.save(); true }
    }

    private suspend fun onDescriptionChanged() {
        // Debounced, so the view model gets the description only after typing pauses rather than
        // on every keystroke.
        description.editText?.textChangesDebounce { viewModel.onDescriptionChange(it) }
    }

    private suspend fun renderState(it: ReportsDetailViewModel.State) {
        toolbar.title = it.reportName
        name.text = it.reportName
        coordinate.text = it.coordinate
        reportDate.text = it.date
        reportId.text = getString(R.string.report_detail_report_id, it.reportId)
        // reportReason is a string resource id; when it is null, route_report_other is shown
        // instead, and the chosen text fills the report_detail_type format.
        type.setTextText(Text.Resource(R.string.report_detail_type, listOf(getString(it.reportReason ?: R.string.route_report_other))))
        description.editText?.setTextString(it.description)
        // The save item is visible only while the state allows saving.
        saveButton?.setVisible(it.savingEnabled)
        (photoList.adapter as ReportsPhotoAdapter).submitList(it.photoList)
    }

    private suspend fun renderMap(it: ReportsDetailViewModel.State) {
        val scheme = MapSchemeState.state(MapScheme())
        // The scheme is set on every state before the location check, so a state without a
        // location still updates the scheme but leaves the map center unchanged.
        mapFragment.setScheme(scheme)
        val coordinates = (it.location ?: return).run {
            GeoCoordinates(latitude, longitude)
        }
        mapFragment.setCenter(coordinates, 16.0, 0.0, 0.0)
    }
}
