package trucker.common.maps.domain

import trucker.common.maps.model.TextSize
import trucker.library.depot.data.Depot

/**
 * The stored map text size.
 */
interface TextSizeRepository : Depot<TextSize>
