package trucker.common.datetime.di

import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.datetime.data.TimeZoneResolverRepositoryImpl
import trucker.common.datetime.domain.TimeZoneResolverRepository
import trucker.common.datetime.presentation.DateTimeFormat

val dateTimeModule = module {
    single { DateTimeFormat() }
    // Bound, so a request for TimeZoneResolverRepository returns this same Impl.
    singleOf(::TimeZoneResolverRepositoryImpl) bind TimeZoneResolverRepository::class
}
