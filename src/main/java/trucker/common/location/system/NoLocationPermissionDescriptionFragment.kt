package trucker.common.location.system

import android.widget.Button
import androidx.lifecycle.viewModelScope
import trucker.library.mvvm.system.UseCases
import trucker.library.mvvm.system.ViewGroupUtils
import com.truckersreport.hammer.R
import trucker.library.mvvm.system.bindView
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.location.presentation.NoLocationPermissionDescriptionViewModel
import trucker.common.permission.model.PermissionResult
import trucker.library.mvvm.system.BaseDialogFragment

class NoLocationPermissionDescriptionFragment : BaseDialogFragment(R.layout.no_location_permission_description_fragment) {

    private val viewModel by viewModel<NoLocationPermissionDescriptionViewModel>()

    private val accept: Button by bindView(R.id.accept)
    private val reject: Button by bindView(R.id.reject)

    override suspend fun onBindViews() {
        // requestPermission runs in viewModelScope, so it follows the view model's lifetime rather
        // than this view's. It is cancelled only when the view model is cleared. A refusal leads on
        // to the denied screen, a grant closes the description.
        accept.setOnClickListener {
            val value = viewModel
            value.viewModelScope.launch {
                when (value.requestPermission()) {
                    PermissionResult.Denied -> UseCases.invoke(value.openLocationDenied)
                    PermissionResult.Granted -> UseCases.invoke(value.closeDescription)
                }
            }
        }

        // Rejecting only closes the description and never requests permission.
        reject.setOnClickListener { ViewGroupUtils.invoke(viewModel.closeDescription) }
    }
}
