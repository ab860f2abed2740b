package trucker.feature.app.rating.domain;

import trucker.feature.app.rating.model.RatingBoosterShowModel;
import trucker.library.depot.data.Depot;

/**
 * The stored open count and times of the rating booster; null while nothing is stored.
 */
public interface RatingBoosterRepository extends Depot<RatingBoosterShowModel> {
}
