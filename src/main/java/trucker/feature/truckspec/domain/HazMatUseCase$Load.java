/*
 * Wraps a hazmat repository, held in a public final field, with no other behaviour.
 */
package trucker.feature.truckspec.domain;

public final class HazMatUseCase$Load {

  public final HazMatFirebaseRepository repository;

  public HazMatUseCase$Load(HazMatFirebaseRepository repository) {
    this.repository = repository;
  }
}
