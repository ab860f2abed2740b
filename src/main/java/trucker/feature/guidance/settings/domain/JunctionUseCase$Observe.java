/*
 * Exposes the repository's junction state as a read-only StateFlow: collectors get the current
 * value at once and cannot write it. The argument is ignored.
 */
package trucker.feature.guidance.settings.domain;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.guidance.settings.data.JunctionRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class JunctionUseCase$Observe implements UseCase {
    public final JunctionRepository repository;

    public JunctionUseCase$Observe(JunctionRepository repository) {
        this.repository = repository;
    }

    @Override // trucker.library.architecture.domain.UseCase
    public final Object invoke(Object obj) {
        JunctionRepositoryImpl junctionRepositoryImpl = (JunctionRepositoryImpl) this.repository;
        return StateFlowKt.asStateFlow(junctionRepositoryImpl.values);
    }
}
