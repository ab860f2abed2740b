package trucker.common.unit.domain;

import trucker.common.unit.model.TimeFormat;
import trucker.library.depot.data.Depot;

/**
 * The time format the user picked; null while none was.
 */
public interface TimeFormatRepository extends Depot<TimeFormat> {
}
