/*
 * Has no members, so use cases cast it to ManeuverDirectionHintRepositoryImpl for its state.
 */
package trucker.feature.guidance.domain;

public interface ManeuverDirectionHintRepository {}
