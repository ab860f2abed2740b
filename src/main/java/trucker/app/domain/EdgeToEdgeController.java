package trucker.app.domain;

/**
 * Declares no members, so implementers need provide nothing.
 */
public interface EdgeToEdgeController {}
