/*
 * Decides which side of a route a coordinate lies on, using a grid index of route segments.
 * searchSpace gathers the segments from the block of grid cells around the point, nearestSegment
 * picks the candidate closest to the point, and check takes the sign of a cross product against
 * that segment's direction.
 */
package trucker.common.upcoming.poi.data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import trucker.common.maps.model.Coordinate;
import trucker.common.unit.domain.MeasureController;
import trucker.common.upcoming.poi.domain.AlongTheRouteRepository;
import trucker.common.upcoming.poi.model.RouteGridIndex;

public final class AlongTheRouteRepositoryImpl implements AlongTheRouteRepository {
    public final MeasureController measureController;

    public AlongTheRouteRepositoryImpl(MeasureController measureController) {
        this.measureController = measureController;
    }

    /**
     * Collects the distinct segments of the grid cells around the coordinate,
     * falling back to all segments when none are near.
     */
    public static List<RouteGridIndex.Segment> searchSpace(RouteGridIndex index, Coordinate coordinate) {
        // Longitude gives the column and latitude the row, and both pass through the same cell
        // function.
        int x = index.cell(coordinate.longitude.degrees);
        int y = index.cell(coordinate.latitude.degrees);

        List<RouteGridIndex.Segment> nearby = new ArrayList<>();
        // Offsets -1, 0 and 1 on each axis visit nine cells, so a point near a cell edge still
        // finds segments stored in the neighbouring cell.
        for (int xDiff = -1; xDiff < 2; xDiff++) {
            for (int yDiff = -1; yDiff < 2; yDiff++) {
                List<RouteGridIndex.Segment> cellSegments =
                    index.grid.get(new RouteGridIndex.GridKey(x + xDiff, y + yDiff));
                if (cellSegments != null) {
                    nearby.addAll(cellSegments);
                }
            }
        }

        // A segment that crosses several cells is listed once per cell; the set of segment indexes
        // keeps only the first copy.
        Set<Integer> seen = new HashSet<>();
        List<RouteGridIndex.Segment> distinct = new ArrayList<>();
        for (RouteGridIndex.Segment segment : nearby) {
            if (seen.add(segment.index)) {
                distinct.add(segment);
            }
        }
        // Sorting by index means that when two distances are equal, nearestSegment keeps the lower
        // index.
        distinct.sort((left, right) -> Integer.compare(left.index, right.index));

        // When the nine cells hold nothing, every segment is searched instead, so a point far from
        // the route still gets a nearest segment unless the route has none at all.
        if (distinct.isEmpty()) {
            return index.segments;
        }
        return distinct;
    }

    private static RouteGridIndex.Segment nearestSegment(RouteGridIndex index, Coordinate coordinate) {
        List<RouteGridIndex.Segment> searchSpace = searchSpace(index, coordinate);

        // Stays null when the search space is empty; nearestDistance is only compared once a
        // candidate has been taken.
        RouteGridIndex.Segment nearest = null;
        double nearestDistance = 0.0;
        for (RouteGridIndex.Segment candidate : searchSpace) {
            double distance = RouteGridIndex.distanceToSegment(coordinate, candidate.line);
            // The comparison is strict, so an equal distance keeps the earlier candidate.
            if (nearest == null || Double.compare(nearestDistance, distance) > 0) {
                nearest = candidate;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    public final boolean check(RouteGridIndex index, Coordinate coordinate) {
        RouteGridIndex.Side side = null;
        RouteGridIndex.Segment segment = nearestSegment(index, coordinate);

        if (segment != null) {
            RouteGridIndex.Line line = segment.line;
            double sx = line.start.longitude.degrees;
            double sy = line.start.latitude.degrees;
            double ex = line.end.longitude.degrees;
            double ey = line.end.latitude.degrees;
            double px = coordinate.longitude.degrees;
            double py = coordinate.latitude.degrees;

            // Cross product of start-to-end and start-to-point, with longitude as x and latitude
            // as y: a positive value means left and a negative one right. Example: start (0,0),
            // end (0,1) and point (1,0.5) give 0*0.5 - 1*1 = -1, which is right.
            double result = (ex - sx) * (py - sy) - (px - sx) * (ey - sy);

            if (result > 0.0) {
                side = RouteGridIndex.Side.LEFT;
            } else if (result < 0.0) {
                side = RouteGridIndex.Side.RIGHT;
            }
        }

        // A point on the left, a point on the line and a missing segment all return false; only a
        // strictly negative cross product returns true.
        return side == RouteGridIndex.Side.RIGHT;
    }
}
