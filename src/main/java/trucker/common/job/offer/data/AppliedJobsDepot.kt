package trucker.common.job.offer.data

import io.grpc.okhttp.internal.Headers

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.HashSetSerializer

import org.commonmark.parser.`Parser$Builder$1`

import trucker.common.storage.data.SettingsStorage
import trucker.library.depot.data.Key
import trucker.library.depot.data.Storage

class AppliedJobsDepot(storage: SettingsStorage) {
    /**
     * Stored entries are found by this key string, so renaming it leaves earlier applied ids
     * unread.
     */
    val delegate: Headers = Headers(
        storage.level as Storage,
        Key("trucker.common.job.offer.data.AppliedJobsDepot.AppliedJobList"),
        `Parser$Builder$1`(),
        HashSetSerializer(String.serializer(), 1)
    )
}
