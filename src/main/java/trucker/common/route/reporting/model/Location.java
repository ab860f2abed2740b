/*
 * Declares an abstract class with no members, so it cannot be instantiated directly.
 */
package trucker.common.route.reporting.model;

public abstract class Location {}
