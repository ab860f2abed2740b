package trucker.common.itinerary.domain;

/**
 * 경로예정 일반 항목 선택 저장소
 */
public interface ItinerarySelectionRepository {}
