/*
 * Maps an integer index to a cast of the receiving fragment to one fixed concrete fragment class,
 * returning it as Any?. The cast converts nothing: it only checks that the index agrees with the
 * fragment's actual class. Indices 0 to 28 each pick one class, and every other value, negative or
 * larger, picks ProfileDriverTypeFragment.
 */
package trucker.feature.legal.system

import androidx.fragment.app.Fragment
import trucker.feature.job.offer.system.JobProfileFragment
import trucker.feature.job.offer.system.VictoryFragment
import trucker.feature.landing.system.LandingFragment
import trucker.feature.map.content.system.MapContentFragment
import trucker.feature.map.settings.system.LandmarksFragment
import trucker.feature.map.settings.system.MapSettingsFragment
import trucker.feature.map.settings.system.RoadExitLabelsFragment
import trucker.feature.map.settings.system.TerrainFragment
import trucker.feature.map.settings.system.TextSizeFragment
import trucker.feature.map.settings.system.TrafficFlowFragment
import trucker.feature.map.settings.system.VehicleRestrictionFragment
import trucker.feature.notification.system.NotificationFragment
import trucker.feature.offline.system.CountryDetailFragment
import trucker.feature.offline.system.OfflineSettingsFragment
import trucker.feature.parking.availability.system.ParkingAvailabilityFragment
import trucker.feature.parking.availability.system.ParkingStatusUpdateFragment
import trucker.feature.place.refinement.system.PlaceRefinementFragment
import trucker.feature.place.refinement.system.PlaceStreetViewFragment
import trucker.feature.place.refinement.system.TruckEntranceHelpFragment
import trucker.feature.poi.details.system.PoiDetailsFragment
import trucker.feature.poi.reviews.system.PoiReviewCreateFragment
import trucker.feature.poi.reviews.system.PoiReviewsFullFragment
import trucker.feature.poi.reviews.system.PoiReviewsListFragment
import trucker.feature.poi.reviews.system.PoiReviewsSaveFragment
import trucker.feature.poi.reviews.system.PoiReviewsSavedFragment
import trucker.feature.poi.reviews.system.SelectPhotoFragment
import trucker.feature.poi.system.PoiOverviewFragment
import trucker.feature.profile.system.DriversProfileFragment
import trucker.feature.profile.system.ProfileDriverTypeFragment

// Owner of the view model for the fragment that the given delegate index belongs to.
fun Fragment.viewModelOwner(index: Int): Any? =
    when (index) {
        // The same fragment object comes back, so a fragment whose class differs from the one
        // paired with its index throws ClassCastException; for example, index 0 on a
        // LandingFragment.
        0 -> this as AboutFragment
        // Cases follow the order of the imports, grouped by feature, so renumbering any case
        // changes which class every caller's index expects.
        1 -> this as JobProfileFragment
        2 -> this as VictoryFragment
        3 -> this as LandingFragment
        4 -> this as MapContentFragment
        5 -> this as LandmarksFragment
        6 -> this as MapSettingsFragment
        7 -> this as RoadExitLabelsFragment
        8 -> this as TerrainFragment
        9 -> this as TextSizeFragment
        10 -> this as TrafficFlowFragment
        11 -> this as VehicleRestrictionFragment
        12 -> this as NotificationFragment
        13 -> this as CountryDetailFragment
        14 -> this as OfflineSettingsFragment
        15 -> this as ParkingAvailabilityFragment
        16 -> this as ParkingStatusUpdateFragment
        17 -> this as PlaceRefinementFragment
        18 -> this as PlaceStreetViewFragment
        19 -> this as TruckEntranceHelpFragment
        20 -> this as PoiDetailsFragment
        21 -> this as PoiReviewCreateFragment
        22 -> this as PoiReviewsFullFragment
        23 -> this as PoiReviewsListFragment
        24 -> this as PoiReviewsSaveFragment
        25 -> this as PoiReviewsSavedFragment
        26 -> this as SelectPhotoFragment
        27 -> this as PoiOverviewFragment
        // Index 28 is the last explicit case, so 29, 30 or -1 all reach the else cast below; a new
        // fragment needs its own case while every existing index keeps its class.
        28 -> this as DriversProfileFragment
        else -> this as ProfileDriverTypeFragment
    }
