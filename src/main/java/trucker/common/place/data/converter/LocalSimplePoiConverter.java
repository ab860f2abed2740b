/*
 * Wraps the header built by a LocalPoiHeaderConverter in a Poi.Detail.Simple; the header
 * converter, required at construction, does all the field mapping.
 */
package trucker.common.place.data.converter;

import trucker.common.place.data.db.LocalPoiEntity;
import trucker.common.place.model.Poi;
import trucker.library.architecture.data.DomainConverter;

public final class LocalSimplePoiConverter implements DomainConverter {
  public final LocalPoiHeaderConverter poiHeaderConverter;

  public LocalSimplePoiConverter(LocalPoiHeaderConverter poiHeaderConverter){
    // Construction fails with NullPointerException if no header converter is given.
    poiHeaderConverter.getClass();
    this.poiHeaderConverter = poiHeaderConverter;
  }

  @Override
  public final Object toDomain(Object o) {
    LocalPoiEntity poi = (LocalPoiEntity) o;
    return new Poi.Detail.Simple(this.poiHeaderConverter.toDomain(poi));
  }
}
