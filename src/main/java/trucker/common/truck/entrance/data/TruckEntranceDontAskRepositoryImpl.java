/*
 * Persists a single Boolean flag in the settings storage: the constructor builds one StorageDepot
 * over the SettingsStorage's level, and depot() hands that same instance to DepotWrapper callers.
 */
package trucker.common.truck.entrance.data;

import trucker.common.storage.data.SettingsStorage;
import trucker.common.truck.entrance.domain.TruckEntranceDontAskRepository;
import trucker.library.architecture.data.Converter;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.IntMarshaller;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.StorageDepot;

public final class TruckEntranceDontAskRepositoryImpl implements TruckEntranceDontAskRepository, DepotWrapper<Boolean> {
    public final Depot<Boolean> $$delegate_0;

    @SuppressWarnings("unchecked")
    public TruckEntranceDontAskRepositoryImpl(SettingsStorage context) {
        // getClass() here only forces a NullPointerException on a null context.
        context.getClass();
        // Values go through the shared encrypted level under this fixed key name, with
        // IntMarshaller instances as converter and marshallers for the Boolean.
        this.$$delegate_0 = new StorageDepot<Boolean>(context.level,
                new Key("trucker.common.truck.entrance.data.TruckEntranceDontAskRepositoryImpl.DontAskAgain"),
                (Converter) new IntMarshaller(11), IntMarshaller.INSTANCE$1, IntMarshaller.INSTANCE$2);
    }

    @Override
    public Depot<Boolean> depot() {
        return $$delegate_0;
    }
}
