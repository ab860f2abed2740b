/*
 * Use case that hides any junction view by resetting the shared junction state to
 * JunctionView$None; it leaves the navigator's listener and options untouched.
 */
package trucker.feature.guidance.settings.domain;

import kotlin.Unit;

import trucker.feature.guidance.settings.data.JunctionRepositoryImpl;
import trucker.feature.guidance.settings.model.JunctionView$None;
import trucker.library.architecture.domain.UseCase;

public final class JunctionUseCase$Close implements UseCase {
    public final JunctionRepository repository;

    public JunctionUseCase$Close(JunctionRepository repository) {
        this.repository = repository;
    }

    @Override // trucker.library.architecture.domain.UseCase
    public final Object invoke(Object obj) {
        JunctionRepositoryImpl junctionRepositoryImpl = (JunctionRepositoryImpl) this.repository;
        // Collectors of the flow from JunctionUseCase$Observe see this reset; the argument passed
        // to invoke is ignored.
        junctionRepositoryImpl.values.updateState(null, JunctionView$None.INSTANCE);
        return Unit.INSTANCE;
    }
}
