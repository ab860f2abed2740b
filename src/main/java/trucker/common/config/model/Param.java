package trucker.common.config.model;

/**
 * Remote config params read as numbers; each is keyed by its own name.
 */
public enum Param {
    SHOW_NOTIFICATION_PROMPT_HOURS,
    SHOW_BACKGROUND_PROMPT_HOURS
}
