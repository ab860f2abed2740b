package trucker.common.offline.domain

import trucker.library.depot.data.Depot

/**
 * Whether the user put off the offered maps update.
 */
interface DownloadLaterRepository : Depot<Boolean>
