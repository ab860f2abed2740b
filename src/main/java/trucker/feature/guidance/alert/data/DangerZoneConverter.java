package trucker.feature.guidance.alert.data;

import trucker.library.architecture.data.DomainConverter;

public final class DangerZoneConverter implements DomainConverter {
    public DangerZoneConverter() {}

    @Override
    public final Object toDomain(Object o) {
        // The cast runs first, so a wrong argument type fails with ClassCastException instead.
        Input input = (Input) o;
        // Conversion is not supported; always throws a NullPointerException.
        throw null;
    }

    /**
     * Abstract and empty, so only subclasses can be instantiated.
     */
    public abstract class Input {}
}
