/*
 * Shows a dialog for marking a weigh station open or closed and passes the choice to the view
 * model as a WeighStationStatus value. The choice buttons only launch the update and do not call
 * closeDialog themselves, so after a choice the dialog stays up until a state with dialogVisible
 * false dismisses it.
 */
package trucker.feature.weigh.stations.system

import android.widget.Button
import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.weigh.station.model.WeighStationStatus
import trucker.feature.weigh.stations.presentation.WeighStationStatusUpdateViewModel
import trucker.library.mvvm.system.BaseDialogFragment
import trucker.library.mvvm.system.bindView

class WeighStationStatusUpdateFragment : BaseDialogFragment(R.layout.weigh_station_status_update_fragment) {
    private val viewModel: WeighStationStatusUpdateViewModel by viewModel()
    private val open: Button by bindView(R.id.passed_weigh_station_open)
    private val closed: Button by bindView(R.id.passed_weigh_station_closed)
    private val close: Button by bindView(R.id.passed_weigh_station_close)

    override suspend fun onBindStates() {
        bindStates(viewModel) {
            if (!it.dialogVisible) dismiss()
        }
    }

    override suspend fun onBindViews() {
        open.setOnClickListener {
            // The update runs in a coroutine on the view model's scope, and the click handler
            // returns without waiting for it.
            viewModel.viewModelScope.launch { viewModel.onStatusUpdate(WeighStationStatus.OPEN) }
        }
        closed.setOnClickListener {
            viewModel.viewModelScope.launch { viewModel.onStatusUpdate(WeighStationStatus.CLOSED) }
        }
        close.setOnClickListener {
            viewModel.closeDialog()
        }
        // A dismissal that does not come from these buttons, such as one from the system, still
        // reaches the view model through this listener.
        dialog?.setOnDismissListener {
            viewModel.closeDialog()
        }
    }
}
