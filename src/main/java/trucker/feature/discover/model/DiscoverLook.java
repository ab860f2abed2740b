/*
 * Six discover looks; their declaration order fixes each constant's ordinal().
 */
package trucker.feature.discover.model;

public enum DiscoverLook {
    DISCOVER,
    SEARCH,
    CATEGORY,
    LOCATION,
    PROGRESS,
    ERROR
}
