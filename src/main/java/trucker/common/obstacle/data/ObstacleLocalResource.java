package trucker.common.obstacle.data;

import io.grpc.okhttp.internal.Headers;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.HashSetSerializer;

import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class ObstacleLocalResource {
    public final Headers $$delegate_0;

    public ObstacleLocalResource(ObstacleStorage storage) {
        storage.getClass();
        Storage level = (Storage) storage.level;
        // Changing this key string orphans obstacles already stored under the old one.
        Key key = new Key("trucker.common.obstacle.data.ObstacleLocalResource.Obstacles");
        KSerializer serializer = ObstacleSerializable.Companion.serializer();
        serializer.getClass();
        // Obstacles are kept as a hash set, so duplicates collapse and order is not preserved.
        HashSetSerializer hashSetSerializer = new HashSetSerializer(serializer, 2);
        ObstacleSerializableSetConverter converter = ObstacleSerializableSetConverter.INSTANCE;
        this.$$delegate_0 = new Headers(level, key, converter, hashSetSerializer);
    }
}
