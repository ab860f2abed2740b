/*
 * Concrete search resource that inherits all its setup from `SearchResourceAsync`.
 */
package trucker.common.maps.data;

public final class SearchResource extends SearchResourceAsync {

  public SearchResource(BoundingBoxConverter areaConverter) {
    super(areaConverter);
  }
}
