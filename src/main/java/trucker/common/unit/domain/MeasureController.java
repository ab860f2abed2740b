package trucker.common.unit.domain;

import trucker.common.maps.model.BoundingBox;
import trucker.common.maps.model.CenterArea;
import trucker.common.maps.model.Coordinate;
import trucker.common.unit.model.Distance;

/**
 * Distances and areas on the map; MeasureControllerImpl measures them with the map SDK.
 */
public interface MeasureController {

    Distance distanceBetween(Coordinate from, Coordinate to);

    BoundingBox boundingBoxOf(CenterArea area);

    BoundingBox extendBoundingBox(BoundingBox boundingBox, double d);
}
