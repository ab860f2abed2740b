/*
 * Keeps the subscription prompt record (first app open time and last prompt time) in settings
 * storage. Every SubscriptionShowRepository call is delegated to the object built from the storage
 * level, a fixed key, the converter and the serializer below. The converter copies both fields one
 * to one between the stored form and SubscriptionShowModel.
 */
package trucker.feature.subscription.data

import trucker.library.depot.data.Depot
import trucker.library.depot.data.StorageDepot
import kotlinx.serialization.Serializable
import trucker.common.storage.data.SettingsStorage
import trucker.feature.subscription.domain.SubscriptionShowRepository
import trucker.feature.subscription.model.SubscriptionShowModel
import trucker.library.architecture.data.Converter
import trucker.library.depot.data.Key
import trucker.library.depot.data.Storage

/**
 * The cast of storage.level to Storage throws at construction if the level is not a Storage.
 */
internal class SubscriptionShowRepositoryImpl(
    storage: SettingsStorage
) : SubscriptionShowRepository, Depot<SubscriptionShowModel> by StorageDepot(
    storage.level as Storage,
    Key("trucker.feature.subscription.data.SubscriptionShowRepositoryImpl.SubscriptionShowModel"),
    SubscriptionConverter,
    SubscriptionSerializable.serializer()
) {
    /**
     * This is the stored shape under the key, so renaming a property changes what existing saved
     * data must match.
     */
    @Serializable
    class SubscriptionSerializable(
        val firstAppOpenTime: Long,
        val lastShownPromptTime: Long,
    )

    private object SubscriptionConverter : Converter<SubscriptionShowModel, SubscriptionSerializable> {
        override fun toDomain(external: SubscriptionSerializable) = SubscriptionShowModel(
            firstAppOpenTime = external.firstAppOpenTime,
            lastShownPromptTime = external.lastShownPromptTime
        )

        override fun toExternal(domain: SubscriptionShowModel) = SubscriptionSerializable(
            firstAppOpenTime = domain.firstAppOpenTime,
            lastShownPromptTime = domain.lastShownPromptTime
        )
    }
}
