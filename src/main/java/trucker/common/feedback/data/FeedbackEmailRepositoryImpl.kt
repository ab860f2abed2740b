package trucker.common.feedback.data

import io.grpc.okhttp.internal.Headers
import kotlinx.serialization.builtins.serializer
import trucker.common.feedback.domain.FeedbackEmailRepository
import trucker.common.storage.data.SettingsStorage
import trucker.library.depot.data.Key
import trucker.library.depot.data.Storage

/**
 * The key is built from this class's qualified name, so renaming or moving the class changes where
 * the email is stored.
 */
internal class FeedbackEmailRepositoryImpl(
    storage: SettingsStorage
) : FeedbackEmailRepository by Headers(
    storage.level as Storage,
    Key("${FeedbackEmailRepositoryImpl::class.qualifiedName}.FeedbackEmail"),
    FeedbackEmailConverter,
    String.serializer()
)
