/*
 * Declares an empty interface that works only as a type, without methods.
 */
package trucker.common.migration.domain;

public interface MigrateVersionRepository {
}
