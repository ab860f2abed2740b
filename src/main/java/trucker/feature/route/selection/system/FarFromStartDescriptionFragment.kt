/*
 * Shows a dialog with three buttons and passes each tap to FarFromStartDescriptionViewModel, which
 * decides what happens next.
 */
package trucker.feature.route.selection.system

import android.widget.Button
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.route.selection.presentation.FarFromStartDescriptionViewModel
import trucker.library.mvvm.system.BaseDialogFragment
import trucker.library.mvvm.system.bindView

class FarFromStartDescriptionFragment : BaseDialogFragment(R.layout.far_from_start_description_fragment) {

    /**
     * Koin supplies the view model, scoped to this fragment.
     */
    private val viewModel: FarFromStartDescriptionViewModel by viewModel()

    private val accept: Button by bindView(R.id.accept)
    private val edit: Button by bindView(R.id.edit)
    private val reject: Button by bindView(R.id.reject)

    /**
     * Listeners are set when the base fragment binds its views, so they act on the buttons of the
     * inflated layout.
     */
    override suspend fun onBindViews() {
        accept.setOnClickListener { viewModel.onAccept() }
        edit.setOnClickListener { viewModel.onEdit() }
        // Reject has no handler of its own and just closes the description.
        reject.setOnClickListener { viewModel.closeDescription() }
    }
}
