package trucker.library.architecture.domain;

import kotlin.Unit;

/**
 * Performs work in the domain layer and returns its result.
 */
public interface UseCase {
    /**
     * The request is typed as Unit, so an implementation that needs input has to cast it.
     */
    Object invoke(Unit request);
}
