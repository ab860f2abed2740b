/*
 * Holds the update controller together with the StaleVersion and SkipUpdates use cases, after
 * rejecting null for each. It stores them and nothing more: it has no invoke method and does not
 * implement UseCase.
 */
package trucker.feature.force.update.domain;

import org.jetbrains.annotations.NotNull;

public final class UpdateUseCase$CheckUpdateAvailable {

    public final UpdateController updateController;

    public final UpdateUseCase$StaleVersion staleVersion;

    /**
     * SkipUpdates reads a remote flag, while staleVersion compares version codes.
     */
    public final UpdateUseCase$SkipUpdates skipUpdates;

    public UpdateUseCase$CheckUpdateAvailable(@NotNull UpdateController updateController, @NotNull UpdateUseCase$StaleVersion staleVersion, @NotNull UpdateUseCase$SkipUpdates skipUpdates) {
        super();
        if (updateController == null) {
            throw new NullPointerException("updateController is marked non-null but is null");
        }
        if (staleVersion == null) {
            throw new NullPointerException("staleVersion is marked non-null but is null");
        }
        if (skipUpdates == null) {
            throw new NullPointerException("skipUpdates is marked non-null but is null");
        }
        this.updateController = updateController;
        this.staleVersion = staleVersion;
        this.skipUpdates = skipUpdates;
    }

}
