/*
 * Shows a screen with a back-enabled toolbar above a list of three fixed entries: favorites, saved
 * routes and drivers reports. onInitializeViews sets up the views and attaches the adapter, and
 * onBindViews then fills that adapter, so binding depends on initialization having run first.
 */
package trucker.feature.saved.system

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.saved.presentation.SavedViewModel
import trucker.feature.saved.presentation.SavedViewModel.Item.DriversReports
import trucker.feature.saved.presentation.SavedViewModel.Item.Favorites
import trucker.feature.saved.presentation.SavedViewModel.Item.SavedRoutes
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.ItemDivider
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.configureAsList

class SavedFragment : BaseFragment(R.layout.saved_fragment) {

    private val viewModel by viewModel<SavedViewModel>()

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val saved: RecyclerView by bindView(R.id.saved)

    override fun onInitializeViews() {
        toolbar.configureBack()
        // The adapter receives the view model itself, so its rows can reach it without going
        // through the fragment.
        saved.configureAsList(SavedAdapter(viewModel), ItemDivider.INNER)
    }

    override suspend fun onBindViews() {
        // The cast works only if a SavedAdapter is attached; with a null or different adapter it
        // throws.
        with(saved.adapter as SavedAdapter) {
            submitList(
                with(viewModel) {
                    listOf(
                        Favorites.INSTANCE,
                        SavedRoutes.INSTANCE,
                        DriversReports.INSTANCE
                    )
                }
            )
        }
    }
}
