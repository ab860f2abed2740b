package trucker.common.maps.domain

import trucker.common.maps.model.MapType
import trucker.library.depot.data.Depot

/**
 * The stored map type.
 */
interface MapTypeRepository : Depot<MapType>
