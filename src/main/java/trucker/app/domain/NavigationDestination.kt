package trucker.app.domain

import com.truckersreport.hammer.R
import trucker.app.model.Destination
import trucker.app.model.NavigatorType

/**
 * The destinations whose screen time is logged (NavigateScreenUseCase).
 */
object NavigationDestination {
    val DISCOVER = Destination(R.id.discoverFragment, NavigatorType.FRAGMENT)
    val GUIDANCE = Destination(R.id.guidanceFragment, NavigatorType.FRAGMENT)
}
