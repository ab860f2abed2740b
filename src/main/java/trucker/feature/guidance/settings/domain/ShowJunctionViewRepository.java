/*
 * The stored show-junction-view flag; ShowJunctionViewRepositoryImpl keeps it in settings storage.
 */
package trucker.feature.guidance.settings.domain;

import trucker.library.depot.data.Depot;

public interface ShowJunctionViewRepository extends Depot<Boolean> {
}
