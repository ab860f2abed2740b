/*
 * Empty type for the hazmat repository; HazMatUseCase$Observe casts it to
 * HazMatFirebaseRepositoryImpl.
 */
package trucker.feature.truckspec.domain;

public interface HazMatFirebaseRepository {}
