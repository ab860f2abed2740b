/*
 * Runs the migrations that bring stored data up to LATEST_VERSION, then stores that version. The
 * constructor files migrations by start version; migrate reads the stored version, chains
 * migrations from it and runs them in order. Data at or above LATEST_VERSION runs none but is
 * still stored as LATEST_VERSION.
 */
package trucker.feature.migration.data

import java.util.ArrayList
import java.util.HashMap
import java.util.TreeMap

import trucker.common.migration.data.Migration
import trucker.common.migration.domain.MigrateVersionRepository

private const val LATEST_VERSION = 13

internal class MigrationRepositoryImpl(
  private val migrateVersionRepository: MigrateVersionRepository,
  migrations: ArrayList<Migration>,
) {
  private val migrationMap = HashMap<Int, TreeMap<Int, Migration>>()

  init {
    migrations.forEach { migration ->
      val mapping = migrationMap.getOrPut(migration.startVersion) { TreeMap() }
      // Each migration is filed with LATEST_VERSION as its end, so two migrations sharing a start
      // version fail this check at construction.
      val existing = mapping[LATEST_VERSION]
      check(existing == null) { "Overriding migration $existing with $migration" }
      mapping[LATEST_VERSION] = migration
    }
  }

  suspend fun migrate() {
    val dataVersion = migrateVersionRepository.load() ?: 0
    val migrations = when {
      dataVersion < LATEST_VERSION -> run {
        val path = mutableListOf<Migration>()
        var currentVersion = dataVersion
        var found = true
        while (found && currentVersion < LATEST_VERSION) {
          found = false
          // A start version with no entry ends the walk with found still false, so the check below
          // throws.
          val mapping = migrationMap[currentVersion] ?: break
          // Take the migration reaching furthest without passing LATEST_VERSION.
          for (key in mapping.descendingKeySet()) {
            if (currentVersion + 1 <= key && key <= LATEST_VERSION) {
              currentVersion = key
              path.add(mapping[key]!!)
              found = true
              break
            }
          }
        }
        if (found) path else null
      }
      else -> emptyList()
    }
    checkNotNull(migrations) {
      "A migration from $dataVersion to $LATEST_VERSION was not found. Please provide the necessary Migration via `factoryOf(::MigrationXToTarget) bind Migration::class` in `MigrationModule`"
    }
    migrations.forEach { it.migrate() }
    migrateVersionRepository.store(LATEST_VERSION)
  }
}
