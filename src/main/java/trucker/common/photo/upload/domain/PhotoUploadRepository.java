package trucker.common.photo.upload.domain;

/**
 * Declares no members, so it imposes no contract yet.
 */
public interface PhotoUploadRepository {
}
