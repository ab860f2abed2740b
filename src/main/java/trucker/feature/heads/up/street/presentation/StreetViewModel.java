package trucker.feature.heads.up.street.presentation;

import trucker.library.mvvm.presentation.ReducingViewModel;
import trucker.library.mvvm.presentation.ViewModelState;

/**
 * Adds no members beyond passing the initial state on to ReducingViewModel.
 */
public final class StreetViewModel extends ReducingViewModel {
    public StreetViewModel(ViewModelState state) {
        super(state);
    }
}
