/*
 * Koin module supplying ManeuverFormat and ItineraryViewModel, each built from its constructor
 * with arguments resolved by Koin.
 */
package trucker.feature.itinerary.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import trucker.feature.itinerary.presentation.ItineraryViewModel
import trucker.feature.itinerary.presentation.ManeuverFormat

internal val itineraryModule = module {
    // Each request gets a new ManeuverFormat.
    factoryOf(::ManeuverFormat)
    viewModelOf(::ItineraryViewModel)
}
