/*
 * Lists report types as tappable text rows below a toolbar that has a back action. For each state
 * from the view model, the container is cleared and one TextView is added per row, so the list
 * shows only the latest state. Tapping a row passes its raw type to saveAndReturn, and the back
 * action calls close.
 */
package trucker.feature.report.management.system

import android.content.res.ColorStateList
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.report.management.presentation.ReportTypeViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.common.design.system.dpToIntPx

class ReportTypeListFragment : BaseFragment(R.layout.report_type_fragment) {

    private val viewModel by viewModel<ReportTypeViewModel>()
    private val toolbar: Toolbar by bindView(R.id.toolbar)

    private val container: LinearLayout by bindView(R.id.type_container)

    /**
     * Sizes and color are resolved lazily, on first use while binding states, because resources
     * need the fragment to be attached.
     */
    private val dp16 by lazy { resources.dpToIntPx(16) }
    private val dp28 by lazy { resources.dpToIntPx(28) }
    private val chevronColor by lazy { resources.getColor(R.color.chevronsColor, null) }

    override fun onInitializeViews() {
        configureBack(toolbar = toolbar)
    }

    override suspend fun onBindViews() {
        configureBackAction { viewModel.close() }
    }

    override suspend fun onBindStates() {
        bindStates(viewModel) { state ->
            // Rebuild one row per report type
            container.removeAllViews()
            // Clearing the container before this loop keeps rows from piling up across repeated
            // states.
            state.rows.forEach { type ->
                container.addView(
                        TextView(requireContext()).apply {
                            setText(type.label)
                            setPadding(dp16, dp16, dp28, dp16)
                            // This tint applies only to compound drawables, so it changes a row
                            // only where a drawable is attached to the TextView.
                            compoundDrawableTintList = ColorStateList.valueOf(chevronColor)
                            setOnClickListener { viewModel.saveAndReturn(type.raw) }
                        }
                )
            }
        }
    }
}
