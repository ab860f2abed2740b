/*
 * Stores the fuel brand list in settings storage at storage.level under a fixed key, converting it
 * through FuelBrandsConverter and a string-list serializer.
 */
package trucker.common.hud.data

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import trucker.common.hud.domain.FuelBrandsRepository
import trucker.common.place.model.Poi
import trucker.common.storage.data.SettingsStorage
import trucker.library.depot.data.Key
import trucker.library.depot.data.StorageDepot

/**
 * Every member forwards to the anonymous depot; changing the key string would leave already stored
 * brands unread.
 */
class FuelBrandsRepositoryImpl(
    storage: SettingsStorage,
) : FuelBrandsRepository by object : StorageDepot<List<Poi.Kind.Brand>>(
    storage.level,
    Key("trucker.common.hud.data.FuelBrandsRepositoryImpl.FuelBrands"),
    FuelBrandsConverter.INSTANCE,
    // The converter gives the names as a list, in the user's order.
    ListSerializer(String.serializer()),
), FuelBrandsRepository {}
