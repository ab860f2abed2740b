package trucker.common.obstacle.data;

import trucker.library.depot.data.IntDepot;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class BatchVersionResource {
    public final IntDepot $$delegate_0;

    public BatchVersionResource(ObstacleStorage storage) {
        storage.getClass();
        // The value lives under this exact key; renaming it leaves earlier stored values unread.
        this.$$delegate_0 = new IntDepot((Storage) storage.level, new Key("trucker.common.obstacle.data.BatchVersionResource.BatchVersion"), 1);
    }
}
