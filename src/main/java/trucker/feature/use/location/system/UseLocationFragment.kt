/*
 * Shows the location prompt screen. onBindViews wires the back action and routes both button taps
 * to UseLocationViewModel, and onBindStates renders each State's text. Navigating back goes up the
 * nav graph without calling allow or deny.
 */
package trucker.feature.use.location.system

import android.widget.Button
import android.widget.TextView

import androidx.navigation.fragment.findNavController
import com.truckersreport.hammer.R

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.feature.use.location.presentation.UseLocationViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.setTextText

class UseLocationFragment : BaseFragment(R.layout.use_location_fragment) {

    /**
     * Koin provides the ViewModel scoped to this fragment, so it survives configuration changes.
     */
    private val viewModel: UseLocationViewModel by viewModel()

    private val title by bindView<TextView>(R.id.title)
    private val description by bindView<TextView>(R.id.description)
    private val allow by bindView<Button>(R.id.allow)
    private val deny by bindView<Button>(R.id.deny)

    override suspend fun onBindViews() {
        configureBackAction { findNavController().navigateUp() }
        allow.setOnClickListener { viewModel.allowLocation() }
        deny.setOnClickListener { viewModel.denyLocation() }
    }

    override suspend fun onBindStates() {
        // Every emitted State rewrites both text views from its resources.
        bindStates(viewModel) { state ->
            title.setTextText(state.title)
            description.setTextText(state.description)
        }
    }
}
