/*
 * The stored show-lanes flag; ShowLanesViewRepositoryImpl keeps it in settings storage.
 */
package trucker.feature.guidance.settings.domain;

import trucker.library.depot.data.Depot;

public interface ShowLanesViewRepository extends Depot<Boolean> {
}
