package trucker.common.feedback.domain;

import trucker.library.contact.model.Phone;
import trucker.library.depot.data.Depot;

/**
 * The phone last given with feedback.
 */
public interface FeedbackPhoneRepository extends Depot<Phone> {}
