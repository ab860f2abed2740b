package trucker.common.obstacle.data;

import org.koin.core.logger.Logger;

/**
 * Adds nothing to Logger; both arguments go straight to its constructor.
 */
public final class ObstacleStorage extends Logger {
    public ObstacleStorage(Object obj, int i) {
        super(obj, i);
    }
}
