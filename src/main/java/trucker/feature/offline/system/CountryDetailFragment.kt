/*
 * Screen for one country's map packages. onInitializeViews sets up back navigation and a list
 * whose adapter shares this fragment's view model, and each emitted state then sets the toolbar
 * title and submits its rows.
 */
package trucker.feature.offline.system

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.offline.presentation.CountryDetailViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.ItemDivider
import trucker.library.mvvm.system.configureAsList

class CountryDetailFragment : BaseFragment(R.layout.country_detail_fragment) {

    private val viewModel by viewModel<CountryDetailViewModel>()

    override suspend fun onBindStates() = bindStates(viewModel) { state ->
        toolbar.title = state.title
        (mapList.adapter as CountryDetailAdapter).submitList(state.rows)
    }

    override fun onInitializeViews() {
        configureBack(toolbar)
        mapList.configureAsList(CountryDetailAdapter(viewModel), ItemDivider.NONE)
    }

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val mapList: RecyclerView by bindView(R.id.recycler_view)
}
