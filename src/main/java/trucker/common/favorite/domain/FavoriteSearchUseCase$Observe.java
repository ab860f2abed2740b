/*
 * Produces a flow of favorite search results paired with the user's location. invoke builds a
 * callback flow from the FirebaseAuth instance, keeps its first mapped value and switches to a
 * favorites flow with transformLatest. Those favorites are joined with the query state flow that
 * FavoriteSearchUseCase$Request writes, then with location updates, and consecutive equal outputs
 * are dropped. distanceTo gives the haversine distance from a location update to a result's POI,
 * or null without a location.
 */
package trucker.common.favorite.domain;

import androidx.room.coroutines.FlowUtil$createFlow$$inlined$map$1;
import androidx.transition.ViewGroupUtils;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.sessions.SharedSessionRepositoryImpl$1$1;

import kotlin.Unit;

import kotlinx.coroutines.flow.CallbackFlowBuilder;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt__MergeKt;
import kotlinx.coroutines.flow.ReadonlyStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.internal.ChannelFlowTransformLatest;

import trucker.common.chat.domain.ChatUseCase$ObserveChats$invoke$$inlined$map$1;
import trucker.common.favorite.data.FavoriteSearchRepositoryImpl;
import trucker.common.favorite.data.FirebaseFavoriteRepositoryImpl;
import trucker.common.location.domain.LocationUpdateUseCase$Observe;
import trucker.common.location.model.Location;
import trucker.common.location.model.LocationUpdate;
import trucker.common.location.model.LocationUpdate$Available;
import trucker.common.maps.model.Coordinate;
import trucker.common.place.model.SearchResult;
import trucker.feature.truckspec.presentation.TruckTypeViewModel$1$1;
import trucker.library.architecture.domain.UseCase;
import trucker.library.depot.data.StorageDepot$load$2;

public final class FavoriteSearchUseCase$Observe implements UseCase {
	private static final FavoriteSearchUseCase$Observe$Companion Companion = new FavoriteSearchUseCase$Observe$Companion();
	public final LocationUpdateUseCase$Observe observeLocation;
	public final FavoriteSearchRepository repository;

	/**
	 * Both dependencies are null-checked with getClass and throw NullPointerException when
	 * missing.
	 */
	public FavoriteSearchUseCase$Observe(FavoriteSearchRepository favoriteSearchRepository, LocationUpdateUseCase$Observe locationUpdateUseCase$Observe) {
		favoriteSearchRepository.getClass();
		locationUpdateUseCase$Observe.getClass();
		this.repository = favoriteSearchRepository;
		this.observeLocation = locationUpdateUseCase$Observe;
	}

	/**
	 * A null or non-available update, a null location, or a null coordinate each yields null
	 * rather than a distance; searchResult and its poi must be non-null.
	 */
	public static Double distanceTo(LocationUpdate locationUpdate, SearchResult searchResult) {
		Location location;
		if (locationUpdate instanceof LocationUpdate$Available) {
			location = ((LocationUpdate$Available) locationUpdate).value;
		} else {
			location = null;
		}
		if (location == null) {
			return null;
		}
		Coordinate coordinate = location.coordinate;
		if (coordinate == null) {
			return null;
		}
		return Double.valueOf(coordinate.haversineDistanceTo(searchResult.poi.coordinate));
	}

	/**
	 * unit must be non-null; each call builds a separate flow chain from the repositories'
	 * objects.
	 */
	@Override
	public final Object invoke(Unit unit) {
		unit.getClass();
		// These casts mean any other FavoriteSearchRepository or FirebaseFavoriteRepository
		// implementation throws ClassCastException.
		FavoriteSearchRepositoryImpl favoriteSearchRepositoryImpl = (FavoriteSearchRepositoryImpl) this.repository;
		FirebaseFavoriteRepositoryImpl firebaseFavoriteRepositoryImpl = (FirebaseFavoriteRepositoryImpl) favoriteSearchRepositoryImpl.repository;
		FirebaseAuth auth = firebaseFavoriteRepositoryImpl.getAuth();
		auth.getClass();
		CallbackFlowBuilder whenAuthenticated = StateFlowKt.callbackFlow(new StorageDepot$load$2(auth, null, 16));
		// take(1) stops the auth-derived flow after its first value, so transformLatest runs its
		// favorites transform once and later auth changes do not restart it.
		ChannelFlowTransformLatest favorites = FlowKt__MergeKt.transformLatest(StateFlowKt.take(new ChatUseCase$ObserveChats$invoke$$inlined$map$1(whenAuthenticated, 4), 1), new SharedSessionRepositoryImpl$1$1(null, firebaseFavoriteRepositoryImpl, 5));
		// A read-only view of the request state, so each value FavoriteSearchUseCase$Request
		// writes reaches this chain but cannot be written back from it.
		ReadonlyStateFlow queries = StateFlowKt.asStateFlow(favoriteSearchRepositoryImpl.values);
		FlowUtil$createFlow$$inlined$map$1 results = new FlowUtil$createFlow$$inlined$map$1(2, favorites, queries, new TruckTypeViewModel$1$1(favoriteSearchRepositoryImpl, null, 1));
		// The returned object is cast to Flow, which throws ClassCastException if it is not one.
		Flow locations = (Flow) ViewGroupUtils.invoke(this.observeLocation);
		// Combines the search results with the current location
		return StateFlowKt.distinctUntilChanged(new FlowUtil$createFlow$$inlined$map$1(2, results, locations, new TruckTypeViewModel$1$1(this, null, 2)));
	}
}
