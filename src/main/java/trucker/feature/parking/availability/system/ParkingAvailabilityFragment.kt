package trucker.feature.parking.availability.system

import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.launch
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.bindViews
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.parking.availability.model.ParkingStatus
import trucker.feature.parking.availability.presentation.ParkingAvailabilityViewModel
import trucker.library.mvvm.system.BaseFragment

class ParkingAvailabilityFragment : BaseFragment(R.layout.parking_availability_fragment) {
  internal val viewModel: ParkingAvailabilityViewModel by viewModel()
  /**
   * The order of these ids must follow ParkingStatus entries, because each view reports the status
   * at the same index.
   */
  internal val reportViews: List<ParkingReportedView> by bindViews(
      R.id.parking_availability_first,
      R.id.parking_availability_second,
      R.id.parking_availability_third,
      R.id.parking_availability_fourth,
      R.id.parking_availability_fifth
  )
  internal val statusViews: List<ParkingStatusView> by bindViews(
      R.id.parking_status_first,
      R.id.parking_status_second,
      R.id.parking_status_third,
      R.id.parking_status_fourth,
      R.id.parking_status_fifth
  )
  internal val noUpdates: TextView by bindView(R.id.parking_availability_no_updates)

  override suspend fun onBindViews() {
    // Each ParkingStatus entry is bound to the view at its position. More than five entries would
    // throw IndexOutOfBoundsException, and reordering the enum changes which view reports which
    // status.
    ParkingStatus.entries.forEachIndexed { index, status ->
      reportViews[index].setOnClickListener {
        viewModel.viewModelScope.launch { viewModel.selectParkingStatus(status) }
      }
    }
  }

  /**
   * The whole view is hidden when the place is not a parking, and then nothing else is touched.
   */
  override suspend fun onBindStates() = bindStates(viewModel) { state ->
    val rows = state.rows
    requireView().isVisible = state.isParking
    if (state.isParking) {
      noUpdates.isVisible = rows.isEmpty()
      // Only the view for the user's selected status is bound as selected.
      ParkingStatus.entries.forEachIndexed { index, parkingStatus ->
        reportViews[index].bindView(parkingStatus, parkingStatus == state.userSelectedStatus)
      }
      // Rows and status views are matched by index: with 2 rows and 5 views, the first two are
      // bound and the rest are made invisible, keeping their space; with no rows all are gone, so
      // the no-updates words follow the report views; rows beyond the last view are not shown.
      statusViews.forEachIndexed { index, statusView ->
        val row = rows.getOrNull(index)
        row?.let { statusView.bindView(it.status.status, it.date, it.time) }
        statusView.isInvisible = row == null
        if (rows.isEmpty()) statusView.isVisible = false
      }
    }
  }
}
