package trucker.common.migration.domain

import trucker.library.depot.data.Depot

/** The version the stored data was last migrated to. */
interface MigrateVersionRepository : Depot<Int>
