package trucker.common.maps.data;

import com.google.common.base.Splitter$1;

import trucker.common.maps.domain.TextSizeRepository;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class TextSizeRepositoryImpl implements TextSizeRepository {

  public final Splitter$1 $$delegate_0;

  /**
   * The text size is persisted under a fixed key in the settings storage. Renaming the key leaves
   * saved values unread.
   */
  public TextSizeRepositoryImpl(SettingsStorage storage) {
    // A null storage throws here instead of failing later.
    storage.getClass();
    this.$$delegate_0 =
        new Splitter$1(
            (Storage) storage.level,
            new Key("trucker.common.maps.data.TextSizeRepositoryImpl.TextSize"),
            MapTypeRepositoryImpl$MapTypeConverter.INSTANCE$1);
  }
}
