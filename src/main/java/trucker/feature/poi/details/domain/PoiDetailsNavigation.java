package trucker.feature.poi.details.domain;

/**
 * Declares no members, so it only names a type for binding.
 */
public interface PoiDetailsNavigation {
}
