/*
 * Runs one HeadsUpViewModel action as a coroutine body chosen by classId: 0 and 2 call
 * lockLocationWithoutAnimation, 1 calls requestStationStatus, 3 calls openUseLocation with a
 * callback that locks location without animation, and any other value calls unlockLocation. invoke
 * ignores its first argument, builds a fresh instance through create and runs invokeSuspend on it.
 * label records progress. The first run starts the action and either finishes at once or hands
 * back COROUTINE_SUSPENDED, and a later resume reaches the finishing branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package trucker.feature.heads.up.presentation

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

@Suppress("UNCHECKED_CAST")
class HeadsUpViewModel11(
    private val viewModel: HeadsUpViewModel,
    continuation: Continuation<Any?>?,
    private val classId: Int
) : SuspendLambda(2, continuation),
    Function2<Any?, Any?, Any?> {

    /**
     * 0 before the first run and 1 once the action has been started. invokeSuspend rejects any
     * other value.
     */
    private var label = 0

    /**
     * value is ignored. Any classId outside 0 to 3 becomes 4, which still takes the unlockLocation
     * branch, just as the original value would.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (classId) {
            0 -> HeadsUpViewModel11(viewModel, completion as Continuation<Any?>, 0)
            1 -> HeadsUpViewModel11(viewModel, completion as Continuation<Any?>, 1)
            2 -> HeadsUpViewModel11(viewModel, completion as Continuation<Any?>, 2)
            3 -> HeadsUpViewModel11(viewModel, completion as Continuation<Any?>, 3)
            else -> HeadsUpViewModel11(viewModel, completion as Continuation<Any?>, 4)
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as HeadsUpViewModel11).invokeSuspend(Result.success(Unit))
    }

    // Each suspending call is started with this lambda as its continuation.
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                when (classId) {
                    0 -> {
                        // label is set before the action starts. If the action suspends and later
                        // resumes this continuation, invokeSuspend then finishes instead of
                        // starting the action again.
                        label = 1
                        return suspend { (viewModel as HeadsUpViewModel).lockLocationWithoutAnimation() }
                            .startCoroutineUninterceptedOrReturn(this).run {
                                // COROUTINE_SUSPENDED is passed up so the caller waits for
                                // resumption. A direct return is reported as Unit, dropping
                                // whatever the action returned.
                                if (this === COROUTINE_SUSPENDED) {
                                    return@run COROUTINE_SUSPENDED
                                } else {
                                    return@run Unit
                                }
                            }
                    }
                    1 -> {
                        label = 1
                        return suspend { (viewModel as HeadsUpViewModel).requestStationStatus() }
                            .startCoroutineUninterceptedOrReturn(this).run {
                                if (this === COROUTINE_SUSPENDED) {
                                    return@run COROUTINE_SUSPENDED
                                } else {
                                    return@run Unit
                                }
                            }
                    }
                    3 -> {
                        label = 1
                        // The callback given to openUseLocation calls lockLocationWithoutAnimation
                        // on the same view model.
                        return suspend {
                            (viewModel as HeadsUpViewModel).openUseLocation({ viewModel.lockLocationWithoutAnimation() })
                        }
                            .startCoroutineUninterceptedOrReturn(this).run {
                                if (this === COROUTINE_SUSPENDED) {
                                    return@run COROUTINE_SUSPENDED
                                } else {
                                    return@run Unit
                                }
                            }
                    }
                    2 -> {
                        label = 1
                        return suspend { (viewModel as HeadsUpViewModel).lockLocationWithoutAnimation() }
                            .startCoroutineUninterceptedOrReturn(this).run {
                                if (this === COROUTINE_SUSPENDED) {
                                    return@run COROUTINE_SUSPENDED
                                } else {
                                    return@run Unit
                                }
                            }
                    }
                    else -> {
                        label = 1
                        return suspend { (viewModel as HeadsUpViewModel).unlockLocation() }
                            .startCoroutineUninterceptedOrReturn(this).run {
                                if (this === COROUTINE_SUSPENDED) {
                                    return@run COROUTINE_SUSPENDED
                                } else {
                                    return@run Unit
                                }
                            }
                    }
                }
             }
             1 -> {
                 // Reached on resumption: a failure from the action is rethrown here, otherwise
                 // the lambda completes with Unit.
                 result.getOrThrow()
                 return Unit
            }
            else -> {
                // No shown path sets label to anything but 0 or 1, so reaching this branch throws
                // at once.
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }
}
