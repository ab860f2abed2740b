package trucker.common.unit.domain;

public interface MeasureController {
}
