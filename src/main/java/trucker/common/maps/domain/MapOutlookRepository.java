package trucker.common.maps.domain;

import trucker.common.maps.model.MapOutlook;

/**
 * The map outlook the screens share.
 */
public interface MapOutlookRepository {
    MapOutlook load();

    void store(MapOutlook outlook);
}
