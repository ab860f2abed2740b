/*
 * Keeps the route cache mode repository and rejects null at construction; it declares no invoke
 * method.
 */
package trucker.common.offline.domain;

import kotlin.jvm.internal.Intrinsics;

public final class RouteCacheModeUseCase$Store {
    public final RouteCacheModeRepository repository;

    public RouteCacheModeUseCase$Store(RouteCacheModeRepository routeCacheModeRepository) {
        Intrinsics.checkNotNullParameter(routeCacheModeRepository, "repository");
        this.repository = routeCacheModeRepository;
    }
}
