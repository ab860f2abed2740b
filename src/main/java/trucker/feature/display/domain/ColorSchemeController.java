package trucker.feature.display.domain;

/**
 * Applies a colour scheme to the running app. ColorSchemeControllerImpl implements it.
 */
public interface ColorSchemeController {



}
