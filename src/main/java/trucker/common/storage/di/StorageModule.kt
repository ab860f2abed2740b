package trucker.common.storage.di

import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import trucker.common.storage.data.SettingsStorage
import trucker.library.depot.data.AesGcmEncryption

/**
 * Both are singletons, so every injection point shares one instance.
 */
val storageModule = module {
    singleOf(::AesGcmEncryption)
    singleOf(::SettingsStorage)
}
