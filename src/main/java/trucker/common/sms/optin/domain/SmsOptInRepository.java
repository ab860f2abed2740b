package trucker.common.sms.optin.domain;

/**
 * Declares no members, so callers can rely only on the type itself.
 */
public interface SmsOptInRepository {
}
