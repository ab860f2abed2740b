package trucker.feature.traffic.info.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import trucker.feature.traffic.info.data.TrafficInfoConverter
import trucker.feature.traffic.info.data.TrafficInfoRepositoryImpl
import trucker.feature.traffic.info.domain.TrafficInfoRepository
import trucker.feature.traffic.info.domain.TrafficInfoUseCase
import trucker.feature.traffic.info.presentation.TrafficImpactFormat
import trucker.feature.traffic.info.presentation.TrafficTypeFormat
import trucker.feature.traffic.info.presentation.TrafficTypeIconFormat

/** The declaration block of trafficInfoModule: one shared repository, the rest made per use. */
val trafficInfoDefinitions: Module.() -> Unit = {
    singleOf(::TrafficInfoRepositoryImpl) bind TrafficInfoRepository::class
    factoryOf(::TrafficInfoConverter)
    factoryOf(::TrafficTypeFormat)
    factoryOf(::TrafficTypeIconFormat)
    factoryOf(::TrafficImpactFormat)
    factoryOf(TrafficInfoUseCase::Observe)
    factoryOf(TrafficInfoUseCase::Clear)
}
