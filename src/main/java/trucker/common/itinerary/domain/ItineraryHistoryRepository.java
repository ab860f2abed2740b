package trucker.common.itinerary.domain;

/**
 * 경로예정 항목 이력 저장소
 */
public interface ItineraryHistoryRepository {}
