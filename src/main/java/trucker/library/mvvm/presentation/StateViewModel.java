/*
 * Contract for view models that expose their states as a Flow of S.
 */
package trucker.library.mvvm.presentation;

import kotlinx.coroutines.flow.Flow;

public interface StateViewModel<S> {


    public abstract Flow<S> getStates();
}
