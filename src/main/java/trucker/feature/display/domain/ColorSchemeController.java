package trucker.feature.display.domain;

import trucker.feature.display.model.ColorScheme;
import trucker.feature.display.model.ColorSchemeOptions;

/**
 * Applies a colour scheme to the running app. ColorSchemeControllerImpl implements it.
 */
public interface ColorSchemeController {

    /** Applies target and returns the schemes to offer, with target selected. */
    ColorSchemeOptions activate(ColorScheme target);
}
