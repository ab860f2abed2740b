package trucker.common.guidance.model;

/**
 * Implemented by Available, which carries a route and its differences, and None.
 */
public interface AlternativeRoute {}
