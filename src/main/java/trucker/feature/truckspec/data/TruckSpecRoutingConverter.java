package trucker.feature.truckspec.data;

import com.here.sdk.transport.TruckCategory;
import com.here.sdk.transport.VehicleSpecification;

import trucker.common.unit.model.TruckSpec;
import trucker.library.architecture.data.ExternalConverter;

/**
 * The routing engine's vehicle from a truck preset: metres and tonnes are rounded to whole
 * centimetres and kilograms, e.g. 4.2 m becomes 420 cm.
 */
public final class TruckSpecRoutingConverter implements ExternalConverter<TruckSpec, VehicleSpecification> {

    @Override
    public VehicleSpecification toExternal(TruckSpec spec) {
        VehicleSpecification vehicle = new VehicleSpecification();
        vehicle.heightInCentimeters = (int) Math.round(spec.getHeight().getMeters() * 100.0);
        vehicle.lengthInCentimeters = (int) Math.round(spec.getLength().getMeters() * 100.0);
        vehicle.widthInCentimeters = (int) Math.round(spec.getWidth().getMeters() * 100.0);
        vehicle.grossWeightInKilograms = (int) Math.round(spec.getGrossWeight().getTonnes() * 1000.0);
        vehicle.weightPerAxleInKilograms = (int) Math.round(spec.getWeightPerAxle().getTonnes() * 1000.0);
        // Trailer counts follow the ordinal: NONE is 0, TRIPLE is 3.
        vehicle.trailerCount = spec.getNumberOfTrailers().ordinal();
        vehicle.truckCategory = spec.getCategory() == TruckSpec.VehicleCategory.STRAIGHT ? TruckCategory.STRAIGHT : TruckCategory.TRACTOR;
        return vehicle;
    }
}
