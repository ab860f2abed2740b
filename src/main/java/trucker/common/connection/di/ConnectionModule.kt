package trucker.common.connection.di

import android.net.ConnectivityManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.connection.data.SystemConnectionRepositoryImpl
import trucker.common.connection.domain.ConnectionUseCase
import trucker.common.connection.domain.SystemConnectionRepository

/**
 * A shared connection repository and two use cases built per request; ConnectivityManager is a
 * factory, so every injection asks the context for the service again.
 */
val connectionModule = module {
    single { SystemConnectionRepositoryImpl(get()) } bind SystemConnectionRepository::class
    factory { androidContext().getSystemService(ConnectivityManager::class.java) }
    factoryOf(ConnectionUseCase::Observe)
    factoryOf(ConnectionUseCase::Load)
}
