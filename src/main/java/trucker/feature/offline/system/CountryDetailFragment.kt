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
        (mapList.adapter as CountryDetailAdapter).submitList(state.rows)
    }

    override fun onInitializeViews() {
        configureBack(toolbar)
        mapList.configureAsList(CountryDetailAdapter(viewModel), ItemDivider.NONE)
    }

    /**
     * The view is looked up again on each access. requireView throws if the fragment has no view.
     */
    private val toolbar get() = requireView().findViewById<Toolbar>(R.id.toolbar)
    private val mapList get() = requireView().findViewById<RecyclerView>(R.id.recycler_view)
}
