package trucker.common.devtools.domain;

import trucker.common.devtools.model.DevTools;
import trucker.library.depot.data.Depot;

/**
 * Whether the developer tools are switched on; null while never set.
 */
public interface DevToolsRepository extends Depot<DevTools> {
}
