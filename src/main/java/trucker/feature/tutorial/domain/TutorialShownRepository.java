package trucker.feature.tutorial.domain;

import trucker.library.depot.data.Depot;

/**
 * Whether the tutorial has been shown.
 */
public interface TutorialShownRepository extends Depot<Boolean> {
}
