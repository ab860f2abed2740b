package trucker.common.guidance.data;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;

import trucker.library.architecture.data.DomainConverter;

public final class TrafficOnRouteConverter implements DomainConverter {
    @Override
    public final Object toDomain(Object value) {
        ObjectListKt$$ExternalSyntheticOutline0.m(value);
        throw null;
    }
}
