package trucker.common.guidance.domain;

public interface LastGuidanceZoomRepository {
}
