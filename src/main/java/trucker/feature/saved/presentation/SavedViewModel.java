/*
 * Screen model that turns three click callbacks into calls on injected open use cases, passing
 * each Unit as its only input. The nested sealed Item interface closes the item set to three
 * stateless singletons that compare by class and hash to fixed constants. No state changes after
 * construction; the model only forwards clicks.
 */
package trucker.feature.saved.presentation;

import androidx.lifecycle.ViewModel;

import kotlin.Unit;
import trucker.feature.saved.domain.SavedUseCase;

public final class SavedViewModel extends ViewModel {
    /**
     * The fields are final, so the use cases stay fixed for the model's lifetime.
     */
    public final SavedUseCase.OpenFavorites openFavorites;
    public final SavedUseCase.OpenSavedRoutes openSavedRoutes;
    public final SavedUseCase.OpenDriverReports openDriverReports;

    public SavedViewModel(SavedUseCase.OpenFavorites openFavorites, SavedUseCase.OpenSavedRoutes openSavedRoutes,
            SavedUseCase.OpenDriverReports openDriverReports) {
        super();
        // Calling getClass on each argument throws NullPointerException at construction if any
        // dependency is null, instead of failing later on a click.
        openFavorites.getClass();
        openSavedRoutes.getClass();
        openDriverReports.getClass();
        this.openFavorites = openFavorites;
        this.openSavedRoutes = openSavedRoutes;
        this.openDriverReports = openDriverReports;
    }

    /**
     * Each click method forwards Unit and discards whatever the use case returns.
     */
    public void favoritesClicked() { openFavorites.invoke(Unit.INSTANCE); }

    public void savedRoutesClicked() { openSavedRoutes.invoke(Unit.INSTANCE); }

    public void driversReportsClicked() { openDriverReports.invoke(Unit.INSTANCE); }

    /**
     * Sealed so only the three nested classes can implement it, which lets a switch over Item be
     * exhaustive without a default branch.
     */
    public sealed interface Item permits Item.Favorites, Item.SavedRoutes, Item.DriversReports {

        final class Favorites implements Item {
            public static final Favorites INSTANCE = new Favorites();

            @Override
            public final boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                // An instanceof check makes any Favorites object equal, not only INSTANCE; the
                // constant hashCode stays consistent with that.
                if (!(o instanceof Favorites)) {
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                return 78573242;
            }

            @Override
            public final String toString() {
                return "Favorites";
            }
        }

        final class SavedRoutes implements Item {
            public static final SavedRoutes INSTANCE = new SavedRoutes();

            @Override
            public final boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof SavedRoutes)) {
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                return 157919316;
            }

            @Override
            public final String toString() {
                return "SavedRoutes";
            }
        }

        final class DriversReports implements Item {
            public static final DriversReports INSTANCE = new DriversReports();

            @Override
            public final boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof DriversReports)) {
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                return 1077855089;
            }

            @Override
            public final String toString() {
                return "DriversReports";
            }
        }
    }
}
