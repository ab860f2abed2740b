package trucker.common.devtools.model;

/**
 * Implemented by the Disabled and Enabled singletons and declares no members.
 */
public interface DevTools {
}
