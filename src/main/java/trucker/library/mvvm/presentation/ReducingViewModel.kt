package trucker.library.mvvm.presentation

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds the current state of type S in [states]; subclasses move it on with [reduce], [setState]
 * or [updateState].
 */
abstract class ReducingViewModel<S>(initialState: S) : ViewModel(), StateViewModel<S> {

    @JvmField
    val states: MutableStateFlow<S> = MutableStateFlow(initialState)

    override fun getStates(): MutableStateFlow<S> = states

    /** The current state; a snapshot that may be stale by the time it is used. Setting it replaces the state. */
    var state: S
        get() = states.value
        set(value) {
            states.value = value
        }

    /**
     * Only a snapshot that may be stale by the time it is used; derive new states through reduce.
     */
    fun last(): S = states.value

    fun reduce(reducer: (S) -> S) {
        // Retries until compareAndSet succeeds, so under contention the reducer may run more than
        // once and must not have side effects.
        do {
            val current = states.value
            val next = reducer(current)
        } while (!states.compareAndSet(current, next))
    }

    fun reduce(next: S) {
        states.value = next
    }

    fun setState(reducer: S.() -> S) = reduce { it.reducer() }

    fun updateState(reducer: (S) -> S) = reduce(reducer)
}
