package trucker.common.itinerary.domain;

/**
 * 구간 경로 항목 저장소
 */
public interface ItineraryPointRepository {}
