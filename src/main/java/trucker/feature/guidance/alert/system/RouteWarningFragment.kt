/*
 * Shows the rows from RouteWarningViewModel in a RecyclerView created in code. The whole view is
 * hidden whenever the current row list is empty.
 */
package trucker.feature.guidance.alert.system

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.guidance.alert.presentation.RouteWarningViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.EqualsDiffCallback

/** The route warnings list of route_warning_fragment_container (rows: route_warning_item). */
class RouteWarningFragment : BaseFragment(0) {
    val viewModel: RouteWarningViewModel by viewModel()

    /**
     * Created once per fragment instance and attached to each RecyclerView that onCreateView
     * makes. submitList compares each new list with the previous one through EqualsDiffCallback.
     */
    private val adapter = RouteWarningAdapter(EqualsDiffCallback<RouteWarningViewModel.State.Row>())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).also {
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = adapter
        }

    override suspend fun onBindStates() {
        bindStates(viewModel) { state ->
            requireView().isVisible = state.rows.isNotEmpty()
            adapter.submitList(state.rows)
        }
    }
}
