/*
 * Shows a dialog for denied location permission, where the ok button passes the view model's close
 * to ViewGroupUtils.invoke and the settings button passes its openSettings.
 */
package trucker.common.location.system

import android.widget.Button
import trucker.library.mvvm.system.ViewGroupUtils
import com.truckersreport.hammer.R
import trucker.library.mvvm.system.bindView
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.location.presentation.LocationPermissionDeniedViewModel
import trucker.library.mvvm.system.BaseDialogFragment

class LocationPermissionDeniedFragment : BaseDialogFragment(R.layout.location_permission_denied_fragment) {

    private val viewModel by viewModel<LocationPermissionDeniedViewModel>()

    private val close: Button by bindView(R.id.ok)
    private val settings: Button by bindView(R.id.settings)

    override suspend fun onBindViews() {
        // Each listener runs no logic of its own; the view model member it hands to
        // ViewGroupUtils.invoke decides what happens.
        close.setOnClickListener { ViewGroupUtils.invoke(viewModel.close) }

        settings.setOnClickListener { ViewGroupUtils.invoke(viewModel.openSettings) }
    }
}
