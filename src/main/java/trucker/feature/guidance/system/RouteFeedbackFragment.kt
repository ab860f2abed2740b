/*
 * Shows a route feedback panel with five rating stars, a more-feedback button and a do-not-ask
 * checkbox, and forwards input to RouteFeedbackViewModel. onBindStates redraws the checkbox, the
 * panel's visibility and each star image from every state the view model emits. onBindViews runs
 * one collector per control, all inside a single coroutineScope, so it suspends until every
 * collector finishes.
 */
package trucker.feature.guidance.system

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import com.truckersreport.hammer.R

import trucker.common.place.model.Rating
import trucker.feature.guidance.presentation.RouteFeedbackViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView
import trucker.common.android.system.checkedChanges
import trucker.library.mvvm.system.clicks

class RouteFeedbackFragment() : BaseFragment(R.layout.route_feedback_fragment) {

    // view models

    private val viewModel by viewModel<RouteFeedbackViewModel>()

    // views

    private val star1 by bindView<ImageView>(R.id.star_1)
    private val star2 by bindView<ImageView>(R.id.star_2)
    private val star3 by bindView<ImageView>(R.id.star_3)
    private val star4 by bindView<ImageView>(R.id.star_4)
    private val star5 by bindView<ImageView>(R.id.star_5)
    private val moreFeedback by bindView<Button>(R.id.more_feedback)
    private val doNotAsk by bindView<CheckBox>(R.id.do_not_ask)

    // bind states

    override suspend fun onBindStates() {
        bindStates(viewModel) { state ->

            doNotAsk.isChecked = state.doNotAskChecked

            // Hides the fragment's whole root view with GONE rather than INVISIBLE, so the panel
            // takes no layout space while hidden; requireView throws if the view does not exist
            // yet.
            requireView().visibility = if (state.panelVisible) View.VISIBLE else View.GONE

            // The stars list must hold at least five drawable resource ids: index i goes to star i
            // + 1, and a shorter list throws IndexOutOfBoundsException at the first missing index.
            state.stars.let {

                star1.setImageResource(it[0])
                star2.setImageResource(it[1])
                star3.setImageResource(it[2])
                star4.setImageResource(it[3])
                star5.setImageResource(it[4])
            }
        }
    }

    // bind views

    override suspend fun onBindViews() {
        coroutineScope {

            // Each star maps to its own rating, so tapping the third star calls
            // switchTo(Rating.THREE_STAR_RATING).
            launch { star1.clicks { viewModel.switchTo(Rating.ONE_STAR_RATING) } }

            launch { star2.clicks { viewModel.switchTo(Rating.TWO_STAR_RATING) } }

            launch { star3.clicks { viewModel.switchTo(Rating.THREE_STAR_RATING) } }

            launch { star4.clicks { viewModel.switchTo(Rating.FOUR_STAR_RATING) } }

            launch { star5.clicks { viewModel.switchTo(Rating.FIVE_STAR_RATING) } }

            launch {
                moreFeedback.clicks {
                    viewModel.openGeneralFeedback()
                }
            }

            launch {

                // skip the initial checked state emitted on subscription
                doNotAsk
                    .checkedChanges()
                    .drop(1)
                    .collect { viewModel.updateDoNotAskPreference(it) }
            }
        }
    }
}
