/*
 * Holds the DevToolsConfig it is given and adds no behavior beyond the DevToolsConfigRepository
 * type.
 */
package trucker.common.devtools.data;

import trucker.common.android.model.DevToolsConfig;
import trucker.common.devtools.domain.DevToolsConfigRepository;

public final class DevToolsConfigRepositoryImpl implements DevToolsConfigRepository {

    public final DevToolsConfig devToolsConfig;

    public DevToolsConfigRepositoryImpl(DevToolsConfig devToolsConfig) {
        this.devToolsConfig = devToolsConfig;
    }
}
