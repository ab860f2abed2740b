/*
 * Holds the four use cases the save-changes screen calls: going to truck types, loading the preset
 * being edited, updating that preset and discarding changes. The constructor only checks and
 * stores them, and callers use the public final fields directly.
 */
package trucker.feature.truckspec.presentation;

import androidx.lifecycle.ViewModel;

import trucker.feature.truckspec.domain.TruckEditPresetUseCase;
import trucker.feature.truckspec.domain.TruckPresetUseCase;
import trucker.feature.truckspec.domain.TruckSpecUseCase;

public final class TruckSaveChangesViewModel extends ViewModel {
    public final TruckSpecUseCase.GoToTruckTypes goToTruckTypes;
    public final TruckEditPresetUseCase.Load loadEditPreset;
    public final TruckPresetUseCase.UpdatePreset storeTruckSpec;
    public final TruckSpecUseCase.Discard discard;

    public TruckSaveChangesViewModel(
        TruckSpecUseCase.GoToTruckTypes goToTruckTypes,
        TruckEditPresetUseCase.Load loadEditPreset,
        TruckPresetUseCase.UpdatePreset updatePreset,
        TruckSpecUseCase.Discard discard
    ) {
        // Each getClass() call throws NullPointerException on a null argument before any field is
        // assigned.
        goToTruckTypes.getClass();
        loadEditPreset.getClass();
        updatePreset.getClass();
        discard.getClass();
        this.goToTruckTypes = goToTruckTypes;
        this.loadEditPreset = loadEditPreset;
        this.storeTruckSpec = updatePreset;
        this.discard = discard;
    }

}
