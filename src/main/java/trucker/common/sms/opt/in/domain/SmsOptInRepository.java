package trucker.common.sms.opt.in.domain;

/**
 * The driver's SMS opt-in; SmsOptInRepositoryImpl keeps it in Firestore.
 */
public interface SmsOptInRepository extends SmsOptInStore {
}
