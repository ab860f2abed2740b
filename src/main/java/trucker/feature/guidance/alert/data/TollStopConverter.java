package trucker.feature.guidance.alert.data;

import trucker.library.architecture.data.DomainConverter;

/**
 * This only satisfies the DomainConverter contract. Its Input type declares no fields.
 */
public final class TollStopConverter
        implements DomainConverter {

    // Toll stops are converted inline in RouteWarningListener; this path always fails.
    @Override // trucker.library.architecture.data.DomainConverter
    public final Object toDomain(Object o) {
        Input input = (Input) o;
        throw null;
    }

    /**
     * Abstract and empty, so it carries no data and cannot be instantiated directly.
     */
    public abstract class Input {}
}
