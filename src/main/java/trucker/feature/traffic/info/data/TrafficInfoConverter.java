package trucker.feature.traffic.info.data;

import java.util.Objects;

import org.threeten.bp.Instant;
import org.threeten.bp.Period;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.temporal.ChronoUnit;

import trucker.common.datetime.presentation.DateTimeFormat;
import trucker.common.maps.model.MapContent;
import trucker.common.maps.model.TrafficImpact;
import trucker.common.maps.model.TrafficType;
import trucker.feature.traffic.info.here.TrafficIncident;
import trucker.library.architecture.data.DomainConverter;

public final class TrafficInfoConverter implements DomainConverter<TrafficIncident, MapContent.TrafficInfoModel> {

    public final DateTimeFormat dateTimeFormat;

    public TrafficInfoConverter(DateTimeFormat dateTimeFormat) {
        this.dateTimeFormat = Objects.requireNonNull(dateTimeFormat);
    }

    @Override
    public MapContent.TrafficInfoModel toDomain(TrafficIncident value) {
        String originalId = value.getCode();
        TrafficImpact trafficImpact;
        // A null impact throws NullPointerException at this switch; any value without a case
        // becomes UNDEFINED.
        switch (value.getImpact()) {
            case LOW:
                trafficImpact = TrafficImpact.LOW;
                break;
            case MINOR:
                trafficImpact = TrafficImpact.MINOR;
                break;
            case MAJOR:
                trafficImpact = TrafficImpact.MAJOR;
                break;
            case CRITICAL:
                trafficImpact = TrafficImpact.CRITICAL;
                break;
            default:
                trafficImpact = TrafficImpact.UNDEFINED;
                break;
        }
        TrafficType trafficType;
        // Each named type maps to the model value of the same name; anything else becomes UNKNOWN.
        switch (value.getType()) {
            case ACCIDENT:
                trafficType = TrafficType.ACCIDENT;
                break;
            case CONGESTION:
                trafficType = TrafficType.CONGESTION;
                break;
            case CONSTRUCTION:
                trafficType = TrafficType.CONSTRUCTION;
                break;
            case DISABLED_VEHICLE:
                trafficType = TrafficType.DISABLED_VEHICLE;
                break;
            case MASS_TRANSIT:
                trafficType = TrafficType.MASS_TRANSIT;
                break;
            case PLANNED_EVENT:
                trafficType = TrafficType.PLANNED_EVENT;
                break;
            case ROAD_HAZARD:
                trafficType = TrafficType.ROAD_HAZARD;
                break;
            case WEATHER:
                trafficType = TrafficType.WEATHER;
                break;
            case ROAD_CLOSURE:
                trafficType = TrafficType.ROAD_CLOSURE;
                break;
            case LANE_RESTRICTION:
                trafficType = TrafficType.LANE_RESTRICTION;
                break;
            case OTHER:
                trafficType = TrafficType.OTHER;
                break;
            default:
                trafficType = TrafficType.UNKNOWN;
                break;
        }
        // Without a start time the description is shown instead of a time range.
        String time;
        if (value.getStartTime() != null) {
            // Epoch milliseconds become an instant in the device's default zone, so format
            // compares local calendar days.
            ZonedDateTime startTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(value.getStartTime().getTime()), ZoneId.systemDefault());
            time = format(startTime);
            // An end without a start never appears in the text. Example: start today 08:00 and end
            // tomorrow 17:00 give the start as time only, then the end with its date.
            if (value.getEndTime() != null) {
                ZonedDateTime endTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(value.getEndTime().getTime()), ZoneId.systemDefault());
                time = time + " - " + format(endTime);
            }
        } else {
            time = value.getDescription();
        }

        return new MapContent.TrafficInfoModel(originalId, trafficImpact, trafficType, time, value.getStartTime(), value.getEndTime());
    }

    // Today's times are shown without the date.
    public String format(ZonedDateTime dateTime) {
        ZonedDateTime now = ZonedDateTime.now();
        boolean same = false;
        // Zero days also holds for dates whole months apart, such as 3 March and 3 April, so the
        // truncated-day comparison below decides.
        if (Period.between(now.toLocalDate(), dateTime.toLocalDate()).getDays() == 0) {
            // Both are cut to the start of their day in the default zone, so equal instants mean
            // the same calendar date.
            if (now.truncatedTo(ChronoUnit.DAYS).isEqual(dateTime.truncatedTo(ChronoUnit.DAYS))) {
                same = true;
            }
        }
        if (same) {
            return dateTime.format(DateTimeFormat.TIME_FORMAT);
        } else {
            return dateTime.format(DateTimeFormat.DATE_TIME_FORMAT);
        }
    }
}
