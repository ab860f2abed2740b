package trucker.common.maps.presentation;

public final class MapSchemeState {

    /**
     * Picks the day and night style file pair for a MapScheme.
     */
    public static final MapSchemeState$Companion Companion = new MapSchemeState$Companion();

    public final String light;
    public final String dark;

    public MapSchemeState(String light, String dark) {
        this.light = light;
        this.dark = dark;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MapSchemeState)) return false;
        MapSchemeState that = (MapSchemeState) o;
        // Both names must be non-null, since a null light or dark throws in equals and hashCode.
        if (!light.equals(that.light)) return false;
        if (!dark.equals(that.dark)) return false;
        return true;
    }

    public int hashCode() {
        int result = light.hashCode();
        result = 31 * result + dark.hashCode();
        return result;
    }

    public String toString() {
        return "MapSchemeState(light=" + light + ", dark=" + dark + ")";
    }

}
