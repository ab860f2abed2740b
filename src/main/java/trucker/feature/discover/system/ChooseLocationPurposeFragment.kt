/*
 * Dialog that lets the user decide what a map point is for: route start, destination, a manual
 * favorite, a routing quality report, or nothing. Each button hands its choice to the ViewModel.
 * The favorite and report actions first read the current map center and use it as the point. The
 * title is a TextSwitcher fed from the ViewModel's state, so each new header fades in over the old
 * one.
 */
package trucker.feature.discover.system

import android.widget.Button
import android.widget.TextSwitcher
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.report.model.RoutingQualityIssue
import trucker.feature.discover.presentation.ChooseLocationPurposeViewModel
import trucker.feature.report.data.ReportCandidateRepositoryImpl
import trucker.library.mvvm.system.BaseDialogFragment
import trucker.library.mvvm.system.bindView

internal class ChooseLocationPurposeFragment :
    BaseDialogFragment(
        R.layout.choose_location_purpose_fragment
    ) {
    private val viewModel: ChooseLocationPurposeViewModel by viewModel()

    private val header by bindView<TextSwitcher>(R.id.purpose_title)
    private val purposeStart by bindView<Button>(R.id.purpose_start)
    private val purposeDestination by bindView<Button>(R.id.purpose_destination)
    private val purposeFavorite by bindView<Button>(R.id.purpose_favorite)
    private val purposeReport by bindView<Button>(R.id.purpose_report)
    private val cancel by bindView<Button>(R.id.purpose_cancel)

    /**
     * The title shows the map point: its coordinate first, then its address once resolved.
     */
    override suspend fun onBindStates() = bindStates(viewModel) {
        // An empty header is skipped, so the switcher keeps its last text instead of fading to a
        // blank title.
        if (it.header.isNotEmpty()) header.setText(it.header)
    }

    override fun onInitializeViews() {
        // Without an attached context the fade animations cannot be loaded, so setup stops and the
        // title changes without animation.
        val context = context ?: return
        with(header) {
            setInAnimation(context, android.R.anim.fade_in)
            setOutAnimation(context, android.R.anim.fade_out)
        }
    }

    override suspend fun onBindViews() {
        purposeStart.setOnClickListener {
            viewModel.chooseStart()
        }
        purposeDestination.setOnClickListener {
            viewModel.chooseDestination()
        }
        purposeFavorite.setOnClickListener {
            // The center is read at click time, so the favorite is placed wherever the map
            // currently sits.
            val mapCenter = viewModel.loadMapCenter()
            viewModel.createFavoriteManually(mapCenter)
        }
        purposeReport.setOnClickListener {
            val mapCenter = viewModel.loadMapCenter()
            // Store an empty routing quality issue at the map center as the report candidate
            val issue = RoutingQualityIssue("", RoutingQualityIssue.Type(""), true, mapCenter)
            (viewModel.storeReportCandidate.reportCandidateRepository as ReportCandidateRepositoryImpl)
                .values.value = issue
            viewModel.openRoutingQualityReport()
        }
        cancel.setOnClickListener {
            viewModel.cancelLocationPurpose()
        }
    }
}
