/*
 * Input type for the close use case; it declares no members.
 */
package trucker.feature.force.subscribe.domain;

public abstract class ForceSubscribeUseCase$Close$Input {
}
