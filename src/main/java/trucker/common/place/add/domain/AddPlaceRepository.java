package trucker.common.place.add.domain;

import trucker.common.place.add.model.AddPlaceSnapshot;

/**
 * Where suggested places go (Firestore ugc).
 */
public interface AddPlaceRepository {

    void send(AddPlaceSnapshot snapshot);
}
