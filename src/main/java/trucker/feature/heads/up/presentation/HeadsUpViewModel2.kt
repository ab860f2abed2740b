/*
 * Applies one value from a two-argument suspend call to HeadsUpViewModel, chosen by classId: 1
 * replaces poiStates with a list, 0 sets mapSettings in states and any other value sets mapScheme
 * in states. create stores the value in first on a fresh instance, and invoke runs that instance's
 * body at once. The body never suspends and returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package trucker.feature.heads.up.presentation

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import trucker.common.maps.model.MapScheme
import trucker.common.maps.model.MapSettings

@Suppress("UNCHECKED_CAST")
internal class HeadsUpViewModel2(
    private val viewModel: HeadsUpViewModel,
    continuation: Continuation<Any?>?,
    private val classId: Int
) : SuspendLambda(2, continuation),
    Function2<Any?, Any?, Any?> {

    private var first: Any? = null

    /**
     * Any classId other than 0 and 1 becomes 2, which still reaches the mapScheme branch.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (classId) {
            0 -> HeadsUpViewModel2(viewModel, completion as Continuation<Any?>, 0).apply {
                first = value
            }
            1 -> HeadsUpViewModel2(viewModel, completion as Continuation<Any?>, 1).apply {
                first = value
            }
            else -> HeadsUpViewModel2(viewModel, completion as Continuation<Any?>, 2).apply {
                first = value
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as HeadsUpViewModel2).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val mapScheme: MapScheme
        val places: List<Nothing>
        val mapSettings: MapSettings
        when (classId) {
            1 -> {
                // first holds the value given to create. A value that is not a List fails this
                // cast.
                places = first as List<Nothing>
                result.getOrThrow()
                // The new list replaces the previous value outright; nothing is merged.
                viewModel.poiStates.value = places
                return Unit
            }
            0 -> {
                mapSettings = first as MapSettings
                result.getOrThrow()
                // Retries until compareAndSet succeeds against the state it read. Only mapSettings
                // changes, and a concurrent update to other fields is kept.
                return viewModel.states.run {
                    do {
                        val old = value
                        val updated = old.copy(
                            mapSettings = mapSettings
                        )
                    } while (!compareAndSet(old, updated))
                    Unit
                }
            }
            else -> {
                mapScheme = first as MapScheme
                result.getOrThrow()
                // Same retry loop as the mapSettings branch, here changing only mapScheme.
                return viewModel.states.run {
                    do {
                        val old = value
                        val updated = old.copy(
                            mapScheme = mapScheme
                        )
                    } while (!compareAndSet(old, updated))
                    Unit
                }
            }
        }
    }
}
