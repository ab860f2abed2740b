/*
 * Shows a dialog explaining that there is no location fix yet, with a single button that closes it
 * through the view model.
 */
package trucker.common.location.system

import android.widget.Button
import com.truckersreport.hammer.R
import trucker.library.mvvm.system.bindView
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.location.presentation.NoLocationFixDescriptionViewModel
import trucker.library.mvvm.system.BaseDialogFragment

class NoLocationFixDescriptionFragment : BaseDialogFragment(R.layout.no_location_fix_description_fragment) {

    private val viewModel by viewModel<NoLocationFixDescriptionViewModel>()

    /**
     * This id is close_no_location_fix rather than the ok used by the other dialogs, so it must
     * match this layout's button.
     */
    private val close: Button by bindView(R.id.close_no_location_fix)

    /**
     * The only button in this dialog calls closeDescription directly, without going through
     * UseCases.invoke.
     */
    override suspend fun onBindViews() {
        close.setOnClickListener { viewModel.closeDescription() }
    }
}
