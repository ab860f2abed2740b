package trucker.feature.debug.domain;

/**
 * Declares no members; DebugViewModel casts it to FirebaseUserRepositoryImpl to load the user.
 */
public interface FirebaseUserRepository {
}
