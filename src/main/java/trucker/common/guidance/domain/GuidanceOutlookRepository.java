package trucker.common.guidance.domain;

import kotlinx.coroutines.flow.MutableStateFlow;

import trucker.common.maps.model.MapOutlook;

public interface GuidanceOutlookRepository {
    MutableStateFlow<MapOutlook> getValues();
}
