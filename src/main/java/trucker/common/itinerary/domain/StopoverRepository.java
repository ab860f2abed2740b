package trucker.common.itinerary.domain;

/**
 * 경로예정 경유지 추적 저장소
 */
public interface StopoverRepository {}
