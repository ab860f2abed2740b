package trucker.library.mvvm.presentation;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * ViewModel base that keeps its state in a MutableStateFlow seeded with the initial state, exposes
 * it as a Flow, and applies changes through reduce.
 */
public abstract class ReducingViewModel extends ViewModel implements StateViewModel {

    @org.jetbrains.annotations.NotNull
    public final kotlinx.coroutines.flow.MutableStateFlow<ViewModelState> states;

    public ReducingViewModel(ViewModelState initial) {
        super();
        this.states = StateFlowKt.MutableStateFlow(initial);
    }

    @Override
    public final Flow getStates() {
        return states;
    }

    public final ViewModelState last() {
        return states.getValue();
    }

    /**
     * Retries until compareAndSet succeeds: if another thread changes the state between the read
     * and the set, the reducer runs again on the newer state, so a reducer must only compute and
     * return the new state.
     */
    public final void reduce(kotlin.jvm.functions.Function1<? super ViewModelState, ? extends ViewModelState> reducer) {
        kotlinx.coroutines.flow.MutableStateFlow<ViewModelState> localMutableStateFlow = states;
        ViewModelState localModelState, localNewModel;
        do {
            localModelState = localMutableStateFlow.getValue();
            localNewModel = (ViewModelState) reducer.invoke(localModelState);
        } while (!localMutableStateFlow.compareAndSet(localModelState, localNewModel));
    }
}
