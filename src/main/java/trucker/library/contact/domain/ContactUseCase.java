/*
 * Opens the device dialer with a phone number filled in, starting it through the contact
 * controller's context.
 */
package trucker.library.contact.domain;

import static java.util.Objects.requireNonNull;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import trucker.library.logging.AppLog;

import kotlin.Unit;

import trucker.library.architecture.domain.UseCase;
import trucker.library.contact.device.ContactControllerImpl;
import trucker.library.contact.model.Phone;

/**
 * Contacts people through the device's apps.
 */
public final class ContactUseCase
{
    private ContactUseCase()
    {
    }

    /**
     * Dial a phone number.
     */
    public static final class Dial
            implements UseCase<Phone, Unit>
    {
        public final ContactController controller;

        public Dial(ContactController controller)
        {
            // A null controller is rejected at construction rather than at the first dial.
            this.controller = requireNonNull(controller);
        }

        @Override
        public Unit invoke(Phone phone)
        {
            requireNonNull(phone);

            // The cast requires the bound ContactController to be ContactControllerImpl, whose
            // context and log tag are used below; any other implementation throws
            // ClassCastException.
            ContactControllerImpl contactController = (ContactControllerImpl) controller;
            AppLog.logD(contactController, "Dial: " + phone);
            try {
                // ACTION_DIAL only fills in the dialer, and the user still places the call.
                // Phone("5551234") becomes tel:5551234.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.getNumber()))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Starting an activity from a context that is not an Activity requires the
                // FLAG_ACTIVITY_NEW_TASK added above.
                contactController.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When no app handles dialing, the failure is only logged and the method still
                // returns normally.
                AppLog.logE(contactController, "Activity not found for intent: " + e);
            }
            return Unit.INSTANCE;
        }
    }
}
