package trucker.feature.guidance.system

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.truckersreport.hammer.R
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.sample
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.guidance.presentation.UpcomingManeuverViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView
import trucker.common.design.system.dpToIntPx

class UpcomingManeuverFragment :
	BaseFragment(
		layoutRes = R.layout.upcoming_maneuver_fragment,
	) {

	private val viewModel: UpcomingManeuverViewModel by viewModel()

	private val itineraryToggle by bindView<ImageView>(R.id.itinerary_toggle)

	private val maneuverIcon by bindView<ImageView>(R.id.maneuver_icon)
	private val maneuverDistance by bindView<TextView>(R.id.maneuver_distance)
	private val direction by bindView<TextView>(R.id.maneuver_direction)
	private val exitNumberText by bindView<TextView>(R.id.exit_number_text)
	private val exitNumber by bindView<ViewGroup>(R.id.exit_number)
	private val maneuverGroup by bindView<Group>(R.id.maneuver_group)

	private val afterManeuverGroup by bindView<Group>(R.id.after_maneuver_group)
	private val finishGroup by bindView<Group>(R.id.finish_group)
	private val afterManeuverIcon by bindView<ImageView>(R.id.after_maneuver_icon)
	private val afterManeuverDistance by bindView<TextView>(R.id.after_maneuver_distance)

	/**
	 * Lazy so resources are only read once the fragment is attached.
	 */
	private val dp2 by lazy { resources.dpToIntPx(2) }
	private val dp4 by lazy { resources.dpToIntPx(4) }
	private val dp8 by lazy { resources.dpToIntPx(8) }
	private val dp12 by lazy { resources.dpToIntPx(12) }
	private val dp16 by lazy { resources.dpToIntPx(16) }
	private val dp20 by lazy { resources.dpToIntPx(20) }
	private val dp24 by lazy { resources.dpToIntPx(24) }
	private val dp40 by lazy { resources.dpToIntPx(40) }
	private val dp48 by lazy { resources.dpToIntPx(48) }

	override suspend fun onBindViews() {
		// A tap anywhere on the fragment toggles the itinerary.
		requireView().setOnClickListener { viewModel.toggleItineraryVisibility() }
		// The first tap on the direction enables the hint; after that, taps toggle the itinerary
		// like the rest of the view.
		direction.setOnClickListener {
			if (viewModel.loadEnabledManeuverDirectionHint()) {
				viewModel.toggleItineraryVisibility()
			} else {
				viewModel.enableManeuverDirectionHint()
			}
		}
	}

	override suspend fun onBindEvents() {
		// The direction line is checked once it is laid out: when its end is cut, the hint shows it
		// whole.
		viewModel.direction
			.asStateFlow()
			.sample(100.toDuration(DurationUnit.MILLISECONDS))
			.map { direction.layout?.let { layout -> layout.lineCount > 0 && layout.getEllipsisCount(layout.lineCount - 1) > 0 } ?: false }
			.bindBy { viewModel.onDirectionEllipsized(it) }
	}

	override suspend fun onBindStates() {
		viewModel.bindStates {
			// Without an exit, the plain icon is capped at 40dp and the exit badge is hidden and
			// cleared; with one, the taller exit icon shows the badge.
			direction.text = it.direction
			itineraryToggle.setImageResource(if (it.itineraryToggleExpanded) R.drawable.ic_expand_less else R.drawable.ic_expand_more)
			when (it.exitText) {
				null -> {
					maneuverIcon.setImageResource(it.maneuverIcon)
					maneuverIcon.maxHeight = dp40

					maneuverDistance.isVisible = it.maneuverDistance != null
					maneuverDistance.text = it.maneuverDistance

					exitNumber.isVisible = false
					exitNumberText.text = ""
				}

				else -> {
					maneuverIcon.setImageResource(R.drawable.maneuver_exit)
					maneuverIcon.maxHeight = dp48

					maneuverDistance.isVisible = it.maneuverDistance != null
					maneuverDistance.text = it.maneuverDistance

					exitNumber.isVisible = true
					exitNumberText.text = it.exitText
				}
			}

			maneuverIcon.isVisible = !it.showFinish
			// The next line wins, so a hidden group ends up INVISIBLE and keeps its layout space
			// instead of collapsing.
			maneuverGroup.isVisible = !it.showFinish
			maneuverGroup.isInvisible = it.showFinish

			afterManeuverIcon.setImageResource(it.afterManeuverIcon ?: 0)
			afterManeuverGroup.isInvisible = !it.afterManeuverVisible
			finishGroup.isVisible = it.showFinish

			afterManeuverDistance.text = it.afterManeuverDistance
		}
	}
}
