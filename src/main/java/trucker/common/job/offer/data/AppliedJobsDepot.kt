package trucker.common.job.offer.data

import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer

import trucker.common.storage.data.SettingsStorage
import trucker.library.architecture.data.Converter
import trucker.library.depot.data.Key
import trucker.library.depot.data.StorageDepot

class AppliedJobsDepot(storage: SettingsStorage) {
    /**
     * Stored entries are found by this key string, so renaming it leaves earlier applied ids
     * unread. The ids are stored as a set.
     */
    val delegate: StorageDepot<List<String>> = StorageDepot(
        storage.level,
        Key("trucker.common.job.offer.data.AppliedJobsDepot.AppliedJobList"),
        IdsConverter,
        SetSerializer(String.serializer())
    )

    private object IdsConverter : Converter<List<String>, Set<String>> {
        override fun toDomain(external: Set<String>): List<String> = external.toList()

        override fun toExternal(domain: List<String>): Set<String> = domain.toSet()
    }
}
