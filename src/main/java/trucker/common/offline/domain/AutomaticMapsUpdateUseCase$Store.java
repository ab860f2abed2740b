/*
 * Keeps the automatic maps update repository and rejects null at construction; it declares no
 * invoke method.
 */
package trucker.common.offline.domain;

import kotlin.jvm.internal.Intrinsics;

public final class AutomaticMapsUpdateUseCase$Store {
    public final AutomaticMapsUpdateRepository repository;

    public AutomaticMapsUpdateUseCase$Store(AutomaticMapsUpdateRepository automaticMapsUpdateRepository) {
        Intrinsics.checkNotNullParameter(automaticMapsUpdateRepository, "repository");
        this.repository = automaticMapsUpdateRepository;
    }
}
