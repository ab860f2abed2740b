package trucker.common.location.domain

import trucker.common.location.model.LocationLock
import trucker.library.depot.data.Depot

/**
 * The stored location lock; null while none was stored.
 */
interface LocationLockRepository : Depot<LocationLock>
