/*
 * Wraps a hazmat repository, held in a public final field, with no other behaviour.
 */
package trucker.feature.truckspec.domain;

public final class HazMatUseCase$Store {

  public final HazMatFirebaseRepository repository;

  public HazMatUseCase$Store(HazMatFirebaseRepository repository) {
    this.repository = repository;
  }
}
