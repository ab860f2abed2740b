/*
 * Registers the distance code in Koin: one repository shared under DistanceRepository, and a new
 * DistanceUseCase.Log on each request.
 */
package trucker.feature.distance.di

import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.feature.distance.data.DistanceRepositoryImpl
import trucker.feature.distance.domain.DistanceRepository
import trucker.feature.distance.domain.DistanceUseCase

val distanceModule = module {
    single { DistanceRepositoryImpl(get(), get(), get(), get()) } bind DistanceRepository::class
    // Each of the six arguments is resolved by type when Log is requested.
    factory { DistanceUseCase.Log(get(), get(), get(), get(), get(), get()) }
}
