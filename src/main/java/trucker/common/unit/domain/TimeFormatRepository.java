package trucker.common.unit.domain;

public interface TimeFormatRepository {
}
