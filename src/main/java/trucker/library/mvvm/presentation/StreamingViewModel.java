package trucker.library.mvvm.presentation;

import androidx.lifecycle.ViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.coroutines.flow.Flow;

/**
 * S is the type of the states the subclass streams: Kotlin subclasses name it
 * ({@code StreamingViewModel<State>()}).
 */
public abstract class StreamingViewModel<S> extends ViewModel implements StateViewModel<S> {

    @org.jetbrains.annotations.NotNull
    public final Lazy<Flow<S>> states$delegate = LazyKt.lazy(this::createStates);

    public StreamingViewModel() {
        super();
    }

    @Override
    public final Flow<S> getStates() {
        return states$delegate.getValue();
    }

    public abstract Flow<S> createStates();
}
