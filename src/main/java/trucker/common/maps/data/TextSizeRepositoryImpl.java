/*
 * Stores the map text size in settings storage. The single `StorageDepot` pairs the
 * `MapTypeRepositoryImpl.MapTypeConverter.TEXT_SIZE` converter with the built-in String serializer
 * under a fixed key. `depot()` always returns that same instance to `DepotWrapper` callers.
 */
package trucker.common.maps.data;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlin.jvm.internal.StringCompanionObject;

import trucker.common.maps.domain.TextSizeRepository;
import trucker.common.maps.model.TextSize;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.StorageDepot;

public final class TextSizeRepositoryImpl implements TextSizeRepository, DepotWrapper<TextSize> {

  public final StorageDepot<TextSize> $$delegate_0;

  public TextSizeRepositoryImpl(SettingsStorage storage) {
    // A null storage throws `NullPointerException` here, before the depot is built.
    storage.getClass();
    this.$$delegate_0 =
        new StorageDepot<>(
            storage.level,
            new Key("trucker.common.maps.data.TextSizeRepositoryImpl.TextSize"),
            MapTypeRepositoryImpl.MapTypeConverter.TEXT_SIZE,
            BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
  }

  @Override
  public Depot<TextSize> depot() {
    return $$delegate_0;
  }
}
