/*
 * Turns a waypoint's coordinate and optional reported location time into a time zone, or null. The
 * coordinate is resolved through the time zone repository first. When a location time is present,
 * the resolved zone is kept only if its offset at that instant equals the reported UTC offset.
 * Otherwise a fixed-offset zone is built from the reported seconds. Null comes back when the
 * repository is disabled or the reported offset cannot form a ZoneOffset.
 */
package trucker.common.route.data;

import com.here.sdk.core.LocationTime;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneOffset;

import trucker.common.datetime.data.TimeZoneResolverRepositoryImpl;
import trucker.common.datetime.domain.TimeZoneResolverRepository;
import trucker.common.datetime.model.TimeZone;
import trucker.common.maps.model.Coordinate;
import trucker.common.route.here.WaypointTimeZoneConverterInput;
import trucker.library.architecture.data.DomainConverter;

public final class WaypointTimeZoneConverter implements DomainConverter {
    public final TimeZoneResolverRepository timeZoneResolver;

    public WaypointTimeZoneConverter(TimeZoneResolverRepository timeZoneResolver) {
        timeZoneResolver.getClass();
        this.timeZoneResolver = timeZoneResolver;
    }

    public final TimeZone toDomain(WaypointTimeZoneConverterInput from) {
        // The injected resolver must be the TimeZoneResolverRepositoryImpl; any other
        // implementation fails here with a ClassCastException.
        TimeZoneResolverRepositoryImpl repository = (TimeZoneResolverRepositoryImpl) this.timeZoneResolver;
        if (repository.isEnabled()) {
            Coordinate fromCoordinate = from.getCoordinate();
            TimeZone fromCoordinates = repository.resolve(fromCoordinate.latitude.degrees, fromCoordinate.longitude.degrees);
            LocationTime fromLocation = from.getLocationTime();
            if (fromLocation == null) {
                // With no location time there is nothing to compare against, so the coordinate
                // result is returned unchecked, even if null.
                return fromCoordinates;
            }
            // A reported offset of two hours becomes 7200 here; that value is what the resolved
            // zone's offset must equal.
            int fromOffset = (int) fromLocation.utcOffset.getSeconds();
            Instant instant = Instant.ofEpochMilli(fromLocation.utcTime.getTime());
            if (fromCoordinates != null) {
                instant.getClass();
                // The resolved zone is only trusted when it agrees with the offset reported for the location
                if (fromCoordinates.getZoneId().getRules().getOffset(instant).getTotalSeconds() != fromOffset) {
                    fromCoordinates = null;
                }
                if (fromCoordinates != null) {
                    return fromCoordinates;
                }
            }
            try {
                // ZoneOffset accepts only -18:00 to +18:00, that is ±64800 seconds; anything
                // outside throws DateTimeException, which becomes a null result.
                return new TimeZone(ZoneOffset.ofTotalSeconds(fromOffset));
            } catch (DateTimeException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public final Object toDomain(Object from) {
        return toDomain((WaypointTimeZoneConverterInput) from);
    }
}
