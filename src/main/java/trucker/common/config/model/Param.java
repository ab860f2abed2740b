package trucker.common.config.model;

/**
 * Abstract base with no members; it only serves as a shared supertype.
 */
public abstract class Param {}
