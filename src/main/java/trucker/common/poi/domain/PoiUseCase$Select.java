package trucker.common.poi.domain;

import kotlin.Unit;

import trucker.common.analytic.domain.AnalyticUseCase$LogEvent;
import trucker.common.place.detail.domain.PoiDetailUseCase$Request;
import trucker.common.place.detail.domain.PoiDetailUseCase$Store;
import trucker.common.place.detail.model.PoiDetailRequest;
import trucker.common.place.detail.model.PoiDetailResponse;
import trucker.common.place.model.Poi$Detail$Simple;
import trucker.common.place.model.Poi$Header;
import trucker.common.place.model.Poi$Kind$Brand;
import trucker.common.place.model.Poi$Kind$Category;
import trucker.common.place.model.Poi$Target;
import trucker.common.poi.model.PoiEvent$PoiDetail;
import trucker.common.poi.model.PoiSelection;

public final class PoiUseCase$Select {

    public final PoiDetailUseCase$Request requestDetail;
    public final PoiDetailUseCase$Store storeDetail;
    public final AnalyticUseCase$LogEvent logAnalyticEvent;

    public PoiUseCase$Select(PoiDetailUseCase$Request requestDetail,
            PoiDetailUseCase$Store storeDetail,
            AnalyticUseCase$LogEvent logAnalyticEvent) {
        this.requestDetail = requestDetail;
        this.storeDetail = storeDetail;
        this.logAnalyticEvent = logAnalyticEvent;
    }

    /**
     * Either stores or requests the detail, then always logs one analytics event for the
     * selection, even for favorites.
     */
    public final Unit invoke(PoiSelection param) {
        Poi$Header poi = param.poi;
        Poi$Target target = param.target;
        // Favorites are already stored locally, so their detail is built from the header
        if (poi.categories.contains(Poi$Kind$Category.FAVORITES)) {
            // The stored response carries the selection's target, as a requested detail does.
            // fromSearch is carried through unchanged.
            storeDetail.invoke(new PoiDetailResponse(new Poi$Detail$Simple(poi),
                            target, null, null, false, param.fromSearch));
        } else {
            requestDetail.invoke(new PoiDetailRequest(poi, target, param.fromSearch));
        }
        Poi$Kind$Brand brand = poi.brand;
        // A missing brand is logged as null rather than as text. The logged target is the
        // selection's own target.
        logAnalyticEvent.invoke(
                new PoiEvent$PoiDetail(poi.id.value, poi.name, poi.categories.toString(),
                        brand != null ? brand.toString() : null,
                        poi.coordinate.toString(), target.toString()));
        return Unit.INSTANCE;
    }
}
