package trucker.common.sms.optin.domain;

/**
 * The driver's SMS opt-in; SmsOptInRepositoryImpl keeps it in Firestore.
 */
public interface SmsOptInRepository extends SmsOptInStore {
}
