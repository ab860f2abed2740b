/*
 * Backs RouteTypeRepository with one StorageDepot over settings storage, which depot() returns.
 */
package trucker.feature.route.settings.data;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.route.settings.domain.RouteTypeRepository;
import trucker.feature.route.settings.model.RouteType;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.IntMarshaller;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.StorageDepot;

public final class RouteTypeRepositoryImpl implements RouteTypeRepository, DepotWrapper<RouteType> {

    public final StorageDepot<RouteType> $$delegate_0;

    public RouteTypeRepositoryImpl(SettingsStorage storage) {
        // Built once from the storage level, a fixed key and AvoidRepositoryImpl's RouteType
        // converter; values stored earlier are found only while the key string stays unchanged.
        this.$$delegate_0 = new StorageDepot<>(
                storage.level,
                new Key("trucker.feature.route.settings.data.RouteTypeRepositoryImpl.RouteType"),
                AvoidRepositoryImpl.RouteTypeConverter.INSTANCE,
                IntMarshaller.INSTANCE$8,
                IntMarshaller.INSTANCE$9
        );
    }

    @Override
    public Depot<RouteType> depot() {
        return $$delegate_0;
    }
}
