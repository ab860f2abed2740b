/*
 * Keeps the experience level chosen on a profile screen in a single-field State. It starts at
 * Experience.EMPTY. The constructor reduces it once, to the experience of the first profile
 * emitted by the observe use case, and take with a count of 1 drops every later emission. The
 * collection is launched in the view model's scope and is cancelled along with it.
 */
package trucker.feature.profile.presentation;

import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import trucker.common.profile.domain.ProfileUseCase;
import trucker.common.profile.model.Profile;
import trucker.common.profile.model.Experience;
import trucker.library.mvvm.presentation.ReducingViewModel;
import trucker.library.mvvm.presentation.ViewModelState;

public final class ProfileExperienceViewModel extends ReducingViewModel<ProfileExperienceViewModel.State> {

    public final ProfileUseCase.UpdateExperience updateExperience;

    public ProfileExperienceViewModel(
        ProfileUseCase.UpdateExperience updateExperience,
        ProfileUseCase.Observe observeProfile
    ) {
        super(new State(Experience.EMPTY));
        // getClass() throws NullPointerException for a null use case before the field is assigned.
        updateExperience.getClass();
        observeProfile.getClass();
        this.updateExperience = updateExperience;

        // Takes the first profile emission to initialize the state
        FlowKt.launchIn(
            FlowKt.onEach(
                FlowKt.take((Flow) observeProfile.invoke(Unit.INSTANCE), 1),
                (profile, continuation) -> {
                    // The profile's experience holder is unwrapped to its Experience value; a null
                    // profile skips the reduce and keeps EMPTY.
                    if (profile != null) reduce(new State(((Profile) profile).getExperience().getExperience()));
                    return Unit.INSTANCE;
                }
            ),
            ViewModelKt.getViewModelScope(this)
        );
    }

    /** What the screen sends: a choice was made, so the chosen value is stored in the profile. */
    public enum Event { OnPositiveClick }

    public static final class State implements ViewModelState {

        public final Experience experience;

        public State(Experience experience) {
            // Rejects null, so a State always holds an Experience constant.
            experience.getClass();
            this.experience = experience;
        }

        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof State)) {
                return false;
            }
            final State state = (State) o;
            return experience == state.experience;
        }

        public final int hashCode() {
            return experience.hashCode();
        }

        public final String toString() {
            // Produces text such as State(experience=EMPTY).
            return "State(experience=" + experience + ")";
        }
    }
}
