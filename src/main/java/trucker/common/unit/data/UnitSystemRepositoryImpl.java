/*
 * Persists the user's unit system in the encrypted settings storage through one StorageDepot built
 * in the constructor and returned by depot().
 */
package trucker.common.unit.data;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlin.jvm.internal.StringCompanionObject;

import trucker.common.storage.data.SettingsStorage;
import trucker.common.unit.domain.UnitSystemRepository;
import trucker.common.unit.model.UnitSystem;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;
import trucker.library.depot.data.StorageDepot;

public final class UnitSystemRepositoryImpl implements UnitSystemRepository, DepotWrapper<UnitSystem> {
    public final Depot<UnitSystem> $$delegate_0;

    public UnitSystemRepositoryImpl(SettingsStorage context) {
        context.getClass();
        // UnitSystemConverter maps between UnitSystem and the stored form, which the kotlinx
        // String serializer encodes; the fixed key name picks this entry out of the shared level.
        this.$$delegate_0 = new StorageDepot<>(context.level,
                new Key("trucker.common.unit.data.UnitSystemRepositoryImpl.UnitSystem"), UnitSystemConverter.INSTANCE,
                BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }

    @Override
    public Depot<UnitSystem> depot() {
        return $$delegate_0;
    }
}
