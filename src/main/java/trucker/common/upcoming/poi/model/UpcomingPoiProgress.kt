/*
 * Progress of an upcoming-POI calculation: Loading until a Done result arrives with the items in
 * separate lists and a promo fuel savings count.
 */
package trucker.common.upcoming.poi.model

import trucker.common.route.model.Route

sealed interface UpcomingPoiProgress {

    data object Loading : UpcomingPoiProgress

    /**
     * route is nullable, so a Done result need not name its route.
     */
    data class Done(
        val route: Route?,
        val upcomingPois: List<Upcoming>,
        val fuelStations: List<Upcoming>,
        val weightStation: List<Upcoming>,
        val truckStop: List<Upcoming>,
        val promoFuelStations: List<Upcoming>,
        val promoFuelSavings : Int
    ) : UpcomingPoiProgress
}
