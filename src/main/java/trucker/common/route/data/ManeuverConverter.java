package trucker.common.route.data;

import com.here.sdk.routing.ManeuverAction;
import com.here.sdk.routing.RoadTexts;

import trucker.common.maps.data.CoordinateConverter;
import trucker.common.route.model.Maneuver;
import trucker.common.route.model.Road;
import trucker.library.architecture.data.DomainConverter;
import trucker.library.text.infrastructure.StringExtensionsKt;

public final class ManeuverConverter implements DomainConverter {

    public final ManeuverTurnConverter maneuverTurnConverter;
    public final ManeuverIconConverter maneuverIconConverter;
    public final SignpostConverter signpostConverter;
    public final CoordinateConverter coordinateConverter;

    public ManeuverConverter(ManeuverTurnConverter maneuverTurnConverter, ManeuverIconConverter maneuverIconConverter, SignpostConverter signpostConverter, CoordinateConverter coordinateConverter) {
        super();
        this.maneuverTurnConverter = maneuverTurnConverter;
        this.maneuverIconConverter = maneuverIconConverter;
        this.signpostConverter = signpostConverter;
        this.coordinateConverter = coordinateConverter;
    }

    public final Maneuver toDomain(com.here.sdk.routing.Maneuver value) {
        // On arrival the road being reached is the current one, otherwise the next one
        RoadTexts roadTexts = value.getAction() == ManeuverAction.ARRIVE ?
                value.getRoadTexts() :
                value.getNextRoadTexts();
        // Name and number each go through emptyToNull separately before the Road is built.
        Road road = new Road(StringExtensionsKt.emptyToNull(roadTexts.names.getDefaultValue()), StringExtensionsKt.emptyToNull(roadTexts.numbersWithDirection.getDefaultValue()));
        ManeuverAction action = value.getAction();
        // The icon depends only on the action, while the turn and signpost converters receive the
        // whole maneuver.
        return new Maneuver(
                road,
                ManeuverTurnConverter.toDomain(value),
                SignpostConverter.toDomain(value),
                ManeuverIconConverter.toDomain(action),
                CoordinateConverter.toDomain(value.getCoordinates()),
                value.getLengthInMeters()
        );
    }

    @Override
    public final Object toDomain(Object value) {
        return toDomain((com.here.sdk.routing.Maneuver) value);
    }

}
