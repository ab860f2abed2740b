package trucker.feature.parking.availability.system

import android.widget.ProgressBar
import androidx.core.view.isInvisible
import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.launch
import trucker.library.mvvm.system.bindViews
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.parking.availability.model.ParkingStatus
import trucker.feature.parking.availability.presentation.ParkingStatusUpdateViewModel
import trucker.library.mvvm.system.BaseDialogFragment

class ParkingStatusUpdateFragment : BaseDialogFragment(R.layout.parking_status_update_fragment) {
  val viewModel: ParkingStatusUpdateViewModel by viewModel()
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
    // layout. The dialog closes at once, without waiting for the report to be stored.
    ParkingStatus.entries.forEachIndexed { index, status ->
      reportViews[index].setOnClickListener {
        viewModel.viewModelScope.launch { viewModel.selectParkingStatus(status) }
        viewModel.stopTimerAndCloseDialog()
      }
    }
  }

  /**
   * The countdown fills the close button's ring; the dialog goes once the request is over.
   */
  override suspend fun onBindStates() = bindStates(viewModel) { state ->
    if (!state.dialogVisible) {
      dismiss()
    } else {
      close.progress = state.progress
      ParkingStatus.entries.forEachIndexed { index, status ->
        reportViews[index].bindView(status, status == state.userSelectedStatus)
      }
      close.isInvisible = state.userSelectedStatus != null
    }
  }
}
