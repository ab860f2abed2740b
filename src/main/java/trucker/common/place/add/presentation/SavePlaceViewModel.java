/*
 * Keeps four add-place use cases for a save-place screen and exposes one action, goBackTwice,
 * which runs the matching use case with Kotlin's Unit as its argument. The other three use cases
 * are reached through the public final fields.
 */
package trucker.common.place.add.presentation;

import androidx.lifecycle.ViewModel;

import trucker.common.place.add.domain.AddPlaceUseCase;


public final class SavePlaceViewModel extends ViewModel {
    
    public final AddPlaceUseCase.LoadSnapshot loadSnapshot;
    public final AddPlaceUseCase.SendPlace sendPlace;
    public final AddPlaceUseCase.GoBack goBack;
    public final AddPlaceUseCase.GoBackTwice goBackTwice;
    
    public SavePlaceViewModel(
        AddPlaceUseCase.LoadSnapshot loadSnapshot,
        AddPlaceUseCase.SendPlace sendPlace,
        AddPlaceUseCase.GoBack goBack,
        AddPlaceUseCase.GoBackTwice goBackTwice
    ) {
        // Each getClass call throws NullPointerException on a null argument, so construction fails
        // before any field is assigned.
        loadSnapshot.getClass();
        sendPlace.getClass();
        goBack.getClass();
        goBackTwice.getClass();
        
        this.loadSnapshot = loadSnapshot;
        this.sendPlace = sendPlace;
        this.goBack = goBack;
        this.goBackTwice = goBackTwice;
    }

    /**
     * Discards the draft and closes both the dialog and the screen under it.
     */
    public final void goBackTwice() {
        // The use case takes a Unit argument, so the call passes the single Unit instance.
        goBackTwice.invoke(kotlin.Unit.INSTANCE);
    }
}
