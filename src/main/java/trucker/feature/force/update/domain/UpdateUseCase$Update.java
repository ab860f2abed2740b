/*
 * Holds the update controller after rejecting null; it has no invoke method and does not implement
 * UseCase.
 */
package trucker.feature.force.update.domain;

import org.jetbrains.annotations.NotNull;

public final class UpdateUseCase$Update {

    public final UpdateController updateController;

    public UpdateUseCase$Update(@NotNull UpdateController updateController) {
        super();
        if (updateController == null) {
            throw new NullPointerException("updateController is marked non-null but is null");
        }
        this.updateController = updateController;
    }

}
