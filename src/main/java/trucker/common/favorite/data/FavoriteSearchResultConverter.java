package trucker.common.favorite.data;

import trucker.common.favorite.model.Favorite;
import trucker.common.place.model.Address;
import trucker.common.place.model.Place;
import trucker.common.place.model.SearchResult;
import trucker.common.place.model.SearchResult.Origin;
import trucker.library.architecture.data.DomainConverter;

public final class FavoriteSearchResultConverter implements DomainConverter {
	public static SearchResult toDomain(Favorite favorite) {
		favorite.getClass();
		Address address = favorite.getAddress();
		// The origin is always FAVORITE, and a favorite without an address gets no vicinity; one
		// without a name shows its POI's name.
		return new SearchResult(SearchResult.Origin.FAVORITE, new Place(favorite.getName() != null ? favorite.getName().getValue() : favorite.getPoi().name, address != null ? address.asVicinity() : null, null), favorite.getPoi(), null, null, null);
	}

	/**
	 * Untyped bridge for DomainConverter; a non-Favorite argument throws ClassCastException.
	 */
	@Override
	public final Object toDomain(Object obj) {
		return toDomain((Favorite) obj);
	}
}
