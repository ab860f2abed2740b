package trucker.common.storage.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import trucker.common.storage.data.SettingsStorage
import trucker.library.depot.data.AesGcmEncryption
import trucker.library.depot.data.KeyStoreAlias

/**
 * Both are singletons, so every injection point shares one instance. The key is kept under the
 * app's package name; the settings live in the "SettingsSP" DataStore.
 */
val storageModule = module {
    single { KeyStoreAlias(androidContext().packageName) }
    singleOf(::AesGcmEncryption)
    single { SettingsStorage(get(named("SettingsSP")), get()) }
}
