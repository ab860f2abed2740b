package trucker.common.profile.domain;

/**
 * The driver profile; ProfileRepositoryImpl keeps it in the user's Firestore document.
 */
public interface ProfileRepository extends ProfileStore {
}
