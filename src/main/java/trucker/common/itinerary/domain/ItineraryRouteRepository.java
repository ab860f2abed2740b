package trucker.common.itinerary.domain;

/**
 * 경로예정 경로정보 저장소
 */
public interface ItineraryRouteRepository {}
