package trucker.library.mvvm.presentation;

import androidx.lifecycle.ViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.coroutines.flow.Flow;

public abstract class StreamingViewModel extends ViewModel implements StateViewModel {

    @org.jetbrains.annotations.NotNull
    public final Lazy states$delegate = LazyKt.lazy(this::createStates);

    public StreamingViewModel() {
        super();
    }

    @Override
    public final Flow getStates() {
        return (Flow) states$delegate.getValue();
    }

    public abstract Flow createStates();
}
