package trucker.feature.route.settings.data;

import com.google.common.base.Splitter$1;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.route.settings.domain.RouteTypeRepository;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class RouteTypeRepositoryImpl implements RouteTypeRepository {

    public final Splitter$1 $$delegate_0;

    public RouteTypeRepositoryImpl(SettingsStorage storage) {
        // The key string identifies the stored setting. Changing it leaves values saved under the
        // old key unread.
        this.$$delegate_0 = new Splitter$1(
                (Storage) storage.level,
                new Key("trucker.feature.route.settings.data.RouteTypeRepositoryImpl.RouteType"),
                AvoidRepositoryImpl$AvoidSetConverter.INSTANCE$1
        );
    }
}
