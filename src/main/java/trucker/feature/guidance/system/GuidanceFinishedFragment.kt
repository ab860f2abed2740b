/*
 * Shows the end-of-guidance summary in a bottom sheet, with route distance, time, a title built
 * from the first and last waypoint, and Finish and Save buttons that forward to
 * GuidanceFinishedViewModel. Each emitted state sets these texts and shows or hides the whole
 * view. It also swaps between the route feedback child and the job intent view, and expands or
 * collapses the sheet. onInitializeViews adds the feedback child. onBindViews registers a hide
 * callback that reports dismissal to the view model and collects button clicks. onTerminate
 * removes that callback again.
 */
package trucker.feature.guidance.system

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.truckersreport.hammer.R

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.feature.guidance.presentation.GuidanceFinishedViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.addHideCallback
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.clicks
import trucker.library.mvvm.system.isLandscape

class GuidanceFinishedFragment : BaseFragment(R.layout.guidance_finished_fragment) {

    private val viewModel by viewModel<GuidanceFinishedViewModel>()

    private val summarySheet by bindView<ViewGroup>(R.id.guidance_summary)
    /**
     * Kept so onTerminate can unregister the exact callback added in onBindViews; null while none
     * is registered.
     */
    private var summaryHideCallback: BottomSheetBehavior.BottomSheetCallback? = null
    private val routeDistance by bindView<TextView>(R.id.route_distance_text_guidance_finished_fragment)
    private val routeTime by bindView<TextView>(R.id.route_time_text_guidance_finished_fragment)
    private val routeTitle by bindView<TextView>(R.id.route_title_guidance_finished_fragment)
    private val saveRoute by bindView<Button>(R.id.route_save_guidance_finished_fragment)
    private val finishRoute by bindView<Button>(R.id.route_finish_guidance_finished_fragment)

    private val feedbackView by bindView<ViewGroup>(R.id.route_feedback_fragment)
    private val jobIntentView by bindView<ViewGroup>(R.id.job_intent_fragment)

    /**
     * Looked up from the sheet view on every access rather than stored in a field.
     */
    private val summarySheetBehavior get() = BottomSheetBehavior.from(summarySheet)

    // The route rating card is this screen's child in R.id.route_feedback_fragment.
    override fun onInitializeViews() {
        // The null check stops a second RouteFeedbackFragment being added when the fragment
        // manager already holds one, for example after it restores its fragments.
        if (childFragmentManager.findFragmentById(R.id.route_feedback_fragment) == null) childFragmentManager.beginTransaction().add(R.id.route_feedback_fragment, RouteFeedbackFragment()).commit()
    }

    override suspend fun onBindStates() = bindStates(viewModel) { state ->
        val displayJob = state.showJobQuestion
        routeDistance.text = state.routeDistance
        routeTime.text = state.routeTime
        routeTitle.text = getString(R.string.route_finished_title, state.firstWaypoint, state.lastWaypoint)
        requireView().apply {
            visibility = if (state.sheetVisible) View.VISIBLE else View.GONE
            // In landscape the parent FrameLayout follows the same visibility as this view.
            if (resources.isLandscape) {
                (parent as? FrameLayout)?.visibility = if (state.sheetVisible) View.VISIBLE else View.GONE
            }
        }
        // Exactly one of the two is visible: the job question when showJobQuestion is true, the
        // feedback card otherwise.
        feedbackView.visibility = if (displayJob) View.GONE else View.VISIBLE
        jobIntentView.visibility = if (displayJob) View.VISIBLE else View.GONE

        // The sheet collapses rather than hides when sheetVisible is false.
        summarySheetBehavior.state = if (!state.sheetVisible) {
            BottomSheetBehavior.STATE_COLLAPSED
        } else {
            BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override suspend fun onBindViews() {
        summarySheetBehavior.apply {
            addHideCallback {
                viewModel.handleSummarySheetDismiss()
            }.also {
                summaryHideCallback = it
            }
        }

        // coroutineScope suspends until both click collectors end, so onBindViews does not return
        // while clicks are still being collected.
        coroutineScope {
            launch {
                finishRoute.clicks { viewModel.onFinish() }
            }
            launch {
                saveRoute.clicks { viewModel.onFinishSaveRoute() }
            }
        }
    }

    override fun onTerminate(force: Boolean) {
        // Unregistering stops the behavior calling handleSummarySheetDismiss after termination;
        // force does not change this.
        summaryHideCallback?.let { summarySheetBehavior.removeBottomSheetCallback(it) }
        summaryHideCallback = null
    }
}
