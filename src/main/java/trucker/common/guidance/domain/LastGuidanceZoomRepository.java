package trucker.common.guidance.domain;

import trucker.library.depot.data.Depot;

public interface LastGuidanceZoomRepository extends Depot<Double> {
}
