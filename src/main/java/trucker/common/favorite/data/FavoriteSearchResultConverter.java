package trucker.common.favorite.data;

import trucker.common.favorite.model.Favorite;
import trucker.common.place.model.Address;
import trucker.common.place.model.Place;
import trucker.common.place.model.SearchResult;
import trucker.common.place.model.SearchResult$Origin;
import trucker.library.architecture.data.DomainConverter;

public final class FavoriteSearchResultConverter implements DomainConverter {
	public static SearchResult toDomain(Favorite favorite) {
		favorite.getClass();
		Address address = favorite.address;
		// The origin is always FAVORITE, and a favorite without an address gets no vicinity.
		return new SearchResult(SearchResult$Origin.FAVORITE, new Place(favorite.name.value, address != null ? address.asVicinity() : null, null), favorite.poi, null, 56);
	}

	/**
	 * Untyped bridge for DomainConverter; a non-Favorite argument throws ClassCastException.
	 */
	@Override
	public final Object toDomain(Object obj) {
		return toDomain((Favorite) obj);
	}
}
