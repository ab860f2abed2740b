package trucker.common.route.model;

/**
 * Shared supertype, so Avoid, Option and DevToolsSettings values can sit in one collection.
 */
public interface Routing {
}
