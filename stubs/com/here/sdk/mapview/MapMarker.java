// Stand-in for the HERE SDK: an image pinned to a position on the map.
package com.here.sdk.mapview;

import com.here.sdk.core.Anchor2D;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.Metadata;
import com.here.time.Duration;

public final class MapMarker {
    private final GeoCoordinates coordinates;
    final MapImage image;
    private Anchor2D anchor = new Anchor2D(0.5, 0.5);
    private Metadata metadata;
    private Duration fadeDuration = Duration.ofMillis(0);

    public MapMarker(GeoCoordinates coordinates, MapImage image) {
        this.coordinates = coordinates;
        this.image = image;
    }

    public MapMarker(GeoCoordinates coordinates, MapImage image, Anchor2D anchor) {
        this(coordinates, image);
        this.anchor = anchor;
    }

    public GeoCoordinates getCoordinates() { return coordinates; }

    public Anchor2D getAnchor() { return anchor; }

    public void setAnchor(Anchor2D anchor) { this.anchor = anchor; }

    public Metadata getMetadata() { return metadata; }

    public void setMetadata(Metadata metadata) { this.metadata = metadata; }

    public Duration getFadeDuration() { return fadeDuration; }

    /**
     * The fade duration is only stored in this stub; the HERE SDK fades the marker in and out over
     * it when it is added or removed.
     */
    public void setFadeDuration(Duration fadeDuration) { this.fadeDuration = fadeDuration; }
}
