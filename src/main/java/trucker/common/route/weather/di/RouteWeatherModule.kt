/*
 * Registers the weather feature with Koin. This covers the Room database of alerts and its DAO,
 * the local and remote sources, the converter, the two repositories, the worker and one factory
 * per weather use case. Singletons give every requester the same instance, so all the snapshot use
 * cases share one WeatherSnapshotRepositoryImpl and its flow. The converter and the use cases are
 * built anew on each request.
 */
package trucker.common.route.weather.di

import androidx.room.Room
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.workmanager.dsl.workerOf
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.route.weather.data.WeatherLocalResource
import trucker.common.route.weather.data.WeatherRemoteResource
import trucker.common.route.weather.data.WeatherRepositoryImpl
import trucker.common.route.weather.data.WeatherSnapshotRepositoryImpl
import trucker.common.route.weather.data.WeatherWorker
import trucker.common.route.weather.data.converter.WeatherConverter
import trucker.common.route.weather.domain.WeatherRepository
import trucker.common.route.weather.domain.WeatherSnapshotRepository
import trucker.common.route.weather.domain.WeatherUseCase
import trucker.common.route.weather.system.WeatherDatabase
import trucker.common.route.weather.system.WeatherDatabase_Impl

/** The weather alerts along a route: their local store, the periodic refresh and the snapshot. */
val routeWeatherModule = module {
    // The file name is fixed, so every build of the database opens the same stored file.
    single { Room.databaseBuilder(androidContext(), WeatherDatabase::class.java, "weatherDatabase.db").build() }
    // The DAO is read from the generated implementation's field, so the cast fails if the database
    // is of any other class.
    single { (get<WeatherDatabase>() as WeatherDatabase_Impl)._localWeatherDao.value }
    singleOf(::WeatherLocalResource)
    singleOf(::WeatherRemoteResource)
    factoryOf(::WeatherConverter)
    // bind also exposes this singleton under its interface, so the use cases that ask for
    // WeatherRepository get this same instance.
    singleOf(::WeatherRepositoryImpl) bind WeatherRepository::class
    singleOf(::WeatherSnapshotRepositoryImpl) bind WeatherSnapshotRepository::class
    workerOf(::WeatherWorker)

    factoryOf(WeatherUseCase::EnableWeatherUpdates)
    factoryOf(WeatherUseCase::LoadWeatherForRoute)
    factoryOf(WeatherUseCase::ClearSnapshotWeather)
    factoryOf(WeatherUseCase::LoadSnapshotWeather)
    factoryOf(WeatherUseCase::ObserveSnapshotWeather)
    factoryOf(WeatherUseCase::UpdateSnapshotWeather)
}
