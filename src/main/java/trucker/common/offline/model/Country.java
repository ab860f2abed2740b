package trucker.common.offline.model;

/**
 * Region a package covers. Declaration order fixes each constant's ordinal().
 */
public enum Country {
    USA, CANADA, EUROPE
}
