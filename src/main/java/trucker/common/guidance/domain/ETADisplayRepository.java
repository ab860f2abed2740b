package trucker.common.guidance.domain;

import trucker.common.guidance.model.ETADisplay;
import trucker.library.depot.data.Depot;

/**
 * The stored choice of where the ETA points to.
 */
public interface ETADisplayRepository extends Depot<ETADisplay> {

}
