package trucker.common.offline.domain

import trucker.library.depot.data.Depot

/**
 * Whether routes are cached for offline use.
 */
interface RouteCacheModeRepository : Depot<Boolean>
