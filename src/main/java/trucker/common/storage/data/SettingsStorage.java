package trucker.common.storage.data;

import org.koin.core.logger.Logger;

public final class SettingsStorage extends Logger {
    /**
     * Repositories cast level to Storage, so level must be a Storage.
     */
    public SettingsStorage(Object level, int mask) {
        super(level, mask);
    }
}
