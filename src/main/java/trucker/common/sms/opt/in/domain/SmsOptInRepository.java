/*
 * Domain interface for sms opt-in data; it declares no members.
 */
package trucker.common.sms.opt.in.domain;

public interface SmsOptInRepository {

}
