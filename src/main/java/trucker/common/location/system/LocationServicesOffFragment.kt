/*
 * Shows a dialog for location services being off, where the ok button passes the view model's
 * closeDescription to ViewGroupUtils.invoke and the settings button passes openSettings.
 */
package trucker.common.location.system

import android.widget.Button
import trucker.library.mvvm.system.ViewGroupUtils
import com.truckersreport.hammer.R
import trucker.library.mvvm.system.bindView
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.location.presentation.LocationServicesOffViewModel
import trucker.library.mvvm.system.BaseDialogFragment

class LocationServicesOffFragment : BaseDialogFragment(R.layout.location_services_off_fragment) {

    /**
     * Koin's viewModel delegate resolves this lazily, so the instance is created on first access
     * rather than at construction.
     */
    private val viewModel by viewModel<LocationServicesOffViewModel>()

    private val close: Button by bindView(R.id.ok)
    private val settings: Button by bindView(R.id.settings)

    override suspend fun onBindViews() {
        close.setOnClickListener { ViewGroupUtils.invoke(viewModel.closeDescription) }

        settings.setOnClickListener { ViewGroupUtils.invoke(viewModel.openSettings) }
    }
}
