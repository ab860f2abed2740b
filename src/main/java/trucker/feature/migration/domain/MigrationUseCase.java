/*
 * Keeps the migration repository passed to its constructor in a public final field and adds no
 * behaviour of its own.
 */
package trucker.feature.migration.domain;

import trucker.feature.migration.data.MigrationRepositoryImpl;

public final class MigrationUseCase {

    public final MigrationRepositoryImpl migrationRepository;

    public MigrationUseCase(MigrationRepositoryImpl migrationRepository) {
        this.migrationRepository = migrationRepository;
    }

}
