package trucker.common.maps.model;

/**
 * Only two values, so toggle always flips between them.
 */
public enum MapType {
    NORMAL,
    SATELLITE;

    public static final MapType$Companion Companion = new MapType$Companion();

    MapType() {
    }
}
