/*
 * Shows the guidance dashboard by rendering each DashboardViewModel state into six text views and
 * turning taps on eight menu views into GuidanceMenuAction values, stored through the view model.
 * Views are looked up lazily by bindView against this fragment. State rendering happens in
 * onBindStates, while the click listeners are attached in onBindViews.
 */
package trucker.feature.guidance.dashboard.system

import android.widget.TextView
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.guidance.dashboard.model.GuidanceMenuAction
import trucker.feature.guidance.dashboard.presentation.DashboardViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

class DashboardFragment : BaseFragment(R.layout.guidance_menu_fragment) {
	private val viewModel: DashboardViewModel by viewModel()

	private val ttaPrimary: TextView by bindView(R.id.guidance_menu_time, this)
	private val ttaSecondary: TextView by bindView(R.id.guidance_menu_time_unit, this)
	private val distanceNumber: TextView by bindView(R.id.guidance_menu_distance, this)
	private val distanceUnit: TextView by bindView(R.id.guidance_menu_distance_unit, this)
	private val etaTime: TextView by bindView(R.id.guidance_menu_eta, this)
	private val etaInfo: TextView by bindView(R.id.guidance_menu_info, this)

	private val truckStop: View by bindView(R.id.guidance_menu_truck_stop, this)
	private val fuel: View by bindView(R.id.guidance_menu_fuel, this)
	private val parking: View by bindView(R.id.guidance_menu_parking, this)
	private val search: View by bindView(R.id.guidance_menu_search, this)
	private val settings: View by bindView(R.id.guidance_menu_settings, this)
	private val changeRoute: View by bindView(R.id.guidance_menu_change_route, this)
	private val endRoute: View by bindView(R.id.guidance_menu_end, this)

	private val openMenu: ViewGroup by bindView(R.id.dashboard_group, this)

	override suspend fun onBindStates() = bindStates(viewModel) {
		// The primary time stays visible when it has significant content or when a unit is shown
		// beside it, so in this binding the unit never appears without its number.
		ttaPrimary.isVisible = it.ttaPrimary.isSignificant() || it.ttaSecondary != null
		ttaPrimary.text = it.ttaPrimary.get(context)
		ttaSecondary.text = it.ttaSecondary
		ttaSecondary.isVisible = it.ttaSecondary != null

		// The distance views are not hidden here; their text is replaced on each state, and a null
		// unit leaves that view empty.
		distanceNumber.text = it.distanceNumber.get(context)
		distanceUnit.text = it.distanceUnit

		// The ETA text and its note are shown or hidden independently, so either can appear
		// without the other.
		etaTime.text = it.etaTime.get(context)
		etaTime.isVisible = it.etaTime.isSignificant()
		etaInfo.text = it.etaInfo
		etaInfo.isVisible = it.etaInfo != null
	}

	override suspend fun onBindViews() {
		truckStop.setOnClickListener {
			// The three category buttons start a search whose query is the localized category
			// name, looked up through the view model's resource string formatter.
			viewModel.storeGuidanceMenuAction(GuidanceMenuAction.Search(viewModel.stringFormat.getString(R.string.place_category_truck_stop)))
		}
		fuel.setOnClickListener {
			viewModel.storeGuidanceMenuAction(GuidanceMenuAction.Search(viewModel.stringFormat.getString(R.string.place_category_fuel_stations)))
		}
		parking.setOnClickListener {
			viewModel.storeGuidanceMenuAction(GuidanceMenuAction.Search(viewModel.stringFormat.getString(R.string.place_category_truck_parking)))
		}
		search.setOnClickListener {
			// The general search button sends a Search action with an empty query instead of a
			// category name.
			viewModel.storeGuidanceMenuAction(GuidanceMenuAction.Search(""))
		}
		settings.setOnClickListener {
			viewModel.storeGuidanceMenuAction(GuidanceMenuAction.OpenSettings)
		}
		changeRoute.setOnClickListener {
			viewModel.storeGuidanceMenuAction(GuidanceMenuAction.EditRoute)
		}
		endRoute.setOnClickListener {
			viewModel.storeGuidanceMenuAction(GuidanceMenuAction.EndGuidance)
		}
		// A tap on the dashboard group itself toggles the menu rather than choosing one of the
		// specific actions above.
		openMenu.setOnClickListener {
			viewModel.storeGuidanceMenuAction(GuidanceMenuAction.ToggleMenu)
		}
	}
}
