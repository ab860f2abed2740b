package trucker.common.itinerary.domain;

/**
 * 경로예정 후보 항목 저장소
 */
public interface ItineraryCandidateRepository {}
