/*
 * Shows fuel brands as toggles. The back toolbar and the list are set up first, and then each view
 * model state replaces the adapter's rows through submitList.
 */
package trucker.feature.hud.settings.system

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.truckersreport.hammer.R

import trucker.library.mvvm.system.configureAsList

import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.library.mvvm.system.bindView

import trucker.feature.hud.settings.presentation.HudBrandsViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.ItemDivider

class HudBrandsFragment : BaseFragment(R.layout.hud_brands_fragment) {
    private val viewModel: HudBrandsViewModel by viewModel()
    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val brands: RecyclerView by bindView(R.id.brands)
    
    override fun onInitializeViews() {
        configureBack(toolbar)
        brands.configureAsList(FuelBrandsAdapter(viewModel), ItemDivider.INNER)
        // With no item animator, rows changed by a new list are redrawn without change animations.
        brands.itemAnimator = null
    }
    
    override suspend fun onBindViews() {
    }
    
    override suspend fun onBindStates() {
        // The cast assumes the adapter installed in onInitializeViews.
        bindStates(viewModel) { state ->
            (brands.adapter as FuelBrandsAdapter).submitList(state.rows)
        }
    }
}
