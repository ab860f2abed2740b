/*
 * Provides a base dialog fragment that inflates the layout passed to its constructor and, once the
 * view exists, runs three hooks for subclasses: view setup runs directly, then state binding and
 * view-event binding each run in their own coroutine on the view lifecycle scope. View creation
 * callbacks are final, so subclasses customise behaviour only through these hooks.
 */
package trucker.library.mvvm.system

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import trucker.library.mvvm.presentation.StateViewModel
import trucker.library.mvvm.system.bindView as bindViewOf
import kotlin.properties.ReadOnlyProperty

abstract class BaseDialogFragment(
    @LayoutRes val contentLayout: Int,
    ) : DialogFragment() {

    @JvmName("bindStatesOf")
    suspend fun <S> StateViewModel<S>.bindStates(stateListener: suspend (S) -> Unit) {
        // Emissions that arrive while the fragment is not added are dropped, not held back, and
        // collection suspends until the flow ends or is cancelled, so call this from its own
        // coroutine.
        states
            .filter { isAdded }
            .collect { stateListener.invoke(it) }
    }

    suspend fun <S> bindStates(viewModel: StateViewModel<S>, stateListener: suspend (S) -> Unit) =
        viewModel.bindStates(stateListener)

    fun <T : View> bindView(@IdRes id: Int): ReadOnlyProperty<Fragment, T> = bindViewOf(id)

    open suspend fun onBindStates() {
        // Listen view model states changes
    }

    open suspend fun onBindViews() {
        // Listen view controller events
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(contentLayout, container, false)

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before either coroutine starts, so views are set up before any state or event
        // handling begins.
        onInitializeViews()
        // Both coroutines are launched once per view on the view lifecycle scope, so they are
        // cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { onBindStates() }
        viewLifecycleOwner.lifecycleScope.launch { onBindViews() }
    }

    open fun onInitializeViews() {
        // Initialize views
    }
}
