package trucker.common.room.di

import androidx.room.Room
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.room.data.Dao
import trucker.common.room.data.DistanceRoomRepositoryImpl
import trucker.common.room.data.WaypointRoomRepositoryImpl
import trucker.common.room.data.entity.DistanceDao_Impl
import trucker.common.room.data.entity.WaypointDao_Impl
import trucker.common.room.domain.DistanceRoomRepository
import trucker.common.room.domain.DistanceUseCase
import trucker.common.room.domain.WaypointRoomRepository
import trucker.common.room.domain.WaypointUseCase
import trucker.common.room.system.Database

/**
 * The app's own database (waypoints of the route being defined, driven distances), its DAOs,
 * repositories and use cases.
 * Each single is created lazily on first lookup and then shared by everyone who resolves its type.
 * Declaration order here does not matter, but a type that nothing declares fails only when first
 * resolved.
 */
val roomModule = module {
    single {
        Room.databaseBuilder(androidContext(), Database::class.java, "database.db")
            .addMigrations(Database.MIGRATION_1_2, Database.MIGRATION_2_3, Database.MIGRATION_3_4)
            .build()
    } bind Dao::class
    single { WaypointDao_Impl(get<Database>()) }
    single { DistanceDao_Impl(get<Database>()) }
    // Also bound to the interface, the type the use cases ask for.
    single { WaypointRoomRepositoryImpl(get()) } bind WaypointRoomRepository::class
    single { DistanceRoomRepositoryImpl(get()) } bind DistanceRoomRepository::class

    single { DistanceUseCase.Store(get()) }
    single { WaypointUseCase.Load(get()) }
    single { WaypointUseCase.Store(get()) }
    single { WaypointUseCase.UpdateCurrentLocation(get()) }
    single { WaypointUseCase.Clear(get()) }
    single { WaypointUseCase.CheckNotEmpty(get()) }
}
