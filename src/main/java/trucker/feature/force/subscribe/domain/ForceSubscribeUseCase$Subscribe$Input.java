/*
 * Input type for the subscribe use case; it declares no members.
 */
package trucker.feature.force.subscribe.domain;

public abstract class ForceSubscribeUseCase$Subscribe$Input {
}
