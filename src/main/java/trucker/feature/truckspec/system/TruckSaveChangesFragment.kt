/*
 * A dialog asking whether to save or discard the truck changes. Save runs the private save
 * extension below. Discard passes the view model's discard value to ViewGroupUtils.invoke.
 */
package trucker.feature.truckspec.system

import android.widget.Button
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import trucker.library.mvvm.system.ViewGroupUtils
import com.truckersreport.hammer.R
import trucker.library.mvvm.system.bindView
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.truckspec.presentation.TruckSaveChangesViewModel
import trucker.library.mvvm.system.BaseDialogFragment

class TruckSaveChangesFragment : BaseDialogFragment(R.layout.truck_warning_fragment) {

    private val viewModel by viewModel<TruckSaveChangesViewModel>()

    private val discard: Button by bindView(R.id.discard)
    private val save: Button by bindView(R.id.save)

    override suspend fun onBindViews() {
        save.setOnClickListener {
            viewModel.save()
        }
        discard.setOnClickListener {
            ViewGroupUtils.invoke(viewModel.discard)
        }
    }

}

/**
 * Stores the edited preset, then returns to the truck types once the write has finished; a missing
 * edited preset skips the write.
 */
private fun TruckSaveChangesViewModel.save() {
    // The store and the navigation both run in the view model's scope rather than the dialog's.
    // They are cancelled only when the view model is cleared.
    viewModelScope.launch {
        loadEditPreset(Unit)?.let { storeTruckSpec(it) }
        // Navigation happens whether or not an edited preset was found.
        goToTruckTypes(Unit)
    }
}
