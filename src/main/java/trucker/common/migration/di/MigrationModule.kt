package trucker.common.migration.di

import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.migration.data.MigrateVersionRepositoryImpl
import trucker.common.migration.domain.MigrateVersionRepository

val migrationCommonModule = module {
    // bind lets callers inject the MigrateVersionRepository interface and get this same single.
    singleOf(::MigrateVersionRepositoryImpl) bind MigrateVersionRepository::class
}
