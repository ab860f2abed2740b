/*
 * Shows a dialog that cannot be cancelled and asks whether to save or discard a place. Save runs
 * savePlace in the view model's scope, and discard calls goBackTwice.
 */
package trucker.common.place.add.system

import android.widget.Button
import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import trucker.library.mvvm.system.bindView
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.place.add.presentation.SavePlaceViewModel
import trucker.common.place.add.presentation.savePlace
import trucker.library.mvvm.system.BaseDialogFragment

class SavePlaceFragment : BaseDialogFragment(R.layout.save_place_fragment) {

    private val viewModel by viewModel<SavePlaceViewModel>()

    private val save by bindView<Button>(R.id.save_place_save)
    private val discard by bindView<Button>(R.id.save_place_discard)

    override fun onInitializeViews() {
        // Blocks dismissal by back press or outside touch, so the dialog closes only through save
        // or discard.
        isCancelable = false
    }

    override suspend fun onBindViews() {
        save.setOnClickListener {
            // The work runs in viewModelScope, not a view-bound scope, so the save continues after
            // the dialog's view is destroyed.
            viewModel.viewModelScope.launch { viewModel.savePlace() }
        }
        discard.setOnClickListener { viewModel.goBackTwice() }
    }
}
