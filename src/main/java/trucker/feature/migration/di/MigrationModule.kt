/*
 * Declares a Koin module that registers every migration step, the migration repository and the
 * migration use case as factories, so each injection builds a new instance.
 */
package trucker.feature.migration.di

import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.migration.data.Migration
import trucker.feature.migration.data.Migration0ToTarget
import trucker.feature.migration.data.Migration10ToTarget
import trucker.feature.migration.data.Migration11ToTarget
import trucker.feature.migration.data.Migration12ToTarget
import trucker.feature.migration.data.Migration1ToTarget
import trucker.feature.migration.data.Migration2ToTarget
import trucker.feature.migration.data.Migration3ToTarget
import trucker.feature.migration.data.Migration4ToTarget
import trucker.feature.migration.data.Migration5ToTarget
import trucker.feature.migration.data.Migration6ToTarget
import trucker.feature.migration.data.Migration7ToTarget
import trucker.feature.migration.data.Migration8ToTarget
import trucker.feature.migration.data.Migration9ToTarget
import trucker.feature.migration.data.MigrationRepositoryImpl
import trucker.feature.migration.domain.MigrationUseCase

val migrationModule = module {
    // Each step is bound to Migration, so the repository receives all of them through getAll.
    factoryOf(::Migration0ToTarget) bind Migration::class
    factory { Migration1ToTarget(1) } bind Migration::class
    factory { Migration2ToTarget(2) } bind Migration::class
    factory { Migration3ToTarget(3) } bind Migration::class
    factory { Migration4ToTarget(4) } bind Migration::class
    factory { Migration5ToTarget(5) } bind Migration::class
    factory { Migration6ToTarget(6) } bind Migration::class
    factory { Migration7ToTarget(7) } bind Migration::class
    factory { Migration8ToTarget(8) } bind Migration::class
    // Migration9ToTarget's single constructor argument is an Android Context.
    factory { Migration9ToTarget(get()) } bind Migration::class
    factory { Migration10ToTarget(10) } bind Migration::class
    factory { Migration11ToTarget(11) } bind Migration::class
    factoryOf(::Migration12ToTarget) bind Migration::class

    // Registered under the concrete MigrationRepositoryImpl, the type MigrationUseCase asks for.
    factory { MigrationRepositoryImpl(get(), ArrayList(getAll<Migration>())) }
    factoryOf(::MigrationUseCase)
}
