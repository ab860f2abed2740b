package trucker.common.security.domain

import trucker.library.depot.data.Depot

/** When the secrets were last fetched, in epoch milliseconds; 0 before the first fetch. */
interface LastTimeFetchSecretsRepository : Depot<Long>
