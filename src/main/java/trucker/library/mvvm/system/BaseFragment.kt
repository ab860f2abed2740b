package trucker.library.mvvm.system

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.properties.ReadOnlyProperty
import trucker.library.mvvm.presentation.StateViewModel
import trucker.library.mvvm.system.bindFragment as bindFragmentOf
import trucker.library.mvvm.system.bindView as bindViewOf
import trucker.library.mvvm.system.bindViewSafe as bindViewSafeOf
import trucker.library.mvvm.system.configureAsList as configureAsListOf

/**
 * Base of the app's screens. The view comes from [layoutRes]; once it exists,
 * [onInitializeViews] sets it up, then [onBindStates], [onBindViews] and [onBindEvents] run as
 * coroutines of the view lifecycle, so they end when the view is destroyed. [onTerminate] runs
 * just before that, while the views can still be reached.
 */
abstract class BaseFragment(@LayoutRes val layoutRes: Int) : Fragment(layoutRes) {

    /** Listens to view model states, usually through [bindStates]. */
    open suspend fun onBindStates() {}

    /** Listens to view events (clicks, back). */
    open suspend fun onBindViews() {}

    /** Listens to one-off view model events, usually through [bindBy]. */
    open suspend fun onBindEvents() {}

    /** Sets up the freshly created views. */
    open fun onInitializeViews() {}

    /** Undoes what the bindings attached to views; [removing] is true when the fragment is leaving for good. */
    open fun onTerminate(removing: Boolean) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInitializeViews()
        val scope = viewLifecycleOwner.lifecycleScope
        scope.launch { onBindStates() }
        scope.launch { onBindViews() }
        scope.launch { onBindEvents() }
    }

    override fun onDestroyView() {
        onTerminate(isRemoving)
        super.onDestroyView()
    }

    /** Hands each state to [listener] while this fragment has a view; states arriving without one are dropped. */
    suspend fun <S> bindStates(viewModel: StateViewModel<S>, listener: suspend (S) -> Unit) =
        viewModel.states.filter { view != null }.collect { listener(it) }

    /** Waits for [ready] to emit true, then binds the states as [bindStates] does. */
    suspend fun <S> bindStates(viewModel: StateViewModel<S>, ready: Flow<Boolean>, listener: suspend (S) -> Unit) {
        ready.first { it }
        bindStates(viewModel, listener)
    }

    @JvmName("bindStatesOf")
    suspend fun <S> StateViewModel<S>.bindStates(state: suspend (S) -> Unit) = bindStates(this, state)

    @JvmName("bindStatesOf")
    suspend fun <S> StateViewModel<S>.bindStates(ready: Flow<Boolean>, listener: suspend (S) -> Unit) =
        bindStates(this, ready, listener)

    /** Hands the latest value of this flow to [action] while this fragment has a view; a newer value cancels the last action. */
    suspend fun <T> Flow<T>.bindData(action: suspend (T) -> Unit) = filter { view != null }.collectLatest { action(it) }

    /** Runs [block] on this view model, so a binding names its members plainly. */
    inline operator fun <VM : StateViewModel<*>, R> VM.invoke(block: VM.() -> R): R = block()

    /** Hands each event of [flow] to [action] while this fragment has a view. */
    suspend fun <T> bindBy(flow: Flow<T>, action: suspend (T) -> Unit) =
        flow.filter { view != null }.collect { action(it) }

    @JvmName("bindByOf")
    suspend fun <T> Flow<T>.bindBy(action: suspend (T) -> Unit) = bindBy(this, action)

    suspend infix fun <T> Flow<T>.bindBy(collector: FlowCollector<T>) = bindBy(this) { collector.emit(it) }

    /** The toolbar's navigation button acts as the system back button. */
    fun configureBack(toolbar: Toolbar) = toolbar.configureBack()

    fun configureBack(toolbar: Toolbar, action: () -> Unit) = toolbar.configureBack(action)

    @JvmName("configureBackOf")
    fun Toolbar.configureBack() = configureBack { requireActivity().onBackPressedDispatcher.onBackPressed() }

    @JvmName("configureBackOf")
    fun Toolbar.configureBack(action: () -> Unit) {
        setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        setNavigationContentDescription(androidx.appcompat.R.string.abc_action_bar_up_description)
        setNavigationOnClickListener { action() }
    }

    /** Runs [backAction] instead of the default back handling while the view exists. */
    fun configureBackAction(backAction: () -> Unit = {}) {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = backAction()
        })
    }

    fun configureAsList(list: RecyclerView, adapter: RecyclerView.Adapter<*>, divider: ItemDivider = ItemDivider.NONE) =
        list.configureAsList(adapter, divider)

    @JvmName("configureAsListOf")
    fun RecyclerView.configureAsList(adapter: RecyclerView.Adapter<*>, divider: ItemDivider = ItemDivider.NONE) =
        configureAsListOf(adapter, divider)

    fun <T : View> bindView(@IdRes id: Int): ReadOnlyProperty<Fragment, T> = bindViewOf(id)

    fun <T : View?> bindViewSafe(@IdRes id: Int): ReadOnlyProperty<Fragment, T?> = bindViewSafeOf(id)

    fun <T : Fragment> bindFragment(@IdRes id: Int): ReadOnlyProperty<Fragment, T> = bindFragmentOf(id)
}
