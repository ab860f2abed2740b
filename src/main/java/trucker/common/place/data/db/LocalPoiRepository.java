/*
 * Interface with no methods, so any class can implement it.
 */
package trucker.common.place.data.db;

public interface LocalPoiRepository {}
