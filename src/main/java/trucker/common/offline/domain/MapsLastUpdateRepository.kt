package trucker.common.offline.domain

import trucker.library.depot.data.Depot

/**
 * When maps were last checked for updates, in epoch milliseconds.
 */
interface MapsLastUpdateRepository : Depot<Long>
