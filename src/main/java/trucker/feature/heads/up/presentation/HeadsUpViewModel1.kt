/*
 * Turns four-argument calls into values or state updates, with classId choosing the work: 0
 * recomputes the heads-up map state from a map outlook, a location lock and a flag, 1 picks a text
 * from string resources for a review list, 2 builds a routing-quality report State and any other
 * value updates the route selection. Each invoke overload casts its arguments, makes a fresh
 * instance with the same classId, stores the arguments in first, second and flag, and runs
 * invokeSuspend on it at once. No branch suspends, so invoke returns the final result: Unit, a
 * String or null, or a State.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package trucker.feature.heads.up.presentation

import android.app.Application
import androidx.compose.animation.core.`AnimationEndReason$EnumUnboxingLocalUtility`
import androidx.lifecycle.ViewModel
import com.google.android.libraries.places.widget.internal.placedetails.zzo
import com.truckersreport.hammer.R
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import trucker.common.location.model.LocationLock
import trucker.common.maps.model.MapOutlook
import trucker.common.maps.model.Orientation
import trucker.common.report.model.ReportItems
import trucker.common.report.model.RoutingQualityIssue
import trucker.common.route.model.Route
import trucker.feature.report.presentation.RoutingQualityReportViewModel
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.route.selection.presentation.RouteSelectionViewModel

/**
 * The type of viewModel depends on classId: HeadsUpViewModel for 0, Application for 1,
 * RoutingQualityReportViewModel for 2 and RouteSelectionViewModel for any other value. A mismatch
 * fails at a cast in invoke or invokeSuspend.
 */
@Suppress("UNCHECKED_CAST")
class HeadsUpViewModel1 private constructor(
    private val viewModel: Any,
    continuation: Continuation<Any?>?,
    private val classId: Int
) : SuspendLambda(4, continuation),
    Function4<Any?, Any?, Any?, Any?, Any?> {

    /**
     * first, second and flag carry one call's arguments into invokeSuspend. They are set only on
     * the new instance built inside an invoke overload, so a call never changes the instance that
     * received it.
     */
    private var first: Any? = null
    private var second: Any? = null
    private var flag = false

    /**
     * For classId 1 the Application becomes viewModel and placeDetails is kept in second, which
     * the reviews overload copies into every instance it creates.
     */
    constructor(placeDetails: zzo?, application: Application, continuation: Continuation<Any?>?) :
        this(application, continuation, 1) {
        second = placeDetails
    }

    constructor(model: ViewModel, continuation: Continuation<Any?>?, classId: Int) :
        this(model as Any, continuation, classId)

    /**
     * The casts throw if a caller passes arguments of other types or a null p3, because p3 is cast
     * to a non-null Boolean in every branch.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? = when (classId) {
        0 -> invoke(p1 as MapOutlook?, p2 as LocationLock?, p3 as Boolean, p4 as Continuation<Any?>)
        1 -> {
            val reviews = p1 as List<*>?
            // The second value is always null.
            p2 as Nothing?
            invoke(reviews, p3 as Boolean, p4 as Continuation<Any?>)
        }
        2 -> invoke(p1 as List<RoutingQualityIssue>?, p2 as RoutingQualityIssue?, p3 as Boolean, p4 as Continuation<Any?>)
        else -> invoke(p1 as Route.Tag?, p2 as RouteCalculationProgress?, p3 as Boolean, p4 as Continuation<Any?>)
    }

    private operator fun invoke(
        outlook: MapOutlook?,
        locationLock: LocationLock?,
        zoomInProgress: Boolean,
        continuation: Continuation<Any?>
    ): Any? {
        // Each call gets its own instance, so two calls never share the stored arguments.
        val lambda = HeadsUpViewModel1(viewModel as HeadsUpViewModel, continuation, 0).apply {
            this.first = outlook
            this.second = locationLock
            this.flag = zoomInProgress
        }
        // A success Unit result starts the body from the top. Because the body has no suspension
        // point, its return value is the call's final result.
        return lambda.invokeSuspend(Result.success(Unit))
    }

    private operator fun invoke(
        reviews: List<*>?,
        cameraMovementByUser: Boolean,
        continuation: Continuation<Any?>
    ): Any? {
        val lambda = HeadsUpViewModel1(second as zzo?, viewModel as Application, continuation).apply {
            this.first = reviews
            this.flag = cameraMovementByUser
        }
        return lambda.invokeSuspend(Result.success(Unit))
    }

    private operator fun invoke(
        items: List<RoutingQualityIssue>?,
        selectedIssue: RoutingQualityIssue?,
        hasImage: Boolean,
        continuation: Continuation<Any?>
    ): Any? {
        val lambda = HeadsUpViewModel1(viewModel as RoutingQualityReportViewModel, continuation, 2).apply {
            this.first = items
            this.second = selectedIssue
            this.flag = hasImage
        }
        return lambda.invokeSuspend(Result.success(Unit))
    }

    private operator fun invoke(
        tag: Route.Tag?,
        progress: RouteCalculationProgress?,
        isSent: Boolean,
        continuation: Continuation<Any?>
    ): Any? {
        val lambda = HeadsUpViewModel1(viewModel as RouteSelectionViewModel, continuation, 3).apply {
            this.first = tag
            this.second = progress
            this.flag = isSent
        }
        return lambda.invokeSuspend(Result.success(Unit))
    }

    /**
     * getOrThrow rethrows a failed result. The invoke overloads always pass success, so their
     * calls go straight on to the branch body.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val outlook: MapOutlook
        val locationLock: LocationLock?
        val zoomInProgress: Boolean
        val reviews: List<*>?
        val cameraMovementByUser: Boolean
        val items: List<RoutingQualityIssue>
        val hasImage: Boolean
        val selectedIssue: RoutingQualityIssue?
        val tag: Route.Tag
        val progress: RouteCalculationProgress
        val isSent: Boolean
        when (classId) {
            0 -> {
                // A null outlook fails this non-null cast, even though the invoke parameter allows
                // null.
                outlook = first as MapOutlook
                locationLock = second as LocationLock?
                zoomInProgress = flag
                result.getOrThrow()
                // The loop rereads the value and retries until compareAndSet succeeds, so a
                // concurrent change to other fields is not overwritten. Example: orientation not
                // NORTH, UNLOCKED and zoomInProgress true gives recenter visible, recenter not in
                // progress and the compass visible. With NORTH, UNLOCKED and false, recenter is
                // hidden, recenter is in progress and the compass is hidden.
                return (viewModel as HeadsUpViewModel).states.run {
                    do {
                        val old = value
                        val updated = old.copy(
                            isRecenterVisible = !(outlook.orientation == Orientation.NORTH) && locationLock == LocationLock.UNLOCKED,
                            isRecenterInProgress = !zoomInProgress && locationLock == LocationLock.UNLOCKED,
                            mapOutlook = outlook,
                            isCompassVisible = zoomInProgress
                        )
                    } while (!compareAndSet(old, updated))
                    Unit
                }
            }
            1 -> {
                reviews = first as List<*>?
                cameraMovementByUser = flag
                result.getOrThrow()
                // No text when the user moved the camera or the list is null or empty. Example:
                // cameraMovementByUser false with two reviews goes on to pick a message.
                val text = if (cameraMovementByUser || reviews == null || reviews.isEmpty()) {
                    null
                } else {
                    // Ordinal of the review order.
                    val messageResId = when (`AnimationEndReason$EnumUnboxingLocalUtility`.ordinal(1)) {
                        0 -> null
                        1 -> R.string.places_search_reviews_ordered_by_most_relevant
                        2 -> R.string.places_search_reviews_ordered_by_newest
                        3 -> R.string.places_search_reviews_ordered_by_highest_rating
                        4 -> R.string.places_search_reviews_ordered_by_lowest_rating
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // The resource id is resolved through the Application held in viewModel.
                    messageResId?.let { text2 -> (viewModel as Application).getString(text2) }
                }
                return text
            }
            2 -> {
                // A null items list fails this cast. selectedIssue may be null, and then null is
                // what the title format receives.
                items = first as List<RoutingQualityIssue>
                selectedIssue = second as RoutingQualityIssue?
                hasImage = flag
                result.getOrThrow()
                return (viewModel as RoutingQualityReportViewModel).run {
                    // Every item is kept in its order and mapped one to one to an issue state that
                    // holds the item itself.
                    RoutingQualityReportViewModel.State(
                        title = reportTypeTextFormat.format(selectedIssue?.type),
                        items = items.map {
                            RoutingQualityReportViewModel.State.RoutingQualityIssueState(
                                title = reportItemTextFormat.format(it),
                                icon = when {
                                    it == ReportItems.TURN_NOT_ALLOWED -> R.drawable.ic_no_turn
                                    it == ReportItems.ENTRY_NOT_ALLOWED -> R.drawable.ic_entry
                                    it == ReportItems.WRONG_HEIGHT -> R.drawable.ic_height
                                    it == ReportItems.WRONG_DRIVING_DIRECTION -> R.drawable.ic_wrong_direction
                                    it == ReportItems.INCORRECT_JUNCTION -> R.drawable.ic_junction
                                    it == ReportItems.OTHER -> R.drawable.ic_more_horizontal
                                    it == ReportItems.TRAFFIC -> R.drawable.ic_traffic
                                    it == ReportItems.ACCIDENT -> R.drawable.ic_accident
                                    it == ReportItems.POLICE -> R.drawable.ic_weight
                                    it == ReportItems.DANGER -> R.drawable.ic_alert
                                    else -> R.drawable.ic_more_horizontal
                                },
                                item = it
                            )
                        },
                        hasImage = hasImage
                    )
                }
            }
            else -> {
                // Both casts are non-null, so a null tag or a null progress throws here.
                tag = first as Route.Tag
                progress = second as RouteCalculationProgress
                isSent = flag
                result.getOrThrow()
                (viewModel as RouteSelectionViewModel).run {
                    // The selection moves to the first route whose addressTag equals tag, and
                    // isSent is always replaced. Example: routes tagged A, B, C with tag B give
                    // selected 1. Tag D gives -1, which takeIf turns into null, so old.selected
                    // stays. If tags repeat, the first match wins.
                    reduce { old ->
                        old.copy(
                            isSent = isSent,
                            selected = progress.routes.indexOfFirst { it.addressTag == tag }.takeIf { it != -1 } ?: old.selected
                        )
                    }
                }
                // This branch yields Unit whatever the run block evaluates to.
                return Unit
            }
        }
    }
}
