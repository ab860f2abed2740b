/*
 * Use case for entering the profile wizard; it keeps a DriverProfileNavigation that is checked
 * non-null at construction.
 */
package trucker.common.profile.domain;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;

import java.util.Objects;

import kotlin.Unit;

import trucker.library.architecture.domain.UseCase;

public final class DriverProfileUseCase$GoToProfile implements UseCase {

    public final DriverProfileNavigation navigation;

    public DriverProfileUseCase$GoToProfile(DriverProfileNavigation navigation) {
        Objects.requireNonNull(navigation);
        this.navigation = navigation;
    }


    @Override
    public final Object invoke(Unit unit) {
        ObjectListKt$$ExternalSyntheticOutline0.m(unit);
        throw null;
    }
}
