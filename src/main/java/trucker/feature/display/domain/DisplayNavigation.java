/*
 * Declares no members; DisplayUseCase$OpenHudSettings casts it to Navigation in order to navigate.
 */
package trucker.feature.display.domain;

public interface DisplayNavigation {



}
