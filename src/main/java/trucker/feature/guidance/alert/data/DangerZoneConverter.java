package trucker.feature.guidance.alert.data;

import trucker.library.architecture.data.DomainConverter;

public final class DangerZoneConverter implements DomainConverter {
    public DangerZoneConverter() {}

    @Override
    public final Object toDomain(Object o) {
        // The cast runs first, so a wrong argument type fails with ClassCastException instead.
        DangerZoneConverter$Input input = (DangerZoneConverter$Input) o;
        // Conversion is not supported; always throws a NullPointerException.
        throw null;
    }
}
