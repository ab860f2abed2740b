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
        TollStopConverter$Input input = (TollStopConverter$Input) o;
        throw null;
    }
}
