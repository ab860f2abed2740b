/*
 * Empty final class; it declares no fields or methods.
 */
package trucker.common.place.data.db;

public final class LocalPoiLastVersionDao_Impl$Companion {}
