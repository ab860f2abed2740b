package trucker.feature.saved.presentation;

import androidx.lifecycle.ViewModel;

import trucker.feature.saved.domain.SavedUseCase$OpenDriverReports;
import trucker.feature.saved.domain.SavedUseCase$OpenFavorites;
import trucker.feature.saved.domain.SavedUseCase$OpenSavedRoutes;

/**
 * Holds the three use cases the saved screen triggers. Each is set once at construction and never
 * reassigned.
 */
public final class SavedViewModel extends ViewModel {
    public final SavedUseCase$OpenFavorites openFavorites;
    public final SavedUseCase$OpenSavedRoutes openSavedRoutes;
    public final SavedUseCase$OpenDriverReports openDriverReports;

    public SavedViewModel(SavedUseCase$OpenFavorites openFavorites, SavedUseCase$OpenSavedRoutes openSavedRoutes,
            SavedUseCase$OpenDriverReports openDriverReports) {
        super();
        // Each getClass call throws NullPointerException on a null argument, so construction fails
        // before any field is assigned.
        openFavorites.getClass();
        openSavedRoutes.getClass();
        openDriverReports.getClass();
        this.openFavorites = openFavorites;
        this.openSavedRoutes = openSavedRoutes;
        this.openDriverReports = openDriverReports;
    }
}
