package trucker.common.discover.filter.domain;

public interface FilteredPoiRepository {
}
