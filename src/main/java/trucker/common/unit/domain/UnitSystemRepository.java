package trucker.common.unit.domain;

import trucker.common.unit.model.UnitSystem;
import trucker.library.depot.data.Depot;

/**
 * The unit system the user picked; null while none was.
 */
public interface UnitSystemRepository extends Depot<UnitSystem> {
}
