/*
 * Turns each emitted value into one downstream action, chosen by an integer kind that is fixed at
 * construction. Each constructor fills the shared owner, captured and downstream slots, and the
 * branch for that kind casts them back to the types it expects. A slot filled for one kind throws
 * a cast error if it is read under another. Some branches keep mutable state in a Ref, which lasts
 * across emit calls, so each collection needs a fresh one.
 */
package kotlinx.coroutines.flow

import androidx.compose.animation.core.Transition
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScopeImpl
import androidx.lifecycle.`BlockRunner$maybeRun$1`
import androidx.room.RoomDatabase
import okio.Okio__OkioKt
import org.threeten.bp.Duration
import kotlinx.coroutines.flow.internal.NULL
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import trucker.feature.guidance.alert.domain.RouteWarningUseCase
import trucker.feature.guidance.alert.model.DistanceType
import trucker.feature.guidance.alert.model.GuidanceWarning
import trucker.feature.guidance.presentation.AlternativeRouteViewModel
import trucker.feature.offline.presentation.CountryPackageFormatComparator
import trucker.feature.route.warnings.model.RouteWarning

// One collector type shared by several flow operators; [kind] selects the behaviour.
public class DistinctFlowCollector(
    @JvmField public val kind: Int,
    @JvmField public val owner: Any?,
    @JvmField public val captured: Any?,
    @JvmField public val downstream: Any?
) : FlowCollector<Any?> {

    /**
     * Builds kind 6: the context goes in owner and its thread-context elements in captured, and
     * the collector is wrapped into the block that emit later runs.
     */
    public constructor(collector: FlowCollector<*>, context: CoroutineContext) : this(
        6,
        context,
        threadContextElements(context),
        `BlockRunner$maybeRun$1`(collector, null, 23)
    )

    /**
     * Builds kind 3; a new BooleanRef starts false, so the predicate is checked until it first
     * fails.
     */
    public constructor(matched: Ref.BooleanRef, collector: FlowCollector<*>, predicate: Function2<*, *, *>) :
        this(3, matched, predicate, collector)

    /**
     * The operation goes in owner and the accumulator in captured, which matches the casts in
     * kinds 4 and 5.
     */
    public constructor(accumulator: Ref.ObjectRef<*>, operation: SuspendLambda, collector: FlowCollector<*>, kind: Int) :
        this(kind, operation, accumulator, collector)

    public constructor(collector: FlowCollector<*>, owner: Any?, captured: Any?, kind: Int) :
        this(kind, owner, captured, collector)

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // distinctUntilChanged
                val previousKey = captured as Ref.ObjectRef<Any?>
                val impl = owner as DistinctFlowImpl<*>
                val previous = previousKey.element
                // A value is forwarded when it is the first one or when areEquivalent says it
                // differs from the last forwarded value, so 1, 1, 2, 1 yields 1, 2, 1.
                if (previous === NULL || !impl.areEquivalent(previous, value)) {
                    previousKey.element = value
                    (downstream as FlowCollector<Any?>).emit(value)
                }
            }
            1 -> {
                // When the flag is true, the produced value is what the function held in the
                // downstream state returns for the transition's current and target states; when
                // false, that function is never called.
                val visible = value as Boolean
                val transition = captured as Transition<Any?>
                (owner as ProduceStateScopeImpl<Boolean>).value =
                    if (visible) {
                        ((downstream as MutableState<*>).value as (Any?, Any?) -> Boolean)
                            .invoke(transition.currentState, transition.targetState)
                    } else {
                        false
                    }
            }
            // The emitted value itself is unused; each upstream item runs the stored block once
            // through performSuspending on the database, and the result is emitted.
            2 -> {
                val collector = downstream as FlowCollector<Any?>
                val database = owner as RoomDatabase
                val block = captured as (Any?) -> Any?
                val result = Okio__OkioKt.performSuspending(database, true, false, block)
                collector.emit(result)
            }
            3 -> {
                // dropWhile
                val collector = downstream as FlowCollector<Any?>
                val matched = owner as Ref.BooleanRef
                // After one value fails the predicate, every later value passes without another
                // check; with x < 3, the input 1, 2, 3, 1 yields 3, 1.
                if (matched.element) {
                    collector.emit(value)
                } else {
                    val predicate = captured as suspend (Any?) -> Boolean
                    if (!predicate(value)) {
                        matched.element = true
                        collector.emit(value)
                    }
                }
            }
            // With a start of 0 and addition, the inputs 1, 2 emit 1, 3; this branch never emits
            // the start value itself.
            4 -> {
                // runningFold
                val accumulator = captured as Ref.ObjectRef<Any?>
                val operation = owner as suspend (Any?, Any?) -> Any?
                accumulator.element = operation(accumulator.element, value)
                (downstream as FlowCollector<Any?>).emit(accumulator.element)
            }
            5 -> {
                // runningReduce
                val accumulator = captured as Ref.ObjectRef<Any?>
                val previous = accumulator.element
                // The first value is emitted as it is, and later values are combined with the
                // running result, so 1, 2, 3 under addition emits 1, 3, 6.
                accumulator.element = if (previous === NULL) {
                    value
                } else {
                    val operation = owner as suspend (Any?, Any?) -> Any?
                    operation(previous, value)
                }
                (downstream as FlowCollector<Any?>).emit(accumulator.element)
            }
            6 -> {
                withContextUndispatched(
                    owner as CoroutineContext,
                    value,
                    captured!!,
                    downstream as suspend (Any?) -> Unit
                )
            }
            7 -> {
                val collector = downstream as FlowCollector<Any?>
                val warnings = value as Map<*, *>
                // A LinkedHashMap keeps the upstream order for keys found in the owner set; every
                // key is cast to RouteWarning before that check.
                val active = LinkedHashMap<Any?, Any?>()
                for (entry in warnings.entries) {
                    val key = entry.key as RouteWarning
                    if ((owner as Set<*>).contains(key)) {
                        active[entry.key] = entry.value
                    }
                }
                val pending = ArrayList<Any?>()
                // Passed warnings are dropped and the rest are sorted and emitted as a list; an
                // empty map, or one where every entry is filtered out, emits an empty list.
                for (warning in active.values) {
                    if ((warning as GuidanceWarning).distanceType !is DistanceType.Passed) {
                        pending.add(warning)
                    }
                }
                val sorted = pending.sortedWith(
                    CountryPackageFormatComparator(captured as RouteWarningUseCase.Observe)
                )
                collector.emit(sorted)
            }
            else -> {
                val collector = downstream as FlowCollector<Any?>
                // toInt truncates the value, and 15 minus it goes to formatRejectIn, so 3 gives
                // 12; every other field is copied into a new Available state.
                val elapsed = (value as Number).toInt()
                val available = owner as AlternativeRouteViewModel.State.Available
                val model = captured as AlternativeRouteViewModel
                val threshold: Duration = AlternativeRouteViewModel.DURATION_THRESHOLD
                val rejectIn = model.formatRejectIn(15 - elapsed)
                val eta = available.eta
                val tta = available.tta
                val distance = available.distance
                val route = available.route
                collector.emit(AlternativeRouteViewModel.State.Available(eta, tta, distance, rejectIn, route))
            }
        }
    }
}
