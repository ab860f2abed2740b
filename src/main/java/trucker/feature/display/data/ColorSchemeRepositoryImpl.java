package trucker.feature.display.data;

import androidx.annotation.NonNull;

import com.google.common.base.Splitter$1;

import trucker.common.storage.data.SettingsStorage;
import trucker.feature.display.domain.ColorSchemeRepository;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class ColorSchemeRepositoryImpl implements ColorSchemeRepository {

    /**
     * Reads and writes the colour scheme setting for this repository.
     */
    public final Splitter$1 $$delegate_0;

    public ColorSchemeRepositoryImpl(@NonNull SettingsStorage storage) {
        super();

        // Binds the stored colour scheme under this key. Changing the key string loses every
        // previously saved choice.
        $$delegate_0 = new Splitter$1((Storage) storage.level, new Key("trucker.feature.display.data.ColorSchemeRepositoryImpl.ColorScheme"), ColorSchemeRepositoryImpl$ColorSchemeConverter.INSTANCE);
    }

}
