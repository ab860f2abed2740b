/*
 * Keeps a single feedback email in settings storage. Every Depot<Email> call is handed to a
 * StorageDepot under one fixed key built from this class's qualified name. The email goes through
 * FeedbackEmailConverter.INSTANCE to a String, which is then serialized as a String.
 */
package trucker.common.feedback.data

import kotlinx.serialization.builtins.serializer
import trucker.common.feedback.domain.FeedbackEmailRepository
import trucker.common.storage.data.SettingsStorage
import trucker.library.architecture.data.Converter
import trucker.library.contact.model.Email
import trucker.library.depot.data.Depot
import trucker.library.depot.data.Key
import trucker.library.depot.data.StorageDepot
import trucker.library.depot.data.Storage

@Suppress("UNCHECKED_CAST")
internal class FeedbackEmailRepositoryImpl(
    storage: SettingsStorage
) : FeedbackEmailRepository, Depot<Email> by StorageDepot<Email>(
    storage.level as Storage,
    Key("${FeedbackEmailRepositoryImpl::class.qualifiedName}.FeedbackEmail"),
    FeedbackEmailConverter.INSTANCE as Converter<Email, String>,
    String.serializer()
)
