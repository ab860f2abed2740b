/*
 * Reads the stored route by casting the repository to GuidanceSearchRouteRepositoryImpl and
 * returning its field, so it works only with that implementation and returns null until Store has
 * run.
 */
package trucker.feature.guidance.search.domain;

import kotlin.Unit;

import trucker.feature.guidance.search.data.GuidanceSearchRouteRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class GuidanceSearchRouteUseCase$Load implements UseCase {

    public final GuidanceSearchRouteRepository repository;

    public GuidanceSearchRouteUseCase$Load(GuidanceSearchRouteRepository repository) {
        this.repository = repository;
    }

    @Override // trucker.library.architecture.domain.UseCase
    public final Object invoke(Unit unit) {
        return ((GuidanceSearchRouteRepositoryImpl) this.repository).value;
    }
}
