/*
 * Holds the latest parking conditions model in a MutableStateFlow, so collectors always receive a
 * current value.
 */
package trucker.feature.parking.availability.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.parking.availability.domain.ParkingConditionsRepository;
import trucker.feature.parking.availability.model.ParkingConditionalsModel;

public final class ParkingConditionsRepositoryImpl implements ParkingConditionsRepository {

    public final MutableStateFlow<ParkingConditionalsModel> values;

    public ParkingConditionsRepositoryImpl() {
        // Starts with the model's first four arguments null and its long argument zero until
        // another value is written.
        this.values = StateFlowKt.MutableStateFlow(new ParkingConditionalsModel(null, null, null, null, 0L));
    }

}
