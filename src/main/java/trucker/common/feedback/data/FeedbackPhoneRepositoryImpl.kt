/*
 * Keeps a single feedback phone number in settings storage. It follows the email repository's
 * setup but uses FeedbackEmailConverter.PHONE and its own key from this class's name, so the phone
 * is stored apart from the email.
 */
package trucker.common.feedback.data

import kotlinx.serialization.builtins.serializer
import trucker.common.feedback.domain.FeedbackPhoneRepository
import trucker.common.storage.data.SettingsStorage
import trucker.library.architecture.data.Converter
import trucker.library.contact.model.Phone
import trucker.library.depot.data.Depot
import trucker.library.depot.data.Key
import trucker.library.depot.data.StorageDepot
import trucker.library.depot.data.Storage

@Suppress("UNCHECKED_CAST")
internal class FeedbackPhoneRepositoryImpl(
    storage: SettingsStorage
) : FeedbackPhoneRepository, Depot<Phone> by StorageDepot<Phone>(
    storage.level as Storage,
    Key("${FeedbackPhoneRepositoryImpl::class.qualifiedName}.FeedbackPhone"),
    FeedbackEmailConverter.PHONE as Converter<Phone, String>,
    String.serializer()
)
