/*
 * Runs one suspending action chosen by an integer selector. Each branch casts the stored target to
 * the single type it expects and calls a use case, repository, flow or property on it. A target of
 * the wrong type for its classId throws ClassCastException at the cast. Most branches finish with
 * Unit, while branches 2 and 16 return a fetched value to the caller.
 */
package trucker.library.depot.data

import androidx.datastore.preferences.core.edit

import coil.util._FileSystems

import com.google.firebase.auth.FirebaseAuth

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull

import trucker.common.config.data.RemoteConfigRepositoryImpl
import trucker.common.maps.data.HereSDKManagerBindLocationToScope
import trucker.common.profile.model.Profile.DriverExperience
import trucker.common.unit.model.TruckSpec
import trucker.common.video.ads.domain.VideoAdsUseCase.SaveLastTimeShown
import trucker.feature.profile.presentation.ProfileExperienceViewModel
import trucker.feature.route.calculation.domain.RouteCalculationUseCase.DefineRoute
import trucker.feature.route.calculation.presentation.RouteCalculationViewModel
import trucker.feature.route.plan.presentation.RouteNameDefinitionViewModel
import trucker.feature.route.plan.presentation.RouteNameTakenViewModel
import trucker.feature.route.plan.presentation.RouteRemoveWarningViewModel
import trucker.feature.route.plan.presentation.SavedRouteListViewModel
import trucker.feature.route.selection.presentation.RouteSelectionViewModel
import trucker.feature.speed.data.SpeedRepositoryImplObserveMap
import trucker.feature.subscription.presentation.SubscriptionViewModel
import trucker.feature.truckspec.data.TruckEditPresetRepositoryImpl
import trucker.feature.truckspec.presentation.TruckSaveChangesViewModel
import trucker.feature.truckspec.presentation.TruckSpeedLimitViewModel
import trucker.feature.truckspec.presentation.TruckTypeViewModel
import trucker.feature.truckspec.presentation.TruckTypeViewModelCombine
import trucker.feature.tutorial.presentation.TutorialViewModel
import trucker.feature.voice.device.VoiceAssistantImpl
import trucker.library.firebase.push.data.FirebasePushRepositoryImpl
import trucker.library.firebase.push.system.TruckerFirebaseMessagingService

// Runs one of several merged coroutine bodies on [target], picked by [classId].
class StorageDepotDelete(
    private val target: Any?,

    private val classId: Int = 0,

    ) {

    /**
     * The value argument defaults to 0 and is read only by branch 15 and the fallback branch, so
     * every other selector ignores it.
     */
    suspend fun invokeSuspend(value: Int = 0): Any? {
        when (classId) {
            0 -> {
                val depot = target as StorageDepot
                depot.storage.delete(depot.key)
            }

            1 -> {
                val model = target as ProfileExperienceViewModel
                // The experience from last() is wrapped in a new DriverExperience before being
                // handed to updateExperience.
                model.updateExperience.invoke(DriverExperience(model.last().experience))
            }

            2 -> {
                // firstOrNull suspends until the speed flow emits once or completes, and an empty
                // flow yields null, which is returned instead of Unit.
                return (target as DefineRoute).observeSpeed.invoke()
                    .firstOrNull()
            }

            3 -> {
                (target as RouteCalculationViewModel).updateMaps.invoke()
            }

            4 -> {
                (target as RouteNameDefinitionViewModel).confirmRoutePlan.invoke()
            }

            5 -> {
                (target as RouteNameTakenViewModel).replaceRoutePlan.invoke()
            }

            6 -> {
                (target as RouteRemoveWarningViewModel).confirmRouteRemove.invoke()
            }

            7 -> {
                (target as SavedRouteListViewModel).hideKeyboard.invoke()
            }

            8 -> {
                (target as RouteSelectionViewModel).closeResumeGuidance.invoke()
            }

            9 -> {
                (target as SubscriptionViewModel).cancelSubscription.invoke()
            }

            10 -> {
                val model = target as TruckSaveChangesViewModel
                // Reads the current values snapshot as a nullable TruckSpec, which requires the
                // preset repository to be a TruckEditPresetRepositoryImpl, and stores it only when
                // it is non-null.
                val spec = (model.loadEditPreset.repository as TruckEditPresetRepositoryImpl)
                    .values.value as TruckSpec?
                spec?.let { model.storeTruckSpec.invoke(it) }
                // goToTruckTypes is passed to _FileSystems.invoke whether or not a spec was
                // stored.
                _FileSystems.invoke(model.goToTruckTypes)
            }

            11 -> {
                val model = target as TruckSpeedLimitViewModel
                val flow = _FileSystems.invoke(model.observeSavePreset) as Flow<*>
                // collect suspends for as long as the save-preset flow emits, so this branch
                // returns only after that flow completes or the coroutine is cancelled.
                SpeedRepositoryImplObserveMap(25, flow, model).collect()
            }

            12 -> {
                val model = target as TruckTypeViewModel
                // combine first emits once both flows have produced a value and then again
                // whenever either one emits; collect keeps this branch suspended just like branch
                // 11.
                combine(
                    _FileSystems.invoke(model.observeSpecList) as Flow<*>,
                    _FileSystems.invoke(model.observeSelected) as Flow<*>,
                    TruckTypeViewModelCombine(model, null, 0),
                ).collect()
            }

            13 -> {
                (target as TutorialViewModel).storeTutorialShown.invoke(true)
            }

            14 -> {
                (target as SaveLastTimeShown).invoke()
            }

            // With the default value the volume is set to 0.
            15 -> {
                (target as VoiceAssistantImpl).volume = value
            }

            16 -> {
                val auth: FirebaseAuth = (target as FirebasePushRepositoryImpl).auth
                // Returns the loaded user id in place of Unit.
                return auth.loadUserUid()
            }

            // DataStore edit finishes writing before it returns, so initialize runs only after the
            // preference change has been stored.
            17 -> {
                val service = target as TruckerFirebaseMessagingService
                (service.remoteConfig as RemoteConfigRepositoryImpl).dataStore
                    .edit(HereSDKManagerBindLocationToScope(true, null, 1))
                (service.remoteConfig as RemoteConfigRepositoryImpl).initialize()
            }

            else -> {
                // Any classId outside 0 to 17 lands here; the target must be a no-argument
                // function, and it runs only when value is 1, so the default of 0 does nothing.
                if (value == 1) {
                    (target as () -> Any?).invoke()
                }
            }
        }
        // Reached by every branch except 2 and 16, which return early.
        return Unit
    }

}
