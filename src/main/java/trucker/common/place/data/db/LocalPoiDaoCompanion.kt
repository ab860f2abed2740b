/*
 * Declares an empty class with no members, state or behavior.
 */
package trucker.common.place.data.db

class LocalPoiDaoCompanion
