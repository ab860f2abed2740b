package trucker.common.hud.domain

import trucker.common.place.model.Poi
import trucker.library.depot.data.Depot

/**
 * The fuel brands the HUD shows, in the order the user put them.
 */
interface FuelBrandsRepository : Depot<List<Poi.Kind.Brand>>
