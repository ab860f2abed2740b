package trucker.common.discover.filter.presentation;

/**
 * Declares no members, so it holds neither state nor behaviour.
 */
public final class FilterToCriteriaFormat {

}
