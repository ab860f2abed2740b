package trucker.feature.legal.domain;

import trucker.library.depot.data.Depot;

/**
 * Whether the user accepted the EULA; null while nothing is stored.
 */
public interface EulaSignedRepository extends Depot<Boolean> {
}
