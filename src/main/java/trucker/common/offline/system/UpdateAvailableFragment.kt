/*
 * Dialog that asks whether to run the maps update now or later; both buttons only forward their
 * click to the view model.
 */
package trucker.common.offline.system

import android.widget.Button
import trucker.library.mvvm.system.bindView
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.offline.presentation.MapsUpdateAvailableViewModel
import trucker.library.mvvm.system.BaseDialogFragment
import com.truckersreport.hammer.R

class UpdateAvailableFragment : BaseDialogFragment(R.layout.maps_update_available_fragment) {
    private val viewModel: MapsUpdateAvailableViewModel by viewModel()
    private val downloadNow: Button by bindView(R.id.download)
    private val downloadLater: Button by bindView(R.id.later)

    override fun onInitializeViews() {
        // Back presses and outside touches can't dismiss the dialog, so the user has to answer
        // with one of the two buttons.
        setCancelable(false)
    }

    override suspend fun onBindViews() {
        downloadNow.setOnClickListener { viewModel.onDownloadNow() }
        downloadLater.setOnClickListener { viewModel.onDownloadLater() }
    }

}
