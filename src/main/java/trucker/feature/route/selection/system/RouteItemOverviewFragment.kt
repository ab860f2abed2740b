package trucker.feature.route.selection.system

import androidx.fragment.app.Fragment
import com.truckersreport.hammer.R

/**
 * Steps through the items along the chosen route: the map (RouteOverviewMapFragment) above, the
 * current item's summary with previous and next (RouteOverviewSummaryFragment) below; both are
 * placed by its layout.
 */
class RouteItemOverviewFragment : Fragment(R.layout.route_item_overview_fragment)
