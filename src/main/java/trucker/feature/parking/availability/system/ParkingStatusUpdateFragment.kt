package trucker.feature.parking.availability.system

import android.widget.ProgressBar
import com.truckersreport.hammer.R
import kotlin.io.bindView
import kotlin.io.bindViews
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.parking.availability.model.ParkingStatus
import trucker.feature.parking.availability.presentation.ParkingStatusUpdateViewModel
import trucker.library.mvvm.system.BaseDialogFragment

class ParkingStatusUpdateFragment : BaseDialogFragment(R.layout.parking_status_update_fragment) {
  private val viewModel: ParkingStatusUpdateViewModel by viewModel()
  private val reportViews: List<ParkingReportedView> by bindViews(
      R.id.parking_status_update_first,
      R.id.parking_status_update_second,
      R.id.parking_status_update_third,
      R.id.parking_status_update_fourth,
      R.id.parking_status_update_fifth
  )
  private val close: ProgressBar by bindView(R.id.parking_status_update_close)

  override suspend fun onBindViews() {
    // The listener is on the dialog, not the close button, so the result is also set when the
    // dialog is dismissed another way.
    dialog?.setOnDismissListener {
      viewModel.setResult()
    }
    close.setOnClickListener {
      dialog?.dismiss()
    }
    // Each ParkingStatus entry is bound to the view at its position, so enum order must match the
    // layout, and more than five entries would overflow this list.
    ParkingStatus.entries.forEachIndexed { index, status ->
      reportViews[index].setOnClickListener {
        viewModel.report(status) {
          close.invisible()
        }
      }
    }
  }

  override suspend fun onBindStates() = bindStates(viewModel) {
    statesHandler {
      state(this, ParkingReportedView::onInitial) { it.invisible() }
      state(this, ParkingReportedView::onLoading) { close.invisible() }
      state(this, ParkingReportedView::onData) { close.visible() }
    }
  }
}
