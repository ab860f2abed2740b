/*
 * Groups the debug feature's use cases as nested classes under one sealed parent. Navigation use
 * cases forward straight to DebugNavigation, and loader use cases return data for the debug
 * screens.
 */
package trucker.feature.debug.domain

import com.here.sdk.core.engine.SDKBuildInformation
import trucker.common.fuel.domain.FuelUseCase
import trucker.common.place.domain.PoiUseCase
import trucker.feature.debug.data.PlaceDatabaseRepositoryImpl
import trucker.feature.debug.model.PlaceDatabase
import trucker.library.architecture.domain.UseCase

sealed class DebugUseCase {
    class UpdateDatabase internal constructor(
        private val updatePoi: PoiUseCase.UpdatePoi,
        private val updatePrice: FuelUseCase.UpdatePrice,
    ) {
        /**
         * POIs are updated first and prices second; each call suspends until done, so prices start
         * only after POIs finish, and an exception from updatePoi skips updatePrice.
         */
        suspend operator fun invoke() {
            updatePoi()
            updatePrice()
        }
    }

    class ShowText(private val navigation: DebugNavigation) : UseCase<String, Unit> {
        override operator fun invoke(input: String) {
            navigation.showText(input)
        }
    }

    class OpenUsageStats(private val navigation: DebugNavigation) : UseCase<Unit, Unit> {
        override operator fun invoke(input: Unit) {
            navigation.openUsageStats()
        }
    }

    class OpenLocalConfig(private val navigation: DebugNavigation) : UseCase<Unit, Unit> {
        override operator fun invoke(input: Unit) {
            navigation.openLocalConfig()
        }
    }

    class OpenRemoteConfig(private val navigation: DebugNavigation) : UseCase<Unit, Unit> {
        override operator fun invoke(input: Unit) {
            navigation.openRemoteConfig()
        }
    }

    class LoadFirebaseUser(val repository: FirebaseUserRepository)

    class LoadHereSdkVersion(private val repository: HereSdkInformationRepository) : UseCase<Unit, String> {
        override operator fun invoke(input: Unit): String {
            // Reads the version name from the HERE SDK's static build information; the input
            // carries nothing.
            return SDKBuildInformation.sdkVersion().versionName
        }
    }

    class LoadPlaceDatabase(val repository: PlaceDatabaseRepository) {
        suspend operator fun invoke(): PlaceDatabase {
            // Downcasts because loadDatabase is declared on the concrete class; any other
            // PlaceDatabaseRepository implementation would throw ClassCastException here.
            return (repository as PlaceDatabaseRepositoryImpl).loadDatabase()
        }
    }
}
