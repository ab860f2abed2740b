/*
 * Maps an integer classId to one pairing of fragment type, owner-provider type and view model
 * class, then asks the resolveViewModel$default call on LongMath for that view model. The object
 * is itself a function of no arguments, so it can be handed wherever a () -> Any? producer is
 * expected, and it does its work only when invoked. Each call downcasts the stored fragment and
 * owner producer to the types tied to the classId. It then passes the owner fragment's view model
 * store, the fragment's default creation extras and the scope from _Lifecycles.getKoinScope. Ids 1
 * to 21 expect a HudFragmentOwnerProvider, while id 0, ids 22 to 28 and every other value expect
 * an AboutFragmentOwnerProvider.
 */
package trucker.feature.legal.system

import androidx.fragment.app.Fragment

import coil.util._Lifecycles

import com.google.common.math.LongMath

import trucker.feature.guidance.presentation.AlternativeRouteViewModel
import trucker.feature.guidance.presentation.GeneralFeedbackViewModel
import trucker.feature.guidance.presentation.GuidanceActiveWarningViewModel
import trucker.feature.guidance.presentation.GuidanceFinishedViewModel
import trucker.feature.guidance.presentation.GuidanceStopWarningViewModel
import trucker.feature.guidance.presentation.GuidanceViewModel
import trucker.feature.guidance.presentation.HudViewModel
import trucker.feature.guidance.presentation.ManeuverDirectionHintViewModel
import trucker.feature.guidance.presentation.RouteFeedbackViewModel
import trucker.feature.guidance.presentation.UpcomingManeuverViewModel
import trucker.feature.guidance.settings.presentation.LaneGuidanceViewModel
import trucker.feature.guidance.settings.system.LaneGuidanceFragment
import trucker.feature.guidance.system.AlternativeRouteFragment
import trucker.feature.guidance.system.GeneralFeedbackFragment
import trucker.feature.guidance.system.GuidanceActiveWarningFragment
import trucker.feature.guidance.system.GuidanceFinishedFragment
import trucker.feature.guidance.system.GuidanceFragment
import trucker.feature.guidance.system.GuidanceStopWarningFragment
import trucker.feature.guidance.system.HudFragment
import trucker.feature.guidance.system.HudFragmentOwnerProvider
import trucker.feature.guidance.system.ManeuverDirectionHintFragment
import trucker.feature.guidance.system.RouteFeedbackFragment
import trucker.feature.guidance.system.UpcomingManeuverFragment
import trucker.feature.heads.up.dashboard.presentation.DashboardViewModel
import trucker.feature.heads.up.dashboard.system.DashboardFragment
import trucker.feature.heads.up.presentation.HeadsUpViewModel
import trucker.feature.heads.up.street.presentation.StreetViewModel
import trucker.feature.heads.up.street.system.StreetFragment
import trucker.feature.heads.up.system.HeadsUpFragment
import trucker.feature.hud.settings.presentation.HudSettingsViewModel
import trucker.feature.hud.settings.system.HudSettingsFragment
import trucker.feature.inapp.notifications.presentation.InAppNotificationsViewModel
import trucker.feature.inapp.notifications.system.InAppNotificationsFragment
import trucker.feature.itinerary.presentation.ItineraryViewModel
import trucker.feature.itinerary.system.ItineraryFragment
import trucker.feature.job.intent.presentation.JobIntentProfileViewModel
import trucker.feature.job.intent.presentation.JobIntentThanksViewModel
import trucker.feature.job.intent.presentation.JobIntentViewModel
import trucker.feature.job.intent.system.JobIntentFragment
import trucker.feature.job.intent.system.JobIntentProfileFragment
import trucker.feature.job.intent.system.JobIntentThanksFragment
import trucker.feature.job.list.presentation.JobListViewModel
import trucker.feature.job.list.system.JobListFragment
import trucker.feature.job.offer.presentation.JobProfileViewModel
import trucker.feature.job.offer.presentation.VictoryViewModel
import trucker.feature.job.offer.system.JobProfileFragment
import trucker.feature.job.offer.system.VictoryFragment
import trucker.feature.landing.presentation.LandingViewModel
import trucker.feature.landing.system.LandingFragment
import trucker.feature.legal.presentation.AboutViewModel
import trucker.feature.map.content.presentation.MapContentViewModel
import trucker.feature.map.content.system.MapContentFragment
import trucker.feature.map.settings.presentation.LandmarksViewModel
import trucker.feature.map.settings.presentation.MapSettingsViewModel
import trucker.feature.map.settings.presentation.RoadExitLabelsViewModel
import trucker.feature.map.settings.presentation.TerrainViewModel
import trucker.feature.map.settings.system.LandmarksFragment
import trucker.feature.map.settings.system.MapSettingsFragment
import trucker.feature.map.settings.system.RoadExitLabelsFragment
import trucker.feature.map.settings.system.TerrainFragment

// Resolves the Koin view model of the fragment kind selected by classId,
// using the view model store of the fragment held by the owner producer.
class FragmentViewModelProvider(
    val fragment: Fragment,
    val ownerProducer: () -> Any,
    val classId: Int,
) : () -> Any? {

    /**
     * Nothing is cached here: each invocation repeats the casts and the lookup, so any reuse of a
     * view model instance is up to the resolver and the store it receives. Because the branch
     * depends only on the val classId, repeated calls on one instance always take the same branch.
     */
    override fun invoke(): Any? {
        // Branches are compared in order from 0 to 28 and the first equal one wins, with no range
        // check. An id such as 29, 42 or -1 therefore falls through to the final else branch and
        // is handled as the terrain pairing. The caller must keep classId, fragment and owner
        // producer consistent, because a mismatch only shows up at the casts inside the chosen
        // branch.
        return when(classId) {
            // Every branch runs the same three steps (cast the fragment, cast the owner producer,
            // resolve the view model class), and only the three types differ.
            0 -> {
                // An as cast throws ClassCastException when the fragment is not an AboutFragment,
                // so a wrong id fails here before any view model is looked up.
                val fragmentCasted = fragment as AboutFragment
                // The cast applies to the producer function object itself, not to a value it
                // returns, so the argument given as ownerProducer must be an
                // AboutFragmentOwnerProvider instance; this method never calls the producer.
                val owner = ownerProducer as AboutFragmentOwnerProvider
                // The store handed to the resolver belongs to owner.fragment, while the creation
                // extras and the Koin scope come from the cast fragment, and the two need not be
                // the same object. The resolved object becomes the value of this when branch and
                // so the result of invoke.
                LongMath.`resolveViewModel$default`(AboutViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
            // Id 1 begins the run of ids up to 21 that all require HudFragmentOwnerProvider as the
            // owner type.
            1 -> {
                val fragmentCasted = fragment as LaneGuidanceFragment
                val owner = ownerProducer as HudFragmentOwnerProvider
                // Example: classId 1 with a LaneGuidanceFragment and a HudFragmentOwnerProvider
                // resolves LaneGuidanceViewModel against the store of the HUD owner's fragment.
                LongMath.`resolveViewModel$default`(LaneGuidanceViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
            // Id 2 needs an AlternativeRouteFragment; with any other fragment the cast below
            // throws before resolution.
            2 -> {
                val fragmentCasted = fragment as AlternativeRouteFragment
                val owner = ownerProducer as HudFragmentOwnerProvider
                LongMath.`resolveViewModel$default`(AlternativeRouteViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
            3 -> {
                val fragmentCasted = fragment as GeneralFeedbackFragment
                val owner = ownerProducer as HudFragmentOwnerProvider
                LongMath.`resolveViewModel$default`(GeneralFeedbackViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
            // Ids 4 and 7 map the two guidance warning fragments separately, so each gets its own
            // view model class even though both use the HUD owner.
            4 -> {
                val fragmentCasted = fragment as GuidanceActiveWarningFragment
                val owner = ownerProducer as HudFragmentOwnerProvider
                LongMath.`resolveViewModel$default`(GuidanceActiveWarningViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
            // Passing a GuidanceFragment with id 5 throws at this cast instead of resolving a view
            // model for the wrong screen.
            5 -> {
                val fragmentCasted = fragment as GuidanceFinishedFragment
                val owner = ownerProducer as HudFragmentOwnerProvider
                LongMath.`resolveViewModel$default`(GuidanceFinishedViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
            // The fragment cast and the owner cast are independent checks, so either one can fail
            // on its own for id 6.
            6 -> {
                val fragmentCasted = fragment as GuidanceFragment
                val owner = ownerProducer as HudFragmentOwnerProvider
                LongMath.`resolveViewModel$default`(GuidanceViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
            7 -> {
                val fragmentCasted = fragment as GuidanceStopWarningFragment
                val owner = ownerProducer as HudFragmentOwnerProvider
                LongMath.`resolveViewModel$default`(GuidanceStopWarningViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
            // Id 8 casts to HudFragment while the owner type is still HudFragmentOwnerProvider;
            // nothing here checks whether owner.fragment is the same object as fragment.
            8 -> {
                val fragmentCasted = fragment as HudFragment
                val owner = ownerProducer as HudFragmentOwnerProvider
                LongMath.`resolveViewModel$default`(HudViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
            9 -> {
                val fragmentCasted = fragment as ManeuverDirectionHintFragment
                val owner = ownerProducer as HudFragmentOwnerProvider
                LongMath.`resolveViewModel$default`(ManeuverDirectionHintViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
            // Id 10 is separate from id 3 and resolves RouteFeedbackViewModel rather than
            // GeneralFeedbackViewModel.
            10 -> {
                val fragmentCasted = fragment as RouteFeedbackFragment
                val owner = ownerProducer as HudFragmentOwnerProvider
                LongMath.`resolveViewModel$default`(RouteFeedbackViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
            // Id 11 closes the guidance package's run of ids 2 to 11; ids 12 to 21 come from other
            // feature packages but still use the HUD owner type.
            11 -> {
                val fragmentCasted = fragment as UpcomingManeuverFragment
                val owner = ownerProducer as HudFragmentOwnerProvider
                LongMath.`resolveViewModel$default`(UpcomingManeuverViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
            12 -> {
                val fragmentCasted = fragment as DashboardFragment
                val owner = ownerProducer as HudFragmentOwnerProvider
                LongMath.`resolveViewModel$default`(DashboardViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
            // Example: classId 13 casts to StreetFragment, casts the producer to
            // HudFragmentOwnerProvider and resolves StreetViewModel.
            13 -> {
                val fragmentCasted = fragment as StreetFragment
                val owner = ownerProducer as HudFragmentOwnerProvider
                LongMath.`resolveViewModel$default`(StreetViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
            14 -> {
                val fragmentCasted = fragment as HeadsUpFragment
                val owner = ownerProducer as HudFragmentOwnerProvider
                LongMath.`resolveViewModel$default`(HeadsUpViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
            // Id 15 is distinct from id 8 and resolves HudSettingsViewModel, not HudViewModel.
            15 -> {
                val fragmentCasted = fragment as HudSettingsFragment
                val owner = ownerProducer as HudFragmentOwnerProvider
                LongMath.`resolveViewModel$default`(HudSettingsViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
            // Any fragment other than InAppNotificationsFragment paired with id 16 throws
            // ClassCastException at this cast.
            16 -> {
                val fragmentCasted = fragment as InAppNotificationsFragment
                val owner = ownerProducer as HudFragmentOwnerProvider
                LongMath.`resolveViewModel$default`(InAppNotificationsViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
            17 -> {
                val fragmentCasted = fragment as ItineraryFragment
                val owner = ownerProducer as HudFragmentOwnerProvider
                LongMath.`resolveViewModel$default`(ItineraryViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
            // Ids 18 to 20 cover the three job-intent fragments, each mapped to its own view model
            // class.
            18 -> {
                val fragmentCasted = fragment as JobIntentFragment
                val owner = ownerProducer as HudFragmentOwnerProvider
                LongMath.`resolveViewModel$default`(JobIntentViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
            // JobIntentProfileFragment at id 19 uses the HUD owner type, whereas
            // JobProfileFragment at id 22 uses the About owner type.
            19 -> {
                val fragmentCasted = fragment as JobIntentProfileFragment
                val owner = ownerProducer as HudFragmentOwnerProvider
                LongMath.`resolveViewModel$default`(JobIntentProfileViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
            20 -> {
                val fragmentCasted = fragment as JobIntentThanksFragment
                val owner = ownerProducer as HudFragmentOwnerProvider
                LongMath.`resolveViewModel$default`(JobIntentThanksViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
            // Id 21 is the last id that expects a HudFragmentOwnerProvider.
            21 -> {
                val fragmentCasted = fragment as JobListFragment
                val owner = ownerProducer as HudFragmentOwnerProvider
                LongMath.`resolveViewModel$default`(JobListViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
            // From id 22 on, the owner producer must be an AboutFragmentOwnerProvider, the same
            // type as id 0, and a HUD owner provider here throws ClassCastException.
            22 -> {
                val fragmentCasted = fragment as JobProfileFragment
                val owner = ownerProducer as AboutFragmentOwnerProvider
                LongMath.`resolveViewModel$default`(JobProfileViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
            23 -> {
                val fragmentCasted = fragment as VictoryFragment
                val owner = ownerProducer as AboutFragmentOwnerProvider
                LongMath.`resolveViewModel$default`(VictoryViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
            24 -> {
                val fragmentCasted = fragment as LandingFragment
                val owner = ownerProducer as AboutFragmentOwnerProvider
                LongMath.`resolveViewModel$default`(LandingViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
            // Id 25 pairs MapContentFragment with the About owner type, like the map settings ids
            // after it.
            25 -> {
                val fragmentCasted = fragment as MapContentFragment
                val owner = ownerProducer as AboutFragmentOwnerProvider
                LongMath.`resolveViewModel$default`(MapContentViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
            // Ids 26 to 28 and the else branch cover the four map settings fragments.
            26 -> {
                val fragmentCasted = fragment as LandmarksFragment
                val owner = ownerProducer as AboutFragmentOwnerProvider
                LongMath.`resolveViewModel$default`(LandmarksViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
            27 -> {
                val fragmentCasted = fragment as MapSettingsFragment
                val owner = ownerProducer as AboutFragmentOwnerProvider
                LongMath.`resolveViewModel$default`(MapSettingsViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
            // Id 28 is the last explicit id, and the next branch takes every remaining value.
            28 -> {
                val fragmentCasted = fragment as RoadExitLabelsFragment
                val owner = ownerProducer as AboutFragmentOwnerProvider
                LongMath.`resolveViewModel$default`(RoadExitLabelsViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
            else -> {
                // This cast runs for every id outside 0 to 28, so an unexpected id paired with any
                // fragment other than TerrainFragment throws ClassCastException here.
                val fragmentCasted = fragment as TerrainFragment
                val owner = ownerProducer as AboutFragmentOwnerProvider
                // Example: classId 29 resolves TerrainViewModel from the About owner fragment's
                // store, exactly as any other unmatched id would.
                LongMath.`resolveViewModel$default`(TerrainViewModel::class,
                    owner.fragment.viewModelStore,
                    fragmentCasted.defaultViewModelCreationExtras,
                    _Lifecycles.getKoinScope(fragmentCasted))
            }
        }
    }
}
