package trucker.common.obstacle.data;

import kotlin.jvm.internal.StringCompanionObject;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import trucker.library.architecture.data.Converter;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.IntMarshaller;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.StorageDepot;

/**
 * The version of the last obstacle batch the device applied, as the server names it.
 */
public final class BatchVersionResource implements DepotWrapper<String> {
    public final StorageDepot<String> $$delegate_0;

    public BatchVersionResource(ObstacleStorage storage) {
        storage.getClass();
        // The value lives under this exact key; renaming it leaves earlier stored values unread.
        // The version is kept as it is (IntMarshaller 11 converts nothing).
        this.$$delegate_0 = new StorageDepot<String>(storage.level, new Key("trucker.common.obstacle.data.BatchVersionResource.BatchVersion"), (Converter) new IntMarshaller(11), BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }

    @Override
    public Depot<String> depot() {
        return $$delegate_0;
    }
}
