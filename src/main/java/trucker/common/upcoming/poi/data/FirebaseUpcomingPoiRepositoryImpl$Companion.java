/*
 * Empty top-level holder type with no fields or methods.
 */
package trucker.common.upcoming.poi.data;

public final class FirebaseUpcomingPoiRepositoryImpl$Companion {
}
