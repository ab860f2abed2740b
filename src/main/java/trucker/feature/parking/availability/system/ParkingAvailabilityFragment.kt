package trucker.feature.parking.availability.system

import android.view.View
import android.widget.TextView
import com.truckersreport.hammer.R
import kotlin.io.bindView
import kotlin.io.bindViews
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.parking.availability.model.ParkingStatus
import trucker.feature.parking.availability.presentation.ParkingAvailabilityViewModel
import trucker.library.mvvm.system.BaseFragment

class ParkingAvailabilityFragment : BaseFragment(R.layout.parking_availability_fragment) {
  private val viewModel: ParkingAvailabilityViewModel by viewModel()
  /**
   * The order of these ids must follow ParkingStatus entries, because each view reports the status
   * at the same index.
   */
  private val reportViews: List<ParkingReportedView> by bindViews(
      R.id.parking_availability_first,
      R.id.parking_availability_second,
      R.id.parking_availability_third,
      R.id.parking_availability_fourth,
      R.id.parking_availability_fifth
  )
  private val statusViews: List<ParkingReportedView> by bindViews(
      R.id.parking_status_first,
      R.id.parking_status_second,
      R.id.parking_status_third,
      R.id.parking_status_fourth,
      R.id.parking_status_fifth
  )
  private val noUpdates: TextView by bindView(R.id.parking_availability_no_updates)

  override suspend fun onBindViews() {
    // Each ParkingStatus entry is bound to the view at its position. More than five entries would
    // throw IndexOutOfBoundsException, and reordering the enum changes which view reports which
    // status.
    ParkingStatus.entries.forEachIndexed { index, status ->
      reportViews[index].setOnClickListener {
        viewModel.report(status)
      }
    }
  }

  override suspend fun onBindStates() = bindStates(viewModel) {
    statesHandler {
      state(this, View::invisible) { reportViews.forEach { view -> it.onLoading(view) } }
      state(this, View::visible) { reportViews.forEach { view -> it.onEmpty(view) } }
      state(this, View::invisible) { noUpdates.onInitial(it) }
      state(this, View::resetSelectedView) { statusViews.forEach { view -> it.onInitial(view) }
        noUpdates.onData(it)
      }
    }
  }
}
