package trucker.common.photo.upload.domain;

/**
 * Photo uploads; PhotoUploadRepositoryImpl sends them to Firebase storage.
 */
public interface PhotoUploadRepository extends PhotoUploadStore {
}
