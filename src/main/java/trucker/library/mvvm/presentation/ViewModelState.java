/*
 * Empty marker interface for the states that ReducingViewModel holds.
 */
package trucker.library.mvvm.presentation;

public interface ViewModelState {

}
