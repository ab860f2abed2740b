package trucker.common.hud.data

import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import trucker.common.hud.domain.FuelBrandsRepository
import trucker.common.storage.data.SettingsStorage
import trucker.library.depot.data.Key

/**
 * The stored fuel brand set lives under this fixed key, so renaming the key string leaves
 * previously saved values unread.
 */
class FuelBrandsRepositoryImpl(
    storage: SettingsStorage,
) : FuelBrandsRepository by RepositoryFactory(
    storage = storage.level,
    key = Key("trucker.common.hud.data.FuelBrandsRepositoryImpl.FuelBrands"),
    converter = FuelBrandsConverter,
    serializer = SetSerializer(String.serializer()),
)
