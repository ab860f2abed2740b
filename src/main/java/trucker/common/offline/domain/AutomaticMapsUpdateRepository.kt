package trucker.common.offline.domain

import trucker.library.depot.data.Depot

/**
 * Whether offline maps update by themselves.
 */
interface AutomaticMapsUpdateRepository : Depot<Boolean>
