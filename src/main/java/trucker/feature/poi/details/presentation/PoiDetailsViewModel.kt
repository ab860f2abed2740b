/*
 * Builds the screen state for a point-of-interest detail sheet by combining seven observed flows
 * (detail status, favourites, add-waypoint progress, guidance activity, upcoming routes, reviews
 * and itinerary) into Loading, Error or Done. Each combined emission runs combineStates, which
 * reduces the new state, filling Done more or less fully depending on whether the detail is Simple
 * or Full. Most user actions read the last Done state and pass its models to injected use cases,
 * so they return quietly before a detail has loaded. Distance, time, rating, price and contact
 * text come from injected format objects.
 */
package trucker.feature.poi.details.presentation

import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import trucker.common.discover.domain.DiscoverBottomSheetUseCase
import trucker.common.discover.domain.DiscoverModeUseCase
import trucker.common.favorite.domain.FavoriteUseCase
import trucker.common.favorite.model.Favorite
import trucker.common.favorite.presentation.PoiNameFormat
import trucker.common.guidance.domain.GuidanceActiveUseCase
import trucker.common.itinerary.domain.ItineraryUseCase
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.detail.model.PoiDetailStatus
import trucker.common.place.detail.presentation.FuelFormat
import trucker.common.place.domain.BrandIconUseCase
import trucker.common.place.model.EncodedBrandIcon
import trucker.common.place.model.Poi
import trucker.common.place.presentation.ListStringFormat
import trucker.common.place.presentation.RatingFormat
import trucker.common.place.presentation.RatingState
import trucker.common.poi.presentation.PoiIconFormat
import trucker.common.route.model.ItineraryItem
import trucker.common.unit.presentation.DistanceFormat
import trucker.common.unit.presentation.MoneyFormat
import trucker.common.unit.presentation.TtaFormat
import trucker.common.upcoming.poi.domain.UpcomingPoiUseCase
import trucker.feature.favorite.definition.domain.FavoriteDefinitionUseCase
import trucker.feature.poi.details.domain.AddWaypointUseCase
import trucker.feature.poi.details.domain.PoiDetailsUseCase
import trucker.feature.poi.details.model.AddWaypointProgress
import trucker.feature.poi.details.model.RestaurantEncoded
import trucker.feature.poi.reviews.domain.PoiReviewUseCase
import trucker.feature.poi.reviews.model.PoiReview
import trucker.library.contact.domain.ContactUseCase
import trucker.library.contact.model.Email
import trucker.library.contact.model.Phone
import trucker.library.contact.presentation.EmailFormat
import trucker.library.contact.presentation.PhoneFormat
import trucker.library.link.domain.LinkUseCase
import trucker.library.link.model.Link
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

/**
 * Starts in State.Loading and stays there until every observed flow has emitted at least once,
 * because combine waits for a first value from each source.
 */
class PoiDetailsViewModel internal constructor(
    val clearPoiDetail: PoiDetailUseCase.Clear,
    private val distanceFormat: DistanceFormat,
    private val ttaFormat: TtaFormat,
    private val listStringFormat: ListStringFormat,
    private val fuelFormat: FuelFormat,
    private val ratingFormat: RatingFormat,
    private val phoneFormat: PhoneFormat,
    private val emailFormat: EmailFormat,
    private val moneyFormat: MoneyFormat,
    private val nameFormat: PoiNameFormat,
    private val showAmenitiesInfo: PoiDetailsUseCase.ShowAmenities,
    private val navigateTo: PoiDetailsUseCase.NavigateTo,
    private val dialPhone: ContactUseCase.Dial,
    val openLink: LinkUseCase.Open,
    private val removeFavorite: FavoriteUseCase.Remove,
    private val defineFavoriteFromPoiDetail: FavoriteDefinitionUseCase.DefineFromPoiDetail,
    private val poiIconFormat: PoiIconFormat,
    private val loadBrandIcons: BrandIconUseCase.GetIcons,
    val goToPoiReview: PoiDetailsUseCase.GoToPoiReview,
    val storeReviewListMode: PoiReviewUseCase.StoreListMode,
    val goToAllReviews: PoiDetailsUseCase.GoToAllReviews,
    val loadDiscoverMode: DiscoverModeUseCase.Load,
    val storeSheetState: DiscoverBottomSheetUseCase.Store,
    private val getEncodedImage: BrandIconUseCase.GetEncodedImage,
    detailObserve: PoiDetailUseCase.Observe,
    favoriteObserve: FavoriteUseCase.Observe,
    addWaypointObserve: AddWaypointUseCase.Observe,
    itineraryObserve: ItineraryUseCase.Observe,
    guidanceObserve: GuidanceActiveUseCase.Observe,
    routes: UpcomingPoiUseCase.ObserveRoutes,
    users: PoiReviewUseCase.ObserveForAllUsers,
) : ReducingViewModel<PoiDetailsViewModel.State>(initialState = State.Loading) {

    // Created once and reused for every restaurant lookup, turning a restaurant name into the id
    // that is compared with each brand icon's iconId.
    private val slugName = BrandIconUseCase.SlugName()

    /** The last state with a loaded detail, or null while loading or after an error. */
    @get:JvmName("lastStateDone")
    val lastState: State.Done? get() = getLastState()

    init {
        val detailFlow = detailObserve(Unit)
        val favoriteFlow = favoriteObserve(Unit)
        val addWaypointFlow = addWaypointObserve(Unit)
        val guidanceFlow = guidanceObserve(Unit)!!
        val routesFlow = routes(Unit)
        // Only whether the route list is empty matters. An empty list gives false, and a route
        // like [r1] gives true, which switches the navigate button to the add-stop text.
        val calculatedRouteFlow = routesFlow.map { routes -> routes.isNotEmpty() }
        val allReviews = users(Unit)
        val itineraryFlow = itineraryObserve(Unit)
        // The position of each flow in this array is the index combineStates reads it back from,
        // so reordering entries here breaks the casts there.
        val flows = arrayOf<Flow<Any?>>(
            detailFlow,
            favoriteFlow,
            addWaypointFlow,
            guidanceFlow,
            calculatedRouteFlow,
            allReviews,
            itineraryFlow,
        )
        // The combined values are only produced for their side effect of reducing state. launchIn
        // ties collection to viewModelScope, so it stops when the view model is cleared.
        combine(
            *flows,
            transform = ::combineStates
        ).launchIn(viewModelScope)
    }

    /**
     * Reduces Done states directly; Error and Loading are returned as the emitted value.
     */
    private suspend fun combineStates(array: Array<Any?>): Any {
        // Unchecked casts by index. Each type must match what the flow at that position in the
        // init array emits, or a ClassCastException is thrown during collection.
        val poiDetailState = array[0] as PoiDetailStatus
        val favoritesList = array[1] as List<Favorite>
        val addWaypointLoading = array[2] as AddWaypointProgress?
        val isGuidanceActive = array[3] as Boolean
        val calculatedRoutes = array[4] as Boolean
        val allReviewList = array[5] as List<PoiReview>
        val itinerary = array[6] as List<ItineraryItem>
        // None reduces to Error with its default message resource, and Request reduces to Loading.
        // Only Done builds a detail state.
        return when (poiDetailState) {
            is PoiDetailStatus.None,
            -> State.Error().also { reduce(it) }

            is PoiDetailStatus.Request,
            -> State.Loading.also { reduce(it) }

            is PoiDetailStatus.Done,
            -> {
                val response = poiDetailState.response
                // A Simple detail fills only header-based fields and leaves the rest at Done's
                // defaults. Its call button is always hidden, and hideDetails follows
                // response.detailRequested.
                when (val poi = response.detail) {
                    is Poi.Detail.Simple -> {
                        reduce {
                            val header = poi.header
                            val favorite = favoritesList.containsPoi(header)
                            val target = response.target
                            State.Done(
                                poiModel = poi,
                                poiTargetModel = target,
                                name = nameFormat.format(header),
                                distance = response.distance?.let(distanceFormat::format)?.all,
                                tta = response.tta?.let(ttaFormat::format)?.all,
                                navigateText = if (calculatedRoutes || isGuidanceActive) {
                                    // Chosen when a route has been calculated or guidance is
                                    // running. With no route and no guidance, the navigate text is
                                    // used instead.
                                    R.string.poi_detail_action_add_stop
                                } else {
                                    R.string.poi_detail_action_navigate
                                },
                                // Poi.Target ordinals
                                closeVisible = when (target.ordinal) {
                                    // Visibility is chosen by the Target's ordinal. Ordinals 0–3
                                    // and 6 show close, and 4, 5, 7 and 8 hide it. Any ordinal
                                    // outside 0–8 throws, so adding a Target entry requires
                                    // updating each of these tables.
                                    0, 1, 2, 3, 6 -> true
                                    4, 5, 7, 8 -> false
                                    else -> throw NoWhenBranchMatchedException()
                                },
                                refineVisible = when (target.ordinal) {
                                    // Only ordinal 5 shows the refine action.
                                    5 -> true
                                    0, 1, 2, 3, 4, 6, 7, 8 -> false
                                    else -> throw NoWhenBranchMatchedException()
                                },
                                callVisible = false,
                                saveVisible = !favorite,
                                removeVisible = favorite,
                                mainIconRes = poiIconFormat.format(header),
                                hideDetails = response.detailRequested,
                                addWaypointStatus = status(
                                    progressAddWaypoints = addWaypointLoading,
                                    detail = poi,
                                    isGuidanceActive = isGuidanceActive,
                                    itinerary = itinerary,
                                ),
                            )
                        }
                    }

                    is Poi.Detail.Full -> {

                        // Brand icons are fetched before the reduce block, so the reducer only
                        // does lookups on data already in hand.
                        val restaurantBrands = loadBrandIcons(poi.restaurants)
                        val hasUserReviews = allReviewList.isNotEmpty()
                        reduce {
                            val header = poi.header
                            val favorite = favoritesList.containsPoi(header)
                            val target = response.target
                            // Each restaurant name gets the Base64 image of the first icon whose
                            // iconId equals slugName(name), or null when none matches. The whole
                            // list is null when the detail has no restaurants.
                            val restaurants = poi.restaurants?.map { name ->
                                RestaurantEncoded(
                                    name = name,
                                    encodedImage = restaurantBrands
                                        .find { icon: EncodedBrandIcon ->

                                            icon.iconId == slugName(name)
                                        }
                                        ?.iconBase64
                                )
                            }
                            State.Done(
                                poiModel = poi,
                                poiTargetModel = target,
                                name = nameFormat.format(header),
                                distance = response.distance?.let(distanceFormat::format)?.all,
                                tta = response.tta?.let(ttaFormat::format)?.all,
                                navigateText = if (calculatedRoutes || isGuidanceActive) {
                                    R.string.poi_detail_action_add_stop
                                } else {
                                    R.string.poi_detail_action_navigate
                                },
                                ratingColors = poi.rating?.let(ratingFormat::format)?.stars?.map {
                                    // Each star from the rating format becomes a colour resource,
                                    // so the list has one entry per star. The list is null when
                                    // the detail has no rating.
                                    when (it) {
                                        RatingState.Star.FULL -> R.color.ratingActive
                                        RatingState.Star.NONE -> R.color.ratingNormal
                                    }
                                },
                                openingHours = poi.openingHours?.value,
                                openNow = poi.openingHours?.isOpenNow,
                                address = poi.address?.format(),
                                fuelPrices = (poi.price?.let { formatPrice(it.diesel) } to
                                    poi.price?.let { formatPrice(it.def) })
                                    .run { fuelFormat.format(this) },
                                amenitiesNumbers = (poi.amenitiesNumbers ?: emptyMap())
                                    .mapNotNull { entry: Map.Entry<String, Int?> ->
                                        entry.value?.let { number ->
                                            entry.key to number
                                        }
                                    }
                                    .toMap()
                                    .toMutableMap()
                                    .also { result: MutableMap<String, Int> ->
                                        poi.amenities?.items?.forEach { amenity ->
                                            if (amenity !in result) {
                                                // Amenities listed without a count are added with 0
                                                // and never overwrite a known count. Example: counts
                                                // {showers=4, parking=null} and items [showers,
                                                // wifi] give {showers=4, wifi=0}, because null
                                                // counts are dropped first.
                                                result += amenity to 0
                                            }
                                        }
                                    }
                                    .also { result: MutableMap<String, Int> ->
                                        if (!restaurants.isNullOrEmpty()) {
                                            // Added last, so a "restaurants" key already present
                                            // in the counts is replaced by the number of named
                                            // restaurants. Continuing the example, two restaurants
                                            // give {showers=4, wifi=0, restaurants=2}.
                                            result += "restaurants" to restaurants.size
                                        }
                                    },
                                amenitiesOther = poi.amenitiesOther?.items?.format(),
                                userPhotos = with(allReviewList) { map(PoiReview::photos).flatten().map { it?.toString() } },
                                restaurants = restaurants,
                                paymentMethods = poi.paymentMethods.format(),
                                shops = poi.shops.format(),
                                phone = poi.phone?.number,
                                phoneModel = poi.phone,

                                email = poi.email?.address,
                                emailModel = poi.email,
                                website = poi.website?.url?.toString(),
                                websiteModel = poi.website,
                                // Poi.Target ordinals
                                closeVisible = when (target.ordinal) {
                                    0, 1, 2, 3, 6 -> true
                                    4, 5, 7, 8 -> false
                                    else -> throw NoWhenBranchMatchedException()
                                },
                                refineVisible = when (target.ordinal) {
                                    5 -> true
                                    0, 1, 2, 3, 4, 6, 7, 8 -> false
                                    else -> throw NoWhenBranchMatchedException()
                                },
                                callVisible = when (target.ordinal) {
                                    // For every ordinal except 5, the call button appears exactly
                                    // when the detail has a phone. Ordinal 5 hides it even if a
                                    // phone exists.
                                    0, 1, 2, 3, 4, 6, 7, 8 -> poi.phone != null
                                    5 -> false
                                    else -> throw NoWhenBranchMatchedException()
                                },
                                saveVisible = !favorite,
                                removeVisible = favorite,
                                mainIconRes = poiIconFormat.format(header),
                                addWaypointStatus = status(
                                    progressAddWaypoints = addWaypointLoading,
                                    detail = poi,
                                    isGuidanceActive = isGuidanceActive,
                                    itinerary = itinerary,
                                ),
                                showReviews = hasUserReviews,
                            )
                        }
                    }

                    // A detail of another kind has nothing more to show.
                    else -> Unit
                }
            }
        }
    }

    // Each lookup step ends the coroutine silently when its value is missing, so removal happens
    // only for a loaded detail with a header.
    fun onRemove() {
        viewModelScope.launch {
            val state: State.Done = getLastState() ?: return@launch
            val poi: Poi.Detail = state.poiModel ?: return@launch
            val header: Poi.Header = poi.header ?: return@launch
            removeFavorite(header)
        }
    }

    // Runs synchronously and does nothing while no Done state exists or the detail has no phone.
    fun onCall() {
        getLastState()?.phoneModel?.let { dialPhone(it) }
    }

    /** Saves the shown POI as a favourite: the name dialog opens first. */
    fun onSave() {
        // Passes the whole detail model, not just the header, and does nothing before a detail has
        // loaded.
        getLastState()?.poiModel?.let { defineFavoriteFromPoiDetail(it) }
    }

    // Suspending counterpart of onNavigate for callers already in a coroutine. It returns without
    // navigating when no detail has loaded.
    suspend fun navigate() {
        val poi: Poi.Detail = getLastState()?.poiModel ?: return
        navigateTo(poi)
    }

    // Passes the flag straight through and does not depend on the current state.
    fun onAmenities(open: Boolean) = showAmenitiesInfo(open)

    // Same lookup as navigate, but launched in viewModelScope so it can be called from
    // non-suspending UI code.
    fun onNavigate() {
        viewModelScope.launch {
            val state: State.Done = getLastState() ?: return@launch
            val poi: Poi.Detail = state.poiModel ?: return@launch
            navigateTo(poi)
        }
    }

    // A null list stays null, and an empty list becomes an empty string. Other lists are joined
    // with the default ", " separator, so [Visa, Cash] gives "Visa, Cash".
    private fun List<String>?.format(): String? = this?.joinToString()

    private fun formatPrice(price: Double): String {
        // A price of zero or less becomes an empty string. Any positive price is formatted by
        // moneyFormat's numberFormat and prefixed with "$". The diesel and def prices are each
        // null when the detail has no price, and the pair is then formatted by fuelFormat.
        return price.takeIf { it > 0.0 }?.let { "$" + moneyFormat.numberFormat.format(it, 3) } ?: ""
    }

    // Private helper whose JVM getter name would clash with the public lastState property's
    // getter, which is why that property is annotated @get:JvmName. Any non-Done last state yields
    // null.
    private fun getLastState(): State.Done? = last() as? State.Done

    private companion object {
        /**
         * Compares headers by equality, so a null header matches any favourite whose poi is also
         * null.
         */
        fun List<Favorite>.containsPoi(poi: Poi.Header?): Boolean {
            return any { it.poi == poi }
        }

        /**
         * The order of the branches decides the result. A detail with no id, or a blank id, is
         * Disabled. A pending add for this same id shows Loading. Without guidance, every
         * identified detail is Available. During guidance, it is Disabled only when an itinerary
         * waypoint has exactly the header's coordinate.
         */
        fun status(
            progressAddWaypoints: AddWaypointProgress?,
            detail: Poi.Detail?,
            isGuidanceActive: Boolean,
            itinerary: List<ItineraryItem>,
        ): State.AddWaypointStatus {
            val poiId = detail?.header?.id?.value
            return when {
                // After this branch the smart cast makes detail non-null, which the following
                // branches rely on when reading header.
                detail == null || poiId.isNullOrBlank() -> State.AddWaypointStatus.Disabled

                // Progress for a different POI's id does not show Loading here, so each sheet
                // reflects only its own pending add.
                progressAddWaypoints is AddWaypointProgress.Loading
                    && progressAddWaypoints.id == detail.header.id?.value
                -> State.AddWaypointStatus.Loading

                !isGuidanceActive -> State.AddWaypointStatus.Available

                // Only waypoint items are checked, and coordinates must be equal. A waypoint that
                // is merely close to the POI still leaves it Available.
                itinerary.filterIsInstance<ItineraryItem.WaypointItem>()
                    .map { it.value.coordinate }
                    .contains(detail.header.coordinate) -> State.AddWaypointStatus.Disabled

                else -> State.AddWaypointStatus.Available
            }
        }
    }

    // The three screen states reduced by combineStates. Only Done carries detail data, and actions
    // read it through getLastState.
    sealed interface State : ViewModelState {
        data object Loading : State
        data class Error(
            val errorId: Int = R.string.no_any_details
        ) : State

        /**
         * The defaulted fields are the ones a Simple detail leaves unset. Nullable models sit next
         * to their display strings so that actions such as call can reuse the original objects.
         */
        data class Done(
            val poiModel: Poi.Detail?,
            val poiTargetModel: Poi.Target?,
            val name: String?,
            val distance: String?,
            val tta: String?,
            val navigateText: Int,
            val ratingColors: List<Int>? = null,
            val openingHours: String? = null,
            val openNow: Boolean? = null,
            val address: String? = null,
            val fuelPrices: String? = null,
            val amenitiesNumbers: Map<String, Int>? = null,
            val amenitiesOther: String? = null,
            val userPhotos: List<String?> = emptyList(),
            val restaurants: List<RestaurantEncoded>? = null,
            val paymentMethods: String? = null,
            val shops: String? = null,
            val phone: String? = null,
            val phoneModel: Phone? = null,
            val email: String? = null,
            val emailModel: Email? = null,
            val website: String? = null,
            val websiteModel: Link? = null,
            val closeVisible: Boolean,
            val refineVisible: Boolean,
            val callVisible: Boolean,
            val saveVisible: Boolean,
            val removeVisible: Boolean,
            val exit: String? = null,
            val mainIconRes: Int?,
            val hideDetails: Boolean = false,
            val addWaypointStatus: AddWaypointStatus,
            val showReviews: Boolean = false,
        ) : State

        /**
         * Tells the screen whether adding the POI as a waypoint can be offered, is already
         * pending, or is not possible; the result is computed by the companion's status function.
         */
        sealed interface AddWaypointStatus {
            data object Available : AddWaypointStatus
            data object Disabled : AddWaypointStatus
            data object Loading : AddWaypointStatus
        }
    }

}
