/*
 * Declares an empty class with no state and no behaviour.
 */
package trucker.common.upcoming.poi.data;

public final class FirebaseRouteDumpRepository {
}
