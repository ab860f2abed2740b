package trucker.common.config.domain

import trucker.common.config.model.LocalConfigParam

/** Local overrides of remote boolean params, for debugging. */
interface LocalConfigRepository {
    suspend fun clear(param: LocalConfigParam)

    suspend fun store(param: LocalConfigParam, value: Boolean)
}
