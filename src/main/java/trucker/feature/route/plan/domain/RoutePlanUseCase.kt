/*
 * Groups the use cases behind saved route plans: checking a name, saving, replacing, listing,
 * removing and opening plans. Saving and replacing build a plan from the first non-null selected
 * route and the loaded route name, then write it to the signed-in user's routes collection. Those
 * writes return at once and their outcome is only logged, so navigation goes on without waiting.
 * Removal takes two calls: Remove stages the plan in the remove repository's values, and
 * ConfirmRemove reads it back. Each repository is cast to its concrete class, so any other
 * implementation throws ClassCastException.
 */
package trucker.feature.route.plan.domain

import android.util.Log

import com.google.firebase.auth.FirebaseAuth

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take

import org.threeten.bp.ZonedDateTime

import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.guidance.domain.SwitchRouteUseCase
import trucker.common.route.definition.domain.RouteDefinitionUseCase
import trucker.app.device.Navigation
import trucker.app.device.`Navigation$$ExternalSyntheticLambda4`
import trucker.app.device.`Navigation$$ExternalSyntheticLambda5`
import trucker.feature.route.plan.data.FirebaseRouteRepositoryImpl
import trucker.feature.route.plan.data.RemoveRouteRepositoryImpl
import trucker.feature.route.plan.model.RouteEvent
import trucker.feature.route.plan.model.RoutePlan
import trucker.feature.route.selection.domain.SelectedRouteUseCase
import trucker.library.architecture.domain.UseCase
import trucker.library.firebase.data.getUserId

object RoutePlanUseCase {

    class CheckNameAvailable(
        private val repository: FirebaseRouteRepository,
        private val loadRouteName: RouteNameUseCase.Load
    ) {

        /**
         * Loads the current name, then gives true only when no stored plan has an equal name, so
         * an empty store gives true.
         */
        suspend operator fun invoke() =
            loadRouteName().let { name ->
                (repository as FirebaseRouteRepositoryImpl).load().none { plan -> plan.name == name }
            }

    }

    class Close(private val navigation: RoutePlanNavigation) : UseCase<Unit, Unit> {

        override operator fun invoke(value: Unit) =
            navigation.goBack()

    }

    /**
     * The plan staged by Remove is not cleared here and stays in the remove repository until the
     * next Remove overwrites it.
     */
    class CloseRemoveConfirm(private val navigation: RoutePlanNavigation) : UseCase<Unit, Unit> {

        override operator fun invoke(value: Unit) =
            navigation.goBack()

    }

    class Confirm(
        private val repository: FirebaseRouteRepository,
        private val checkNameAvailable: CheckNameAvailable,
        private val createRoutePlan: Create,
        private val navigation: RoutePlanNavigation,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
    ) {

        suspend operator fun invoke() {
            // The name is checked before Create runs, so no plan is built when the name is taken.
            when (checkNameAvailable()) {
                // The add is not awaited and runs only with a signed-in user, so the message,
                // result and analytic event below follow whatever the write's outcome.
                true -> createRoutePlan().also { plan ->
                    (repository as FirebaseRouteRepositoryImpl).let { impl ->
                        impl.auth.getUserId()?.let { userId ->
                            impl.routesCollection(userId).add(FirebaseRouteRepositoryImpl.toFirebase(plan))
                                .addOnSuccessListener { Log.d("RoutePlanUseCase", "Route plan added") }
                                .addOnFailureListener { Log.e("RoutePlanUseCase", "Route plan not added", it) }
                        }
                    }
                    navigation.showMessage(R.string.route_plan_message_save_success)
                    showResult(navigation)
                    // The event carries the name, or an empty string when it has none, and the
                    // distance's meters value as text.
                    RouteEvent(plan.name.value ?: "", plan.distance.meters.toString())
                        .also { logAnalyticEvent(it) }
                }

                // The name is taken: the user may replace that route or pick another name.
                else -> {
                    navigation.showMessage(R.string.route_plan_message_name_already_exists)
                    (navigation as Navigation).withNavController(`Navigation$$ExternalSyntheticLambda5`(navigation, 6))
                }
            }
        }

    }

    class ConfirmRemove(
        private val repository: FirebaseRouteRepository,
        private val removeRouteRepository: RemoveRouteRepository,
        private val navigation: RoutePlanNavigation,
    ) {

        suspend operator fun invoke() {
            // Throws IllegalStateException with "Route plan is null" when Remove has not staged a
            // plan.
            val plan = checkNotNull((removeRouteRepository as RemoveRouteRepositoryImpl).values.value) { "Route plan is null" }
            (repository as FirebaseRouteRepositoryImpl).let { impl ->
                val userId = impl.auth.getUserId()
                val id = plan.id
                // With no signed-in user the delete is skipped, but the screen still goes back
                // below.
                if (userId != null) {
                    impl.routesCollection(userId).document(id).delete()
                        .addOnSuccessListener { Log.d("RoutePlanUseCase", "Route plan removed") }
                        .addOnFailureListener { Log.e("RoutePlanUseCase", "Route plan $id not removed", it) }
                }
            }
            // Going back happens right after the delete is started, not after it completes.
            navigation.goBack()
        }

    }

    class Create(
        private val observeSelectedRoute: SelectedRouteUseCase.Observe,
        private val loadRouteName: RouteNameUseCase.Load
    ) {

        /**
         * Suspends until the selected route flow emits a non-null definition and uses only that
         * first one. The id stays empty: Confirm adds the plan as a new document, while Replace
         * copies its fields into the stored plan and keeps that plan's id.
         */
        suspend operator fun invoke() = observeSelectedRoute().filterNotNull().first().let { definition ->
            RoutePlan(
                id = "",
                name = loadRouteName(),
                created = ZonedDateTime.now(),
                distance = definition.distance,
                waypoints = definition.originalWaypoints
            )
        }

    }

    class Observe(private val repository: FirebaseRouteRepository) : UseCase<Unit, Flow<List<RoutePlan>>> {

        // Follows the routes of the user signed in when collection starts
        override operator fun invoke(value: Unit) = (repository as FirebaseRouteRepositoryImpl).let { impl ->
            val auth = impl.auth
            // Firebase calls an auth state listener once on registration and then on each change,
            // so the first emission is the state at collection time and take keeps only that one.
            callbackFlow {
                // trySend does not suspend inside the callback; the send is dropped rather than
                // blocking if the flow cannot take it.
                val listener = FirebaseAuth.AuthStateListener { trySend(it) }
                auth.addAuthStateListener(listener)
                // Keeps the flow open until the collector stops, then removes the listener so it
                // does not outlive collection.
                awaitClose { auth.removeAuthStateListener(listener) }
            }
                .map { it.getUserId() }
                .take(1)
                .flatMapLatest { userId -> impl.observe(userId) }
        }

    }

    class Remove(
        private val navigation: RoutePlanNavigation,
        private val repository: RemoveRouteRepository,
    ) {

        /** Stages the plan for removal and asks for confirmation. */
        operator fun invoke(plan: RoutePlan) {
            (repository as RemoveRouteRepositoryImpl).values.value = plan
            // The plan must be staged before navigating, since the confirmation step reads it back
            // through ConfirmRemove.
            val navigation = navigation as Navigation
            navigation.withNavController(`Navigation$$ExternalSyntheticLambda4`(navigation, 8))
        }
    }

    class Replace(
        private val repository: FirebaseRouteRepository,
        private val loadRouteName: RouteNameUseCase.Load,
        private val createRoutePlan: Create,
        private val navigation: RoutePlanNavigation,
    ) {

        suspend operator fun invoke() {
            // Finds the first stored plan whose name equals the current name. When one is found,
            // copy keeps its id and takes name, creation time, distance and waypoints from a
            // freshly built plan, and set overwrites that document. When none is found, nothing is
            // built or written.
            loadRouteName().let { name ->
                (repository as FirebaseRouteRepositoryImpl).load().find { it.name == name }
            }.also { plan ->
                when (plan) {
                    is RoutePlan -> createRoutePlan().let { newPlan ->
                        plan.copy(
                            name = newPlan.name,
                            created = newPlan.created,
                            distance = newPlan.distance,
                            waypoints = newPlan.waypoints
                        )
                    }
                        .also { newPlan ->
                            (repository as FirebaseRouteRepositoryImpl).let { impl ->
                                impl.auth.getUserId()?.let { userId ->
                                    impl.routesCollection(userId).document(newPlan.id)
                                        .set(FirebaseRouteRepositoryImpl.toFirebase(newPlan))
                                        .addOnSuccessListener { Log.d("RoutePlanUseCase", "Route plan replaced") }
                                        .addOnFailureListener { Log.e("RoutePlanUseCase", "Route plan not replaced", it) }
                                }
                            }
                        }

                    else -> null
                }
            }
            // The message and result come after the when block, so they are shown whether or not a
            // plan was found or written.
            navigation.showMessage(R.string.route_plan_message_save_success)
            showResult(navigation)
        }

    }

    /** Closes the name dialogs and shows the route saved message. */
    private fun showResult(navigation: RoutePlanNavigation) =
        (navigation as Navigation).withNavController(`Navigation$$ExternalSyntheticLambda4`(navigation, 29))

    class Select(
        private val continueWithCheck: SwitchRouteUseCase.ContinueWithCheck,
        private val setSavedWaypoints: RouteDefinitionUseCase.SetSaved,
    ) {

        /**
         * Opens the plan's waypoints in route definition; while guiding, only once the switch of
         * route is confirmed.
         */
        suspend operator fun invoke(plan: RoutePlan) {
            // setSavedWaypoints is passed as a block to continueWithCheck, so whether and when the
            // waypoints are set is decided by that use case.
            continueWithCheck { setSavedWaypoints(plan.waypoints) }
        }
    }

}
