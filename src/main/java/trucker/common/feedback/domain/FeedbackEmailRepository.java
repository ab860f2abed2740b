package trucker.common.feedback.domain;

import trucker.library.contact.model.Email;
import trucker.library.depot.data.Depot;

/**
 * The e-mail last given with feedback.
 */
public interface FeedbackEmailRepository extends Depot<Email> {}
