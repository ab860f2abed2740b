/*
 * Declares a Koin module that registers every migration step, the migration repository and the
 * migration use case as factories, so each injection builds a new instance. Most entries use
 * factoryOf with a constructor reference, which lets Koin resolve every constructor argument by
 * type.
 */
package trucker.feature.migration.di

import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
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
    factoryOf(::Migration0ToTarget)
    factoryOf(::Migration1ToTarget)
    factoryOf(::Migration2ToTarget)
    factoryOf(::Migration3ToTarget)
    factoryOf(::Migration4ToTarget)
    factoryOf(::Migration5ToTarget)
    factoryOf(::Migration6ToTarget)
    factoryOf(::Migration7ToTarget)
    factoryOf(::Migration8ToTarget)
    // Migration9ToTarget is registered with an explicit lambda whose get() resolves its single
    // constructor argument by type; MigrationDefinitions1 shows that argument to be an Android
    // Context.
    factory { Migration9ToTarget(get()) }
    factoryOf(::Migration10ToTarget)
    factoryOf(::Migration11ToTarget)
    factoryOf(::Migration12ToTarget)

    // factoryOf without a bind registers only the concrete MigrationRepositoryImpl type, which is
    // the type MigrationUseCase asks for when it is resolved in MigrationDefinitions1.
    factoryOf(::MigrationRepositoryImpl)
    factoryOf(::MigrationUseCase)
}
