package trucker.common.unit.data;

import com.google.common.base.Splitter$1;

import trucker.common.storage.data.SettingsStorage;
import trucker.common.unit.domain.UnitSystemRepository;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class UnitSystemRepositoryImpl implements UnitSystemRepository {
    public final Splitter$1 $$delegate_0;

    public UnitSystemRepositoryImpl(SettingsStorage context) {
        context.getClass();
        // Values stored under an earlier key string become unreachable if this key changes. level
        // must be a Storage.
        this.$$delegate_0 = new Splitter$1((Storage) context.level,
                new Key("trucker.common.unit.data.UnitSystemRepositoryImpl.UnitSystem"), TimeFormatConverter.INSTANCE$1);
    }
}
