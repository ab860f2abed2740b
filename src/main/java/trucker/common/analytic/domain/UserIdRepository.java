package trucker.common.analytic.domain;

import java.util.UUID;

import trucker.library.depot.data.Depot;

/**
 * The analytics user id, kept across sessions.
 */
public interface UserIdRepository extends Depot<UUID> {}
