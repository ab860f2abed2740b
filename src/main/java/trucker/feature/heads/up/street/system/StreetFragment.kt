/*
 * Shows the current street in the heads-up layout by writing the view model's street text into a
 * TextView on every state.
 */
package trucker.feature.heads.up.street.system

import android.widget.TextView
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.heads.up.street.presentation.StreetViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

class StreetFragment(
) : BaseFragment(R.layout.heads_up_street_fragment) {

    override suspend fun onBindStates() {
        bindStates(viewModel) { state ->
            street.text = state.street.chars
        }
    }

    /**
     * Koin resolves this lazily, so declaring it below onBindStates is fine.
     */
    private val viewModel: StreetViewModel by viewModel()

    private val street: TextView by bindView(R.id.street)
}
