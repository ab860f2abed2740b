package trucker.common.devtools.domain;

import java.util.Set;

import trucker.common.route.model.Routing;
import trucker.library.depot.data.Depot;

/**
 * The developer settings that are switched on; null while none was ever set.
 */
public interface DevToolsSettingsRepository extends Depot<Set<Routing.DevToolsSettings>> {
}
