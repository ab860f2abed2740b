package trucker.common.video.ads.domain;

/**
 * Video ads; VideoAdsRepositoryImpl reads them from Firestore and counts their displays and clicks.
 */
public interface VideoAdsRepository extends VideoAdsStore {
}
