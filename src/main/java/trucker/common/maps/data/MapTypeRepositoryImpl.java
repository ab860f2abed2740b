package trucker.common.maps.data;

import com.google.common.base.Splitter$1;

import trucker.common.maps.domain.MapTypeRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class MapTypeRepositoryImpl implements MapTypeRepository {
    public final Splitter$1 delegate;

    public MapTypeRepositoryImpl(SettingsStorage preferences) {
        preferences.getClass();
        // The key is a fixed literal, so changing it orphans map types saved earlier. Values are
        // stored through MapTypeConverter as enum names.
        this.delegate = new Splitter$1((Storage) preferences.level, new Key("trucker.common.maps.data.MapTypeRepositoryImpl.MapType"), MapTypeRepositoryImpl$MapTypeConverter.INSTANCE);
    }
}
