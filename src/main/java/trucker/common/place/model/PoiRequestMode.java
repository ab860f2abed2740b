package trucker.common.place.model;

/**
 * Only two modes exist, so a switch on this type must cover both.
 */
public enum PoiRequestMode {
    LOCATION,
    CENTER_COORDINATE
}
