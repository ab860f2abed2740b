package trucker.common.offline.domain

import trucker.common.offline.model.PackagePending
import trucker.library.depot.data.Depot

/**
 * The map packages waiting to be installed or removed.
 */
interface MapPackagePendingRepository : Depot<PackagePending>
