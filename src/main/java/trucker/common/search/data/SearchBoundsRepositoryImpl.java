/*
 * Holds the current search bounding box in a state flow that starts at the North America box, so
 * readers always get a value before any update.
 */
package trucker.common.search.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.maps.model.BoundingBox;
import trucker.common.search.domain.SearchBoundsRepository;

public final class SearchBoundsRepositoryImpl implements SearchBoundsRepository {

    public final MutableStateFlow<BoundingBox> values = StateFlowKt.MutableStateFlow(BoundingBox.getNorthAmericaBox());

}
