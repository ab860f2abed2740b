package trucker.library.sp.di

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The app's preference stores, one DataStore file each, named by their qualifier: settings
 * (config and the encrypted settings storage), analytics, the install referrer and chats. Each is
 * a single, as DataStore allows one instance per file.
 */
val spModule = module {
    for ((name, file) in listOf("SettingsSP" to "settings", "AnalyticSP" to "analytic", "InstallReferrerSP" to "install_referrer", "ChatSP" to "chat")) {
        single(named(name)) { PreferenceDataStoreFactory.create { androidContext().preferencesDataStoreFile(file) } }
    }
}
