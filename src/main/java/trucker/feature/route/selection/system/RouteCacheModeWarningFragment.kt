/*
 * Shows a dialog that asks whether to accept the route cache mode and cannot be dismissed. Each of
 * its two buttons passes a yes or no answer to the view model through routeCacheBlock.
 */
package trucker.feature.route.selection.system

import android.widget.Button
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.route.selection.presentation.RouteCacheModeWarningViewModel
import trucker.feature.route.selection.presentation.routeCacheBlock
import trucker.library.mvvm.system.BaseDialogFragment
import trucker.library.mvvm.system.bindView

class RouteCacheModeWarningFragment : BaseDialogFragment(R.layout.route_cache_mode_warning_fragment) {

    private val viewModel: RouteCacheModeWarningViewModel by viewModel()

    private val confirm: Button by bindView(R.id.confirm)
    private val cancel: Button by bindView(R.id.cancel)

    override fun onInitializeViews() {
        // Back presses and taps outside the dialog do nothing, so the dialog closes only after
        // confirm or cancel has passed an answer to the view model.
        isCancelable = false
    }

    override suspend fun onBindViews() {
        // Confirm passes true and cancel passes false to the same call, so the view model gets the
        // user's choice as a boolean.
        confirm.setOnClickListener { viewModel.routeCacheBlock(true) }
        cancel.setOnClickListener { viewModel.routeCacheBlock(false) }
    }
}
