/*
 * Makes the Firebase SDK entry points available through Koin, one wrapper instance per service.
 */
package trucker.library.firebase.di

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.storage.FirebaseStorage
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import trucker.library.firebase.data.Analytics
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import trucker.library.firebase.data.Functions
import trucker.library.firebase.data.Messaging
import trucker.library.firebase.data.RemoteConfig
import trucker.library.firebase.data.Storage

/**
 * Each Firebase service is wrapped once, and the service itself is fetched lazily, on the
 * wrapper's first use. Functions are the ones of the us-central1 region.
 */
val firebaseModule = module {
    // Analytics alone needs the Android context; androidContext() only works when Koin was started
    // with one.
    single { Analytics { FirebaseAnalytics.getInstance(androidContext()) } }
    single { Auth { FirebaseAuth.getInstance() } }
    single { Firestore { FirebaseFirestore.getInstance() } }
    // The region string selects that region's Functions instance, so calls through this wrapper go
    // to that region.
    single { Functions { FirebaseFunctions.getInstance("us-central1") } }
    single { Messaging { FirebaseMessaging.getInstance() } }
    single { RemoteConfig { FirebaseRemoteConfig.getInstance() } }
    single { Storage { FirebaseStorage.getInstance() } }
}
