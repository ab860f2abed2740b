package trucker.common.itinerary.domain;

/**
 * 경로예정 전역 출력 이벤트 저장소
 */
public interface PrintItineraryRepository {}
