package trucker.common.location.system

import android.widget.Button
import androidx.lifecycle.viewModelScope
import androidx.transition.ViewGroupUtils
import com.truckersreport.hammer.R
import kotlin.io.bindView
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.location.presentation.NoLocationPermissionDescriptionViewModel
import trucker.library.mvvm.system.BaseDialogFragment

class NoLocationPermissionDescriptionFragment : BaseDialogFragment(R.layout.no_location_permission_description_fragment) {

    private val viewModel by viewModel<NoLocationPermissionDescriptionViewModel>()

    private val accept: Button by bindView(R.id.accept, this)
    private val reject: Button by bindView(R.id.reject, this)

    override suspend fun onBindViews() {
        // requestPermission runs in viewModelScope, so it follows the view model's lifetime rather
        // than this view's. It is cancelled only when the view model is cleared.
        accept.setOnClickListener {
            val value = viewModel
            value.viewModelScope.launch { value.requestPermission() }
        }

        // Rejecting only closes the description and never requests permission.
        reject.setOnClickListener { ViewGroupUtils.invoke(viewModel.closeDescription) }
    }
}
