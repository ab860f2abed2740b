/*
 * Persists the set of known obstacles in the obstacle storage level under a fixed key. Values are
 * serialized as a set of ObstacleSerializable, and ObstacleSerializableSetConverter maps between
 * that form and the Obstacle model. Callers reach the store through depot().
 */
package trucker.common.obstacle.data;

import java.util.Set;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

import trucker.common.obstacle.model.Obstacle;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;
import trucker.library.depot.data.StorageDepot;

public final class ObstacleLocalResource implements DepotWrapper<Set<Obstacle>> {
    public final StorageDepot<Set<Obstacle>> $$delegate_0;

    public ObstacleLocalResource(ObstacleStorage storage) {
        storage.getClass();
        Storage level = storage.level;
        // Stored data is found by this exact key, so renaming it leaves previously saved obstacles
        // unread.
        Key key = new Key("trucker.common.obstacle.data.ObstacleLocalResource.Obstacles");
        KSerializer serializer = ObstacleSerializable.Companion.serializer();
        serializer.getClass();
        // Encoding as a set means that equal entries collapse to one when the data is read back.
        KSerializer hashSetSerializer = BuiltinSerializersKt.SetSerializer(serializer);
        ObstacleSerializableSetConverter converter = ObstacleSerializableSetConverter.INSTANCE;
        this.$$delegate_0 = new StorageDepot<>(level, key, converter, hashSetSerializer);
    }

    @Override
    public Depot<Set<Obstacle>> depot() {
        return $$delegate_0;
    }
}
