/*
 * Shows a route screen whose tab bar and pager stay in step through the view model's state, not by
 * linking them directly. A tab tap writes the mapSelected and itinerarySelected flags into
 * viewModel.states, and bindStates turns itinerarySelected back into the pager page. The same
 * state supplies the link used by the share button. A pull handle opens and closes a bottom
 * summary sheet, and onTerminate removes the listeners and sheet callback that onBindViews added.
 */
package trucker.feature.route.selection.system

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout

import kotlinx.coroutines.flow.update

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.feature.profile.system.ProfileAdapter
import trucker.feature.route.selection.presentation.RouteSelectionViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.onHideCallback
import com.truckersreport.hammer.R

class RouteSelectionFragment : BaseFragment(R.layout.route_selection_fragment) {

    val viewModel by viewModel<RouteSelectionViewModel>()

    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    private val shareButton by bindView<View>(R.id.btnShare)
    private val printButton by bindView<View>(R.id.btnPrint)

    private val sectionTabs by bindView<TabLayout>(R.id.section_tabs)
    private val sectionContent by bindView<ViewPager2>(R.id.section_content)

    /**
     * Nullable binding, and every use goes through ?., so a layout without the pull area or
     * summary sheet simply skips those features.
     */
    private val routePanelPullArea: ViewGroup? by bindView(R.id.route_panel_pull_icon_holder)
    val routePanelPullIcon: ImageView? by bindView(R.id.route_panel_pull_icon)

    private val summarySheet: ViewGroup? by bindView(R.id.summary_sheet)
    private val summarySheetCallback = onHideCallback()

    /**
     * Cached from the latest state so the share click can read it directly; it stays null until
     * the first state arrives, and a null link is still sent as the text extra.
     */
    var routeSharedLink: String? = null

    override suspend fun onBindViews() {
        configureBackAction { findNavController().navigateUp() }

        sectionTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab or any position other than 0 or 1 leaves the state unchanged, but the
                // sheet below still collapses.
                when (tab?.position) {
                    0 -> viewModel.states.update { it.copy(mapSelected = true, itinerarySelected = false) }

                    1 -> viewModel.states.update { it.copy(mapSelected = false, itinerarySelected = true) }
                }
                // The chosen page shows: an open summary sheet closes off it.
                summarySheet?.let { BottomSheetBehavior.from(it) }?.state = BottomSheetBehavior.STATE_COLLAPSED
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })

        // For example, a collapsed sheet opens fully on one tap and collapses again on the next; a
        // dragging or settling sheet goes to half height.
        routePanelPullArea?.setOnClickListener {
            summarySheet?.let { BottomSheetBehavior.from(it) }?.let { behavior ->
                // Hidden/collapsed opens fully, expanded/half closes, anything else settles half way
                behavior.state = when (summarySheet?.let { BottomSheetBehavior.from(it) }?.state) {
                    BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.STATE_COLLAPSED -> BottomSheetBehavior.STATE_EXPANDED
                    BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.STATE_HALF_EXPANDED -> BottomSheetBehavior.STATE_COLLAPSED
                    else -> BottomSheetBehavior.STATE_HALF_EXPANDED
                }
            }
        }

        summarySheet?.let { BottomSheetBehavior.from(it) }?.addBottomSheetCallback(summarySheetCallback)
    }

    override suspend fun onBindStates() {
        bindStates(viewModel) { state ->
            sectionContent.setCurrentItem(if (state.itinerarySelected) 1 else 0, false)
            routeSharedLink = state.sharedRouteLink
        }
    }

    override fun onInitializeViews() {
        configureBack(toolbar)

        sectionContent.apply {
            // Swiping is off, so the page changes only through the tab, then state, then pager
            // path.
            isUserInputEnabled = false
            adapter = ProfileAdapter(this@RouteSelectionFragment, 1)
        }

        shareButton.setOnClickListener {
            val sendIntent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, routeSharedLink)
                type = "text/plain"
            }
            val shareIntent = Intent.createChooser(sendIntent, null)
            startActivity(shareIntent)
        }

        printButton.setOnClickListener {
            viewModel.printItinerary()
        }
    }

    override fun onTerminate(detached: Boolean) {
        // The adapter is released only when detached, while the listeners and the sheet callback
        // are removed on every call, matching what onBindViews registered.
        if (detached) {
            sectionContent.adapter = null
        }
        sectionTabs.clearOnTabSelectedListeners()
        summarySheet?.let { BottomSheetBehavior.from(it) }?.removeBottomSheetCallback(summarySheetCallback)
        routePanelPullArea?.setOnClickListener(null)
    }
}
