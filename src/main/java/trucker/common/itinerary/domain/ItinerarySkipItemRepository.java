package trucker.common.itinerary.domain;

/**
 * 경로예정 생략 항목 저장소
 */
public interface ItinerarySkipItemRepository {}
