package trucker.feature.route.selection.domain;

import trucker.library.depot.data.Depot;

/**
 * Declares no members; the Impl exposes its BooleanDepot as a public field.
 */
public interface ShowDieselPricesRepository extends Depot<Boolean> {
}
