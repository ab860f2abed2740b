package trucker.common.security.domain

import trucker.common.security.model.Secrets
import trucker.library.depot.data.Depot

/** The last secrets fetched, kept encrypted on the device. */
interface SecretsRepository : Depot<Secrets>
