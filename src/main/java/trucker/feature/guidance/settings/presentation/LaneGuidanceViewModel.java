/*
 * Holds the display state for lane guidance: an immutable State with a list of Arrow values, each
 * pairing a LaneDirection with a trucks-access flag. update() turns the lanes setting and the
 * lane guidance into the arrows, and State and Arrow carry the data that the lane list shows.
 */
package trucker.feature.guidance.settings.presentation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import trucker.feature.guidance.settings.model.Lane;
import trucker.feature.guidance.settings.model.LaneDirection;
import trucker.feature.guidance.settings.model.LaneGuidance;
import trucker.feature.guidance.settings.model.LaneGuidance$Available;
import trucker.library.mvvm.presentation.ReducingViewModel;
import trucker.library.mvvm.presentation.ViewModelState;

public final class LaneGuidanceViewModel extends ReducingViewModel<LaneGuidanceViewModel.State> {
    public LaneGuidanceViewModel(@NonNull State state) {
        super(state);
    }

    /** Shows one arrow a lane while the lanes view is on and lanes are available; otherwise none. */
    public final void update(boolean showLanesView, @NonNull LaneGuidance laneGuidance) {
        final List<State.Arrow> arrows = new ArrayList<>();
        if (showLanesView && laneGuidance instanceof LaneGuidance$Available) {
            for (Object lane : ((LaneGuidance$Available) laneGuidance).lanes) {
                arrows.add(new State.Arrow(((Lane) lane).direction, ((Lane) lane).trucksAccess));
            }
        }
        reduce(new State(arrows));
    }

    public static final class State implements ViewModelState {
        @NonNull
        public final List<Arrow> arrows;

        /**
         * Stores the given list reference as is, so later changes to that list show through this
         * State.
         */
        public State(@NonNull List<Arrow> arrows) {
            this.arrows = arrows;
        }

        public State() {
            // The default state starts with no arrows, using the shared immutable empty list.
            this(Collections.emptyList());
        }

        public static final class Arrow {
            @NonNull
            public final LaneDirection direction;
            public final boolean trucksAccess;

            public Arrow(@NonNull LaneDirection direction, boolean trucksAccess) {
                this.direction = direction;
                this.trucksAccess = trucksAccess;
            }

            /**
             * Arrows are equal only when both the direction and the trucks-access flag match,
             * which gives them value semantics in lists and hashed collections.
             */
            @Override
            public boolean equals(@Nullable Object obj) {
                if (this == obj) {
                    return true;
                }

                if (!(obj instanceof Arrow)) {
                    return false;
                }

                final Arrow other = (Arrow) obj;
                return direction.equals(other.direction)
                        && trucksAccess == other.trucksAccess;
            }

            @Override
            public int hashCode() {
                int result = direction.hashCode();
                // Combines the two fields with the usual 31 multiplier, for example a direction
                // hash of 5 with trucksAccess true gives 31*5+1231 = 1386.
                result = 31 * result + Boolean.hashCode(trucksAccess);
                return result;
            }

            @Override
            public String toString() {
                return "Arrow(direction=" + direction + ", trucksAccess=" + trucksAccess + ')';
            }
        }
    }
}
