/*
 * Shows a dialog that asks whether a passed weigh station was open or closed and hands the answer
 * to the view model. The dialog hides itself when a state arrives with dialogVisible false. The
 * open and closed choices, the close control and any system dismissal all end in closeDialog, so
 * the view model hears of every way the dialog goes away.
 */
package trucker.feature.weigh.stations.system

import android.widget.Button
import android.widget.ProgressBar
import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.weigh.stations.presentation.WeighStationGuidanceStatusUpdateViewModel
import trucker.library.mvvm.system.BaseDialogFragment
import trucker.library.mvvm.system.bindView

class WeighStationGuidanceStatusUpdateFragment : BaseDialogFragment(R.layout.weigh_station_guidance_status_update_fragment) {
    private val viewModel: WeighStationGuidanceStatusUpdateViewModel by viewModel()
    private val open: Button by bindView(R.id.passed_weigh_station_open)
    private val closed: Button by bindView(R.id.passed_weigh_station_closed)
    private val close: ProgressBar by bindView(R.id.passed_weigh_station_close)

    override suspend fun onBindStates() {
        bindStates(viewModel) {
            if (!it.dialogVisible) dismiss()
        }
    }

    override suspend fun onBindViews() {
        open.setOnClickListener {
            // The report runs in a coroutine and closeDialog is called right after, so the dialog
            // closes without waiting for the report to finish.
            viewModel.viewModelScope.launch { viewModel.onOpen() }
            viewModel.closeDialog()
        }
        closed.setOnClickListener {
            viewModel.viewModelScope.launch { viewModel.onClosed() }
            viewModel.closeDialog()
        }
        close.setOnClickListener {
            viewModel.closeDialog()
        }
        dialog?.setOnDismissListener {
            viewModel.closeDialog()
        }
    }
}
