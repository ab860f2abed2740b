/*
 * Keeps the driver type chosen on a profile screen in a single-field State. The state starts at
 * DriverTypes.EMPTY. The constructor then reads only the first profile emitted by the observe use
 * case and reduces the state to that profile's driver type. Later profile emissions are ignored,
 * and the collection runs in the view model's scope, so it stops when the view model is cleared.
 */
package trucker.feature.profile.presentation;

import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import trucker.common.profile.domain.ProfileUseCase;
import trucker.common.profile.model.Profile;
import trucker.common.profile.model.DriverTypes;
import trucker.library.mvvm.presentation.ReducingViewModel;
import trucker.library.mvvm.presentation.ViewModelState;

public final class ProfileDriverTypeViewModel extends ReducingViewModel<ProfileDriverTypeViewModel.State> {

    public final ProfileUseCase.UpdateDriverType updateDriverType;

    public ProfileDriverTypeViewModel(
        ProfileUseCase.UpdateDriverType updateDriverType,
        ProfileUseCase.Observe observeProfile
    ) {
        super(new State(DriverTypes.EMPTY));
        // getClass() throws NullPointerException on a null argument before anything is stored or
        // started.
        updateDriverType.getClass();
        observeProfile.getClass();
        this.updateDriverType = updateDriverType;

        // Takes the first profile emission to initialize the state
        FlowKt.launchIn(
            FlowKt.onEach(
                FlowKt.take((Flow) observeProfile.invoke(Unit.INSTANCE), 1),
                (profile, continuation) -> {
                    // A null profile skips the reduce and leaves the state at EMPTY.
                    if (profile != null) reduce(new State(((Profile) profile).getDriverType().getType()));
                    return Unit.INSTANCE;
                }
            ),
            ViewModelKt.getViewModelScope(this)
        );
    }

    /** What the screen sends: a choice was made, so the chosen value is stored in the profile. */
    public enum Event { OnStandNextButtonClicked }

    public static final class State implements ViewModelState {

        public final DriverTypes driverType;

        public State(DriverTypes driverType) {
            // Same null check, so a State never holds null.
            driverType.getClass();
            this.driverType = driverType;
        }

        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof State)) {
                return false;
            }
            final State state = (State) o;
            // Enum constants are unique, so identity comparison decides equality and agrees with
            // the enum's hashCode.
            return driverType == state.driverType;
        }

        public final int hashCode() {
            return driverType.hashCode();
        }

        public final String toString() {
            return "State(driverType=" + driverType + ")";
        }
    }
}
