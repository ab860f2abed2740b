/*
 * Base for a data migration whose start version must lie in 0..12, checked at construction;
 * callers run migrate, which invokes the subclass step and then logs completion.
 */
package trucker.common.migration.data

import trucker.library.logging.logV

abstract class Migration(
    public val startVersion: Int,
) {
    init {
        // check throws IllegalStateException, so an out-of-range subclass fails when built.
        check(startVersion >= 0) {
            "Start version ($startVersion) should be greater or equal to 0"
        }
        // 13 is the end version of the migrations
        check(startVersion < 13) {
            "Start version ($startVersion) should be less than end version (13)"
        }
    }

    public suspend fun migrate() {
        invoke()
        logV("finished")
    }

    abstract suspend fun invoke()
}
