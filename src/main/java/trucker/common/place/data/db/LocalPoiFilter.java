/*
 * Declares no fields or methods, so instances carry no data.
 */
package trucker.common.place.data.db;

public final class LocalPoiFilter {
}
