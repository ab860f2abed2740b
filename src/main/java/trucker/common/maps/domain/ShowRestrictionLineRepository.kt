package trucker.common.maps.domain

import trucker.library.depot.data.Depot

/**
 * Whether the map shows truck restriction lines.
 */
interface ShowRestrictionLineRepository : Depot<Boolean>
