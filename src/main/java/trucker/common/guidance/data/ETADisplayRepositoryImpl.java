package trucker.common.guidance.data;

import com.google.common.base.Splitter$1;

import trucker.common.guidance.domain.ETADisplayRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class ETADisplayRepositoryImpl implements ETADisplayRepository {
    public final Splitter$1 $$delegate_0;

    public ETADisplayRepositoryImpl(SettingsStorage storage) {
        // Saves the display through the id 0 converter, which stores the enum name, so renaming an
        // ETADisplay constant makes older stored values unreadable.
        $$delegate_0 = new Splitter$1(
                (Storage) storage.level,
                new Key("trucker.common.guidance.data.ETADisplayRepositoryImpl.ETADisplay"),
                ETADisplayRepositoryImpl$ETADisplayConverter.INSTANCE);
    }
}
