package trucker.common.route.definition.domain

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.truckersreport.hammer.R

/** Where the route definition screen leads when a point is chosen on the map. */
object RouteDefinitionFragmentDirections {
    /** The map point is confirmed in the dialog that asks whether it is the start or the destination. */
    fun actionRouteDefinitionFragmentToMapsPointChooserFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.chooseLocationPurposeFragment)
}
